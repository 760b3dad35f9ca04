/*
 * Requires a text description, shared by ad data, campaigns and creatives.
 */
package com.dorlavan.adsdk.model2;

public interface Titled {
    String getDescription();
}
