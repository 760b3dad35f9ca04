/*
 * Wraps one BaseMessage in searchNewarbyItem, kept by reference without any checks.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;

public class SearchNearbyModel {
    public BaseMessage searchNewarbyItem;

    public SearchNearbyModel(BaseMessage item) {
        this.searchNewarbyItem = item;
    }

}
