/*
 * Parses a raw ad API reply as UTF-8 JSON and turns its code and message into an AdError. parse
 * stores the JSON object and returns true only when the code field is the number 0; every other
 * outcome sets an error and returns false. An error object is set on every path, including
 * success, where it carries code 0.
 */
package com.dorlavan.adsdk.protocol;

import android.text.TextUtils;

import com.dorlavan.adsdk.error.AdError;
import com.dorlavan.adsdk.util.JsonUtils;
import com.dorlavan.adsdk.util.Logger;

import org.json.JSONObject;

public class AdResponse {
    public AdError error = null;
    private JSONObject json = null;

    public AdError getError() {
        return error;
    }

    public void setError(AdError error) {
        this.error = error;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * A reply that is not a JSON object, e.g. a JSON array or malformed text, leaves json null and
     * gives error -4.
     */
    public boolean parse(byte[] buf) {
        boolean success = false;
        json = decodeJson(buf);
        if (json == null) {
            AdError error = getError();
            setError(AdError.create(-4,
                    "json decode error"));
        } else {
            success = checkResult();
        }
        return success;
    }

    private JSONObject decodeJson(byte[] data) {
        JSONObject json = null;
        try {
            json = (JSONObject) JsonUtils.parseJson(data, "utf-8");
        } catch (Exception e) {
            Logger.logException(e);
        }
        return json;
    }

    private boolean checkResult() {
        boolean success = false;
        // "code":"0" and "code":0 both read as "0" and succeed. "code":"abc" gives -4 with a
        // format error, and a missing code gives -4 with an absent-key message.
        String resultCode = json.optString("code", null);
        if (TextUtils.isEmpty(resultCode)) {//code is missing or empty in json 
            setError(AdError.create(-4,
                    ErrorMessages.missingKeyError("ResultCode")));
        } else {// case where code doesn't represent a number
            int code = 0;
            try {
                code = Integer.parseInt(resultCode);
            } catch (NumberFormatException e) {
                setError(AdError.create(-4,
                        ErrorMessages.formatError("ResultCode")));
                return success;
            }
            // A missing message leaves the description empty, since AdError.create ignores null.
            String errorDescription = json.optString("message", null);
            setError(AdError.create(code, errorDescription));
            // code 0 means success
            success = (code == 0);
        }
        return success;
    }
}
