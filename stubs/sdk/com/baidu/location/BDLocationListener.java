// Stand-in for the Baidu location SDK's listener interface (com.baidu.location.BDLocationListener),
// the type a reflective caller can proxy.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
