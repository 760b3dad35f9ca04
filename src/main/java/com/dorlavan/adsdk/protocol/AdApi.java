/*
 * Builds ad HTTP calls and starts them on the Android main thread. Each sending method wraps an
 * AdRequest with identity encoding and a fresh ProtocolReceiver in an HttpConnection, then
 * attaches the caller's JsonCallback as listener. It posts conn.start() to the main looper, so the
 * method returns before the request begins. reportEvent sends either a click or a page-view event
 * and adds the event's id and adTypeId to the request parameters.
 */
package com.dorlavan.adsdk.protocol;

import android.os.Handler;
import android.os.Looper;

import com.dorlavan.adsdk.network.HttpConnection;

import java.util.HashMap;

public class AdApi {
    /**
     * Creates a Handler on the main looper on each call, so start runs on the main thread even
     * when this is called from a background thread.
     */
    static void postOnMain(final HttpConnection conn){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            
            @Override
            public void run() {
                conn.start();
                
            }
        });
        
    }
    public static void dispatchNone(String appToken,int pos,JsonCallback callback){
        
    }
    
    public static void fetchAd(final String actionId, JsonCallback callback){
        HttpConnection conn = new HttpConnection(new AdRequest(actionId,Encodings.identity()),new ProtocolReceiver());
        conn.listener = callback;
        postOnMain(conn);
    }
    
    public static void fetchAdByType(int pos, JsonCallback callback){
        HttpConnection conn = new HttpConnection(new AdRequest(pos,Encodings.identity()),new ProtocolReceiver());
        conn.listener = callback;
        postOnMain(conn);
    }
    
    public static void reportEvent(final String id,final String actionId, final String adTypeId, int pos, JsonCallback callback){
        // pos 3 sends action "click" and pos 2 sends "pv". Any other value sends nothing, and the
        // callback is never called.
        if (pos == 3) {
            // The anonymous subclass extends the common parameters with id and adTypeId. Because
            // getBody encodes getHeaders, these entries go into the request body too.
            HttpConnection conn = new HttpConnection(new AdRequest(actionId, "click", Encodings.identity()) {
                @Override
                public HashMap<String, String> getHeaders() {
                    HashMap<String, String> result = super.getHeaders();
                    result.put("id", id);
                    result.put("adTypeId", adTypeId);
                    return result;
                }
            }, new ProtocolReceiver());
            conn.listener = callback;
            postOnMain(conn);
        } else if (pos == 2) {
            HttpConnection conn = new HttpConnection(new AdRequest(actionId, "pv", Encodings.identity()) {
                @Override
                public HashMap<String, String> getHeaders() {
                    HashMap<String, String> result = super.getHeaders();
                    result.put("id", id);
                    result.put("adTypeId", adTypeId);
                    return result;
                }
            }, new ProtocolReceiver());
            conn.listener = callback;
            postOnMain(conn);
        }
    }
}
