/*
 * Turns a news push message into a share card built from its flag, title, content, news URL and
 * push time, for the PushMsgToBaseEntity conversion.
 */
package com.welriria.aiandroid.util;

import com.welriria.aiandroid.AIMessage.builder.BaseMessage;
import com.welriria.aiandroid.AIMessage.builder.TextMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.ShareMessage;
import com.welriria.aiandroid.model.JpushMessage;

/**
 * 新闻信息转换类
 */
public class Flag5ToBaseEntity implements PushMsgToBaseEntity {

    @Override
    public Message2 toBaseEntity(JpushMessage pushMessage) {
        // The news text is the card's label and the news URL its link.
        ShareMessage shareMessage = new ShareMessage(pushMessage.getFlag(), pushMessage.getTitle(),
                pushMessage.getContent(), pushMessage.getNewsUrl(), pushMessage.getPushTime());
        // Returned as the Message2 the interface declares; the caller gets the ShareMessage
        // instance itself.
        return shareMessage;
    }

    @Override
    public Class<? extends BaseMessage> getEntityClass() {
        return TextMessage.class;
    }
}
