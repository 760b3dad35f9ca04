/*
 * Builds a MessageChain starting from a first BaseMessage and lets callers append further items in
 * a fluent style.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.MessageChain;

public class ItemChainModel {
    public BaseMessage firstItem;
    /**
     * Private, so the chain can only grow through next.
     */
    private MessageChain baseItemChainBuilder;

    public ItemChainModel(BaseMessage firstItem) {
        this.firstItem = firstItem;
        baseItemChainBuilder = new MessageChain(firstItem);
    }

    /**
     * Returns this, so calls chain, e.g. new ItemChainModel(a).next(b).next(c).
     */
    public ItemChainModel next(BaseMessage item) {
        baseItemChainBuilder.append(item);
        return this;
    }

}
