/*
 * Common base for chat items: the text to speak, plus a transient link that MessageChain uses to
 * chain messages.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

public class BaseMessage {

    transient public  BaseMessage next;

    public String ttsPlayString;

    public BaseMessage(String ttsPlayString) {
        this.ttsPlayString = ttsPlayString;
    }
}
