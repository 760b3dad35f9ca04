/*
 * Pairs a list of PhoneNumTools.AddressBookUser entries with one BaseMessage.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;
import com.welriria.aiandroid.util.PhoneNumTools;

import java.util.List;

public class PhoneCallerModel {
    /**
     * 列出待拨电话列表
     */
    public List<PhoneNumTools.AddressBookUser> callers;
    public BaseMessage baseItem;

    /**
     * Both arguments are kept by reference, so changes made elsewhere to the callers list show up
     * here.
     */
    public PhoneCallerModel(List<PhoneNumTools.AddressBookUser> callers, BaseMessage item) {
        this.callers = callers;
        this.baseItem = item;

    }


}
