/*
 * Builder that hands a JSONObject to the BaseMessage constructor and adds no fields of its own.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;

import org.json.JSONObject;

public class JsonBuilder extends BaseMessage {
    public JsonBuilder(JSONObject json) {
        super(json);
    }

    @Override
    public Message2 createElement() {

        return null;
    }
}
