// Stand-in for the Baidu map SDK's UiSettings (which gestures and controls the map allows): keeps
// the settings given; see README "Stand-ins".
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean scrollGesturesEnabled = true;
    private boolean compassEnabled = false;

    UiSettings() {
    }

    /**
     * These settings are only stored here, while the SDK's UiSettings turns the map's scrolling on
     * or off.
     */
    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
