/*
 * Adapts a generic HTTP completion into a JSON result. onFinished logs the error, passes data
 * through when it is a JSONObject, and hands the connection, the error and that object to the
 * subclass's onResult.
 */
package com.dorlavan.adsdk.protocol;

import com.dorlavan.adsdk.error.AdError;
import com.dorlavan.adsdk.network.HttpCallback;
import com.dorlavan.adsdk.network.HttpConnection;
import com.dorlavan.adsdk.util.Logger;

import org.json.JSONObject;

public abstract class JsonCallback implements HttpCallback {
    @Override
    public void onFinished(HttpConnection conn, AdError error,
            Object data) {
        // error must be non-null here. Code 2 calls CommonParams.prepare before the result is
        // delivered.
        if (error.errorCode == 2) {
            CommonParams.prepare();
        }
        JSONObject json = null;
        if (data != null) {
            try {
                // Data of another type fails the cast and is logged; json stays null and onResult
                // still runs.
                json = (JSONObject) data;
                Logger.logTagged("ProtocolJsonCallback",
                        "connection callback: error = " + error.toString());
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            Logger.logTagged("ProtocolJsonCallback",
                    "ADHttpConnection callback: error = " + error.toString());
        }
        onResult(conn, error, json);
    }

    public abstract void onResult(HttpConnection conn, AdError error,
            JSONObject json);
}
