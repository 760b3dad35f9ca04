/*
 * Receiver for updates fanned out by LocationDispatcher.dispatchLocation.
 */
package com.welriria.aiandroid.listener;

import com.baidu.location.BDLocation;

public interface LocationListener2 {
    void onLocationReceived(BDLocation location);
}
