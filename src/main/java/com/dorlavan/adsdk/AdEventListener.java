/*
 * Callbacks an ad type reports through, covering data load results, showing, clicks and leaving
 * for a new intent.
 */
package com.dorlavan.adsdk;

public interface AdEventListener {

  public void onAdvertisementDataDidLoadSuccess();

  public void onAdvertisementDataDidLoadFailure();
  
  public void onAdvertisementViewDidShow();
  
  public void onAdvertisementViewDidClick();

  public void onAdvertisementViewWillStartNewIntent();
}
