/*
 * Converts a JpushMessage into a Message2 and names the BaseMessage subclass that conversion
 * produces.
 */
package com.welriria.aiandroid.util;

import com.welriria.aiandroid.AIMessage.builder.BaseMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.model.JpushMessage;

public interface PushMsgToBaseEntity {
    Message2 toBaseEntity(JpushMessage jpushMessage);
    Class<? extends BaseMessage> getEntityClass();
}
