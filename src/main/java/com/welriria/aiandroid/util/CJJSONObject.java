/*
 * Extends org.json's JSONObject so that reading an absent key returns a default instead of
 * throwing: getString yields "" and getLong yields 0. The JSONObject constructor goes through the
 * object's JSON text and parses it again.
 */
package com.welriria.aiandroid.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends JSONObject in order to avoid null values
 */
public class CJJSONObject extends JSONObject {

    public CJJSONObject(JSONObject json) throws JSONException {
        this(json.toString());
    }

    public CJJSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public String getString(String key) {
        // If super.getString throws for a key that is present, the exception is printed and "" is
        // returned, the same as for a missing key.
        if (this.has(key)) {
            try {
                return super.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public long getLong(String key) throws JSONException {
        // Only a missing key gets the 0 default; a present value that cannot be read as a long
        // still throws JSONException.
        if (this.has(key)) {
            return super.getLong(key);
        }
        return 0l;
    }
}
