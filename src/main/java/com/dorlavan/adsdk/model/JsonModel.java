/*
 * Base wrapper around a JSONObject with typed reads that fall back to "", 0 or false when a key is
 * missing. json is transient, so subclasses must serialize it themselves. Every getter requires
 * json to be non-null.
 */
package com.dorlavan.adsdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class JsonModel implements Serializable{

    public transient JSONObject json = null;

    public JsonModel(JSONObject jsonObject){
        this.json = jsonObject;
    }

    public boolean hasJson(){return json != null;}

    protected String getString(String key){ return json.optString(key,"");}

    protected int getInt(String key){return json.optInt(key,0);}

    protected long getLong(String key){return json.optLong(key,0);}

    protected double getDouble(String key){return json.optDouble(key,0);}

    /**
     * Reads the value as text and judges it by its first character after trimming: y, Y, t, T or a
     * digit from 1 to 9 mean true. For example "Yes" and "true" are true, "0" and "no" are false,
     * and a missing key falls back to "false".
     */
    protected boolean getBoolean(String key){
        char r = '0';
        String v = json.optString(key,"false").trim();
        if(v.length() > 0)r = v.charAt(0);
        switch (r){
            case 'y': case 'Y': case 't': case 'T':
                return true;
        }
        if('1' <= r && r <= '9') return true;
        return false;
    }
}
