/*
 * A chat message carrying plain text, also passed to BaseMessage.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

public class PlainTextItem extends BaseMessage {
    public String text;

    public PlainTextItem(String text){
        super(text);
        this.text = text;
    }
}
