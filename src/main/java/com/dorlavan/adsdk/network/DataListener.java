/*
 * Receives a streamed HTTP response in chunks, then exposes the resulting data and error.
 */
package com.dorlavan.adsdk.network;

import com.dorlavan.adsdk.error.AdError;

public interface DataListener<T> {
   void onStart();

   void onData(byte[] buffer, int length);

   void onEnd();

   void onSuccess();

   AdError getError();

   T getData();
}
