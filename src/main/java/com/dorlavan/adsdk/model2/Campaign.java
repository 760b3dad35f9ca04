/*
 * Describes a campaign's summary, type and link, with separate bit flags for show and click.
 */
package com.dorlavan.adsdk.model2;

public interface Campaign extends Identifiable ,Titled{
    final int FLAG_SHOW = 0x0001;
    final int FLAG_CLICK = 0x0008;
    
    String getSummary();
    int getType();
    String getLink();
    
}
