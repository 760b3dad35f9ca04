package com.dorlavan.adsdk.network;

import java.util.HashMap;

/**
 * Supplies what HttpConnection sends. getBody must not return null.
 */
public abstract class HttpRequest {
   public abstract String getUrl();

   public abstract byte[] getBody();

   public abstract HashMap getHeaders();
}
