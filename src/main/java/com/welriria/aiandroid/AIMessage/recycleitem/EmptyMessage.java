/*
 * Chat item carrying no content; both constructors leave the spoken text null.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

public class EmptyMessage extends BaseMessage {
    public EmptyMessage(){
        super(null);
    }

    public EmptyMessage(String text) {
        super(null);
    }
}
