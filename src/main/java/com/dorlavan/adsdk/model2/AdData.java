/*
 * Declares the root ad data contract: type codes for banner, splash, interstitial and native, plus
 * nested Described and Named views, which AdRecord combines with AdData itself.
 */
package com.dorlavan.adsdk.model2;

/**
 * @Desc 广告接口
 */
public interface AdData extends Identifiable,Titled{// root intrface for all types of ad data
    final int TYPE_BANNER = 0x01;
    final int TYPE_SPLASH = 0x02;
    final int TYPE_INTERSTITIAL = 0x03;
    final int TYPE_NATIVE = 0x04;
    
    public interface Described{
        String getSummary();
        String getLink();
    }
    public interface Named{
        String getName();
    }
    public interface AdRecord extends AdData,Described,Named{
    }
    
    int getType();
    String getTitle();
    long getExpireTime();
    Described getDetail();
    Named getExtra();

}
