package com.welriria.aiandroid;

import static org.junit.Assert.*;

import android.os.Looper;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.welriria.aiandroid.listener.LocationDispatcher;
import com.welriria.aiandroid.listener.LocationListener2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        final BDLocation[] got = new BDLocation[1];
        LocationDispatcher.getInstance().addListener(new LocationListener2() {
            public void onLocationReceived(BDLocation l) { got[0] = l; }
        });
        MainApplication.getInstance().startLocation();
        LocationClient.deliver(new BDLocation(39.9, 116.4, 30f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9, got[0].getLatitude(), 1e-9);
    }
}
