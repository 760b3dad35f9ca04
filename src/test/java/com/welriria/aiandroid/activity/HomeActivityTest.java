package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StandInServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        User user = JsonParser.parseValue(server.registerPhone("13600004444").toString(), JsonParser.getJavaType(User.class));
        PreferencesUtils.getInstance().setUser(user);
        PreferencesUtils.getInstance().setLogin();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        Screens.endProcess();
    }

    @Test
    public void aBannerOpensItsPage() throws Exception {
        final RecyclerView cards = (RecyclerView) home.findViewById(R.id.mRv_home);
        Screens.waitFor(() -> {
            Screens.layout(cards);
            RecyclerView.ViewHolder slider = cards.findViewHolderForAdapterPosition(0);
            ViewPager banners = slider == null ? null : (ViewPager) slider.itemView.findViewById(R.id.mVp_slider);
            return banners != null && banners.getAdapter() != null && banners.getAdapter().getCount() > 1;
        });
        ViewPager banners = (ViewPager) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mVp_slider);
        Screens.layout(banners);
        banners.getChildAt(0).performClick();

        Intent page = Screens.started(home, BaiduSearchActivity.class);
        assertEquals("http://203.0.113.10:9090/pages/guide", page.getStringExtra("contentUrl"));
        assertEquals("新手驾驶指南", page.getStringExtra("guildTitle"));
    }

    @Test
    public void logoutInTheSettingsSignsOutAndOpensTheLogin() {
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.mTv_settings).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(111, asked.requestCode);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, asked.intent).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        shadowOf(home).receiveResult(asked.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        assertFalse(PreferencesUtils.getInstance().isLogin());
        Screens.started(home, LoginActivity.class);
    }
}
