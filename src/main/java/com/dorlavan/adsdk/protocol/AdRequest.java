/*
 * Describes one ad API request. The URL is a base address plus the action name, and getBody
 * encodes the common device parameters plus adType through RequestBody. The int constructor serves
 * fetch by position and the string ones serve fetch by id and event reports; the action defaults
 * to getAd.
 */
package com.dorlavan.adsdk.protocol;

import android.annotation.SuppressLint;

import com.dorlavan.adsdk.AdConfig;
import com.dorlavan.adsdk.util.Logger;

import java.util.HashMap;

public class AdRequest extends com.dorlavan.adsdk.network.HttpRequest {
    private Encodings.Encoder encoder = null;
    private String actionId;
    private String action = "getAd";//default action
    /**
     * The position number is stored as text, e.g. 3 becomes "3", and sent as adType.
     */
    public AdRequest(int actionId, Encodings.Encoder encoder) {
        this.actionId = String.valueOf(actionId);
        this.encoder = encoder;
    }

    public AdRequest(String id, String action, Encodings.Encoder encoder) {
        this.actionId = id;
        this.encoder = encoder;
        this.action = action;
    }
    
    public AdRequest(String id, Encodings.Encoder encoder) {
        this(id,"getAd",encoder);
    }
    @Override
    public String getUrl() {
        // When AdConfig reports enabled, requests go to the test host over plain http; otherwise
        // they go to the production host over https.
        if (AdConfig.getInstance().getEnabled()) {
            return "http://test.ads.example/api/" + action;
        }
        return "https://api.ads.example/api/" + action;
    }

    @Override
    public byte[] getBody() {
        // Returns null if building or encoding the body throws.
        byte[] body = null;
        try {
            body = new RequestBody(getHeaders()).encode();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return body;
    }

    /**
     * Builds a new parameter map on each call, so a subclass can add entries to the returned map
     * without affecting other requests.
     */
    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> result = CommonParams.buildParams();
        result.put("adType", String.valueOf(actionId));
        return result;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        return String.format("<ProtocolContentProvider: action_id = %s, \n  param = >", actionId);
    }
}
