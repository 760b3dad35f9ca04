/*
 * Builder for a plain text bubble: the String constructor stores text6, which createElement wraps
 * in a SingleTextMessage drawn as a TextMessageCell; the JSON and no-argument constructors leave
 * text6 null.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.SingleTextMessage;

import org.json.JSONObject;

public class TextBuilder extends BaseMessage {
    String text6;
    public TextBuilder(JSONObject json) {
        super(json);
    }


    public TextBuilder(String text6) {
        this.text6=text6;
    }

    public TextBuilder() {
    }

    // builds the element once and reuses it afterwards
    @Override
    public Message2 createElement() {
        if(element!=null){
            return element;
        }
        element=new SingleTextMessage(text6);
        return element;
    }
}
