/*
 * The string goes to text4 only, leaving the base text null. No element is built, so createElement
 * returns a preassigned element or null.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;

public class StringMessage extends BaseMessage {

    public String text4;

    public StringMessage(String text) {
        super();
        this.text4 = text;
    }

    @Override
    public Message2 createElement() {
        if (element != null) {
            return element;
        }
        return null;
    }
}
