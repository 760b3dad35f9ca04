/*
 * Converts a push message into a LinkMessage built from its title, thumbnail, getGuildUrl value
 * and push time; the content and news URL are not used. getEntityClass reports TextMessage, as the
 * other flag converters in this package do.
 */
package com.welriria.aiandroid.util;

import com.welriria.aiandroid.AIMessage.builder.BaseMessage;
import com.welriria.aiandroid.AIMessage.builder.TextMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.LinkMessage;
import com.welriria.aiandroid.model.JpushMessage;

public class Flag3ToBaseEntity implements PushMsgToBaseEntity {
    @Override
    public Message2 toBaseEntity(JpushMessage pushMessage) {
        LinkMessage baseEntity = new LinkMessage(pushMessage.getTitle(),
                pushMessage.getThumb(),pushMessage.getGuildUrl(),pushMessage.getPushTime());
        return baseEntity;

    }

    @Override
    public Class<? extends BaseMessage> getEntityClass() {
        return TextMessage.class;
    }
}
