/*
 * Robolectric tests of the ad SDK's banner, interstitial and splash ads against a local test
 * server that records each ad request and each reported event. Every test starts a fresh server
 * and a plain Activity, then waits for the SDK's background network work through waitFor. The
 * assertions check what the server logged, what listeners heard and which views, dialogs and
 * screens the SDK created. The splash cache tests write the SDK's cache file directly through
 * reflection and check which cached ads count as ready.
 */
package com.dorlavan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlavan.adsdk.model.AdItem;
import com.dorlavan.adsdk.ui.AdDialog;
import com.dorlavan.adsdk.ui.BannerAdView;
import com.dorlavan.adsdk.ui.BrowserView;
import com.dorlavan.adsdk.uikit.ADActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welriria.aiandroid.Jobs;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown, so recorded requests and events belong
        // to one test only.
        server = StandInServer.start();
        // the test ad server, the one the stand-in serves
        AdConfig.getInstance().setEnabled(true);
        // setup() takes the Activity through create, start and resume, so it can host views and
        // start other screens.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Network work runs on real threads and answers on the main looper. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // The condition is polled through Jobs.await with a limit of 6000.
        Jobs.await(condition::getAsBoolean, 6000);
    }

    private List<String> events(String event) {
        // Example: reports "pv b2" then "pv b1" give the list [b1, b2], so the expected string is
        // fixed.
        List<String> ids = new ArrayList<String>();
        for (ObjectNode e : server.adEvents()) {
            if (e.get("event").asText().equals(event)) ids.add(e.get("id").asText());
        }
        // The reports go out on a thread pool, so they arrive in no fixed order.
        Collections.sort(ids);
        return ids;
    }

    private int getAdRequests() {
        int n = 0;
        // Counts every request since the server started whose text contains "/api/getAd".
        for (String r : server.requests()) if (r.contains("/api/getAd")) n++;
        return n;
    }

    private static View content(Activity activity) {
        // The first child of the content frame is the view given to setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ViewGroup dialogLayout(Dialog dialog) {
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void bannerLoadsItsAdsShowsThemAndReportsTheirViews() throws Exception {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        BannerAd banner = new BannerAd(activity, "app-1");
        final List<String> heard = new ArrayList<String>();
        banner.setAdListener(new BannerAd.BannerAdListener() {
            public void onAdvertisementDataDidLoadSuccess() { heard.add("loaded"); }
            public void onAdvertisementDataDidLoadFailure() { heard.add("failed"); }
            public void onAdvertisementViewDidShow() { heard.add("shown"); }
            public void onAdvertisementViewDidClick() { heard.add("clicked"); }
            public void onAdvertisementViewWillStartNewIntent() { heard.add("page"); }
        });
        root.addView(banner);

        // Two ads, b1 and b2, each report one view; the listener hears one load and one show per
        // ad, and the pager holds one page per ad.
        waitFor(() -> events("pv").size() >= 2);
        assertEquals("[b1, b2]", events("pv").toString());
        assertEquals("[loaded, shown, shown]", heard.toString());
        BannerAdView view = (BannerAdView) banner.getChildAt(0);
        ViewPager pager = (ViewPager) view.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        banner.release();
    }

    @Test
    public void aBannerWithoutAListenerStillShowsItsAds() throws Exception {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        BannerAd banner = new BannerAd(activity, "app-1");
        root.addView(banner);

        waitFor(() -> events("pv").size() >= 2);
        banner.release();
    }

    @Test
    public void interstitialShowsAndAClickReportsAndOpensTheAdPage() throws Exception {
        InterstitialAd ad = new InterstitialAd(activity, "app-1");
        ad.loadAd();
        waitFor(ad::isAdReady);
        assertTrue(ad.show());
        // The main looper is drained so the work that show posted runs and the dialog becomes the
        // latest one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDialog && dialog.isShowing());

        dialogLayout(dialog).getChildAt(0).performClick(); // the ad's image
        waitFor(() -> events("click").contains("i1"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<ADActivity> browser = Robolectric.buildActivity(ADActivity.class, page).setup();
        BrowserView view = (BrowserView) content(browser.get());
        assertEquals("http://test.ads.example/landing/i1", shadowOf(view.getWebView()).getLastLoadedUrl());
        // recreate rebuilds the screen as a configuration change does; the new BrowserView must
        // load the same landing page again.
        view = (BrowserView) content(browser.recreate().get()); // turned sideways: the page is shown again
        assertEquals("http://test.ads.example/landing/i1", shadowOf(view.getWebView()).getLastLoadedUrl());
        ad.release();
    }

    @Test
    public void interstitialCloseAsksForNewAds() throws Exception {
        InterstitialAd ad = new InterstitialAd(activity, "app-1");
        ad.loadAd();
        waitFor(ad::isAdReady);
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requests are counted before the close, so only the ones after closing count.
        final int asked = getAdRequests();

        ViewGroup layout = dialogLayout(dialog);
        layout.getChildAt(layout.getChildCount() - 1).performClick(); // the close icon, kept on top
        assertFalse(dialog.isShowing());
        waitFor(() -> getAdRequests() > asked);
        ad.release();
    }

    @Test
    public void splashSavesWhatItLoadedAndShowsFromThatCache() throws Exception {
        SplashAd first = new SplashAd(activity, "app-1");
        first.loadAd();
        waitFor(first::isAdReady);
        first.release();

        // The second SplashAd must be ready without any new request, so its ad can only have come
        // from the saved cache.
        int asked = getAdRequests();
        SplashAd splash = new SplashAd(activity, "app-1");
        assertTrue(splash.isAdReady());
        assertEquals(asked, getAdRequests());
        assertTrue(splash.show()); // a tall screen
        ADActivity screen = Robolectric.buildActivity(ADActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup root = (ViewGroup) content(screen);
        ViewGroup bottomBar = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        // The bottom bar's first child shows the countdown text for the ad.
        assertEquals("3 秒 跳过", ((TextView) bottomBar.getChildAt(0)).getText().toString());
        waitFor(() -> events("pv").contains("s1"));
        splash.release();
    }

    private static void writeSplashCache(AdItem... items) throws Exception {
        // CACHE_FILE is a private static field, so it is read with null as the instance.
        Field path = SplashAd.class.getDeclaredField("CACHE_FILE");
        path.setAccessible(true);
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream((String) path.get(null)));
        // The list is written first and the date after it, the order in which the cache is read
        // back.
        out.writeObject(new ArrayList<AdItem>(Arrays.asList(items)));
        out.writeObject(new Date());
        out.close();
    }

    private static AdItem splashItem(long endTime, String imagePath) throws Exception {
        // A splash ad s9 that started at time 0 and ends at endTime; localPath is set after
        // parsing because it is not part of the JSON.
        AdItem item = new AdItem(new JSONObject("{\"id\":\"s9\",\"adType\":1,\"adUrl\":\"http://test.ads.example/landing/s9\","
                + "\"adTime\":3,\"startTime\":0,\"endTime\":" + endTime + "}"));
        item.localPath = imagePath;
        return item;
    }

    @Test
    public void splashCacheKeepsOnlyRunningAdsWithTheirImage() throws Exception {
        new SplashAd(activity, "app-1").release(); // the SDK is set up and the cache path fixed
        // One hour after now; the first case is running and has an image, so it is ready. The
        // second ended 1000 ms ago, and the third has an empty localPath, so neither is ready.
        long future = System.currentTimeMillis() + 3600000L;
        writeSplashCache(splashItem(future, "/cache/s9.png"));
        assertTrue(new SplashAd(activity, "app-1").isAdReady());
        writeSplashCache(splashItem(System.currentTimeMillis() - 1000L, "/cache/s9.png"));
        assertFalse(new SplashAd(activity, "app-1").isAdReady());
        writeSplashCache(splashItem(future, ""));
        assertFalse(new SplashAd(activity, "app-1").isAdReady());
    }
}
