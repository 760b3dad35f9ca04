/*
 * Carries one BaseMessage passed in at construction; the reference is stored directly, not copied.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;

public class JpushMessageModel {
    /**
     * 接收到的消息
     */
    public BaseMessage baseItem;

    public JpushMessageModel(BaseMessage baseItem) {
        this.baseItem = baseItem;
    }


}
