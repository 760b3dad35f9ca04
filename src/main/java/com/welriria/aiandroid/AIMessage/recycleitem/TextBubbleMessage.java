/*
 * A message with a single text; the same string is stored in the base message and in text.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

public class TextBubbleMessage extends BaseMessage {
    public String text;

    public TextBubbleMessage(String text) {
        super(text);
        this.text = text;
    }
}
