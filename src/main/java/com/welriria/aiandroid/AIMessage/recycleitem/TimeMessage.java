/*
 * Chat item marking a point in time; timestamp is its creation time in epoch milliseconds.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

public class TimeMessage extends BaseMessage {

    public Long timestamp=System.currentTimeMillis();

    public TimeMessage() {
        super(null);
    }
}
