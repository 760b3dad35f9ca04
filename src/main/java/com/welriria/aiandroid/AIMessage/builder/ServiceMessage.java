/*
 * Typed message parsed from a JSON string, whose type is the value of its 'service' key. An absent
 * key gives the empty string, and unparsable input is logged and leaves both type and json null.
 * parse is a plain factory over the constructor.
 */
package com.welriria.aiandroid.AIMessage.builder;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMessage extends TypedMessage {

    public JSONObject json;
    public String other_msg;

    public ServiceMessage(String json) {
        try {
            JSONObject feedback = new JSONObject(json);
            if (feedback.has("service")) {
                this.type = feedback.getString("service");
            } else {
                this.type = "";
            }
            this.json = feedback;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ServiceMessage parse(String json) {
        return new ServiceMessage(json);
    }

    @Override
    public String getType() {
        return type;
    }
}
