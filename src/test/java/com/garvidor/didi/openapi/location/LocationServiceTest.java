/*
 * Tests LocationService.getLocation against the Baidu client, and SystemSDK against the shadowed
 * LocationManager. getLocation blocks, so locate runs it on another thread. Meanwhile the test
 * thread, which owns the main looper, keeps pushing the fix to LocationClient and idling the
 * looper until the caller thread ends. The StandInRun rule wraps each test.
 */
package com.garvidor.didi.openapi.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.welriria.aiandroid.StandInRun;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    @Rule
    public final StandInRun standIn = new StandInRun();

    /** Runs the blocking getLocation on its own thread while this (main) thread feeds the Baidu client. */
    private static LocationResult locate(BDLocation fix) throws InterruptedException {
        final Context context = RuntimeEnvironment.getApplication();
        final AtomicReference<LocationResult> got = new AtomicReference<>();
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                got.set(LocationService.getInstance(context).getLocation());
            }
        });
        caller.start();
        // Allows at most 200 rounds of 25 ms joins, about 5 s, before the assertion below fails.
        for (int i = 0; i < 200 && caller.isAlive(); i++) {
            LocationClient.deliver(fix);
            // Runs whatever the delivery queued on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(25);
        }
        assertFalse("getLocation still waiting", caller.isAlive());
        return got.get();
    }

    @Test
    public void givesUpWithoutAFixThenReturnsTheNextFix() throws InterruptedException {
        // The Baidu location client is on the class path, so the service picks it.
        assertFalse(locate(new BDLocation(0, 0, 0f)).isValid());

        LocationResult fix = locate(new BDLocation(39.9, 116.4, 30f));
        assertEquals(39.9, fix.getLatitude(), 1e-9);
        assertEquals(116.4, fix.getLongitude(), 1e-9);
    }

    @Test
    public void systemSdkReportsTheProvidersFix() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions and the enabled GPS provider are set up before start is called.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        final AtomicReference<LocationResult> got = new AtomicReference<>();
        SystemSDK sdk = new SystemSDK(app);
        sdk.start(Looper.getMainLooper(), new LocationService.LocationCallback() {
            @Override
            public void onLocation(LocationResult result) {
                got.set(result);
            }
        });
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        // The callback runs on the looper passed to start, so that looper is idled before got is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(got.get());
        assertEquals(31.2, got.get().getLatitude(), 1e-9);
        assertEquals(121.5, got.get().getLongitude(), 1e-9);
        // Ends the updates started above.
        sdk.stop();
    }
}
