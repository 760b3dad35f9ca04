/*
 * Carries a list of BaseMessage items; the same list reference is kept, so caller changes show
 * through.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;

import java.util.List;

public class HistoryModel {

    public List<BaseMessage> dataList;

    public HistoryModel(List<BaseMessage> dataList) {
        this.dataList = dataList;
    }
}
