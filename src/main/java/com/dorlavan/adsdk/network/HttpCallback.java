/*
 * Gets the final error or result of an HttpConnection, posted to the main thread.
 */
package com.dorlavan.adsdk.network;

import com.dorlavan.adsdk.error.AdError;

public interface HttpCallback {
   void onFinished(HttpConnection connection, AdError error, Object result);
}
