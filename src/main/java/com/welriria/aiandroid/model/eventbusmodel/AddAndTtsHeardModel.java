/*
 * Wraps one BaseMessage; only the class type tells it apart from similar single-message wrappers.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;

public class AddAndTtsHeardModel {
    public BaseMessage baseItem;

    public AddAndTtsHeardModel(BaseMessage baseItem) {
        this.baseItem = baseItem;
    }
}
