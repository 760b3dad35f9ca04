/*
 * Converts a push message into an ActionMessage that also carries the push flag itself, together
 * with the title, content, getGuildUrl value, news URL and push time. getEntityClass reports
 * TextMessage.
 */
package com.welriria.aiandroid.util;

import com.welriria.aiandroid.AIMessage.builder.BaseMessage;
import com.welriria.aiandroid.AIMessage.builder.TextMessage;
import com.welriria.aiandroid.AIMessage.element.ActionMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.model.JpushMessage;

public class Flag7ToBaeEntity implements PushMsgToBaseEntity {


    @Override
    public Message2 toBaseEntity(JpushMessage pushMessage) {
        ActionMessage mr = new ActionMessage(pushMessage.getFlag(), pushMessage.getTitle(),pushMessage.getContent(),
                pushMessage.getGuildUrl(), pushMessage.getNewsUrl(),pushMessage.getPushTime());
        return mr;
    }

    @Override
    public Class<? extends BaseMessage> getEntityClass() {
        return TextMessage.class;
    }
}
