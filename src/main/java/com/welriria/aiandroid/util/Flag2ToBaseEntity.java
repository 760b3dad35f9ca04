/*
 * Converts a push message into a UrlMessage built from its news URL (passed as both the first and
 * the third argument), content and title. getEntityClass reports TextMessage as the matching
 * message class.
 */
package com.welriria.aiandroid.util;

import com.welriria.aiandroid.AIMessage.builder.BaseMessage;
import com.welriria.aiandroid.AIMessage.builder.TextMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.UrlMessage;
import com.welriria.aiandroid.model.JpushMessage;

/**
 * 小报信息转换类
 */
public class Flag2ToBaseEntity implements PushMsgToBaseEntity {


    @Override
    public Message2 toBaseEntity(JpushMessage pushMessage) {
        UrlMessage urlMessage = new UrlMessage(pushMessage.getNewsUrl(), pushMessage.getContent(),
                pushMessage.getNewsUrl(), pushMessage.getTitle());
        return urlMessage;

    }

    @Override
    public Class<? extends BaseMessage> getEntityClass() {
        return TextMessage.class;
    }
}
