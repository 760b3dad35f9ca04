package com.welriria.aiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.welriria.aiandroid.activity.MessageDetail;
import com.welriria.aiandroid.listener.LocationDispatcher;
import com.welriria.aiandroid.listener.LocationListener2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void messageDetailShowsThePageItWasStartedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetail.class)
                .putExtra("contentUrl", "http://203.0.113.10:9090/news/1.html");
        MessageDetail screen = Robolectric.buildActivity(MessageDetail.class, intent).setup().get();

        WebView page = (WebView) screen.findViewById(R.id.m_webview);
        assertEquals("http://203.0.113.10:9090/news/1.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void locationFixesReachTheDispatcherOnlyWhileLocationRuns() {
        final BDLocation[] got = new BDLocation[1];
        LocationListener2 listener = new LocationListener2() {
            @Override
            public void onLocationReceived(BDLocation location) {
                got[0] = location;
            }
        };
        LocationDispatcher.getInstance().addListener(listener);
        try {
            BDLocation fix = new BDLocation(39.98, 116.49, 30f);
            LocationClient.deliver(fix);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, got[0]);

            MainApplication.getInstance().startLocation();
            LocationClient.deliver(fix);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(fix, got[0]);
        } finally {
            MainApplication.getInstance().stopLocation();
            LocationDispatcher.getInstance().removeListener(listener);
        }
    }
}
