/*
 * Drives the app through Robolectric. MessageDetail must load its contentUrl extra into its
 * WebView. A relaunch with a stored user must send the uid, push registration id, province and
 * city of the first Baidu fix to the server, and afterwards leave the location client stopped.
 */
package com.welriria.aiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welriria.aiandroid.activity.MessageDetail;
import com.welriria.aiandroid.model.User;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void messageDetailShowsThePageItWasStartedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetail.class)
                .putExtra("contentUrl", "http://203.0.113.10:9090/news/1.html");
        // setup runs create, start and resume, so the page has already been loaded when the
        // activity is returned.
        MessageDetail screen = Robolectric.buildActivity(MessageDetail.class, intent).setup().get();

        WebView page = (WebView) screen.findViewById(R.id.m_webview);
        assertEquals("http://203.0.113.10:9090/news/1.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aLaunchUploadsThePushIdWithTheProvinceAndCityOfTheFirstFix() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // signIn stores the user, and endProcess resets process state so that the onCreate
            // call below acts as a fresh start.
            User user = Jobs.signIn(server, "13800000009");
            Jobs.endProcess();
            MainApplication app = MainApplication.getInstance();
            app.onCreate(); // the next launch, the user stored

            BDLocation fix = new BDLocation(31.23, 121.47, 0f);
            fix.setAddress(new Address.Builder().province("上海市").city("上海市").build());
            LocationClient.deliver(fix);
            // The upload is asynchronous, so the test waits until the server has recorded a
            // location.
            Jobs.await(() -> !server.locations().isEmpty());

            ObjectNode sent = server.locations().get(0);
            assertEquals(String.valueOf(user.getId()), sent.get("uid").asText());
            assertEquals(JPushInterface.getRegistrationID(app), sent.get("jpushId").asText());
            assertEquals("上海市", sent.get("province").asText());
            assertEquals("上海市", sent.get("city").asText());
            // After the upload the client must be stopped, since no other listener keeps it
            // running.
            assertFalse("nothing else listens", app.locationClient.isStarted());
        } finally {
            server.stop();
            // Ending the process again keeps this signed-in user from leaking into later tests.
            Jobs.endProcess();
        }
    }
}
