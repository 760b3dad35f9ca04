/*
 * Parses a JSON reply holding errno, errmsg and data into an error code and message, then hands
 * the data object to a subclass through onDataParsed.
 */
package com.garvidor.didi.openapi.response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
    private int errorCode = -1;
    private String errorMessage = "data error";
    private JSONObject data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Missing fields fall back to -1 and "data error". A missing data field becomes an empty
     * object, so onDataParsed never receives null. Malformed JSON is only printed: onDataParsed is
     * skipped and the earlier values stay.
     */
    public void parse(String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            errorCode = jsonObject.optInt("errno", -1);
            errorMessage = jsonObject.optString("errmsg", "data error");
            data = jsonObject.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            onDataParsed(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected abstract void onDataParsed(JSONObject data);

    /**
     * Success means errno is exactly 0. The default of -1 means an unparsed reply is never a
     * success.
     */
    public boolean isSuccess() {
        return errorCode == 0;
    }
}
