/*
 * Links messages through BaseMessage.next while tracking only the tail; callers keep the first
 * message to walk the list.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

public class MessageChain {

    private BaseMessage tail;

    public MessageChain(BaseMessage first) {
        this.tail = first;
    }

    public MessageChain append(BaseMessage message) {
        tail.next = message;
        tail = message;
        return this;
    }
}
