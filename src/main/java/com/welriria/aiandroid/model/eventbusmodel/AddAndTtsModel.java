/*
 * Wraps one BaseMessage; its shape matches AddModel, so only the class type distinguishes them.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;

public class AddAndTtsModel {
    public BaseMessage baseItem;

    public AddAndTtsModel(BaseMessage baseItem) {
        this.baseItem = baseItem;
    }
}
