/*
 * Robolectric tests that drive HomeActivity by clicks and new intents, then check which activity
 * it launched and with what extras, what it sent to the rule's server, and when it finishes.
 * start() registers a user on that server, stores it in PreferencesUtils and marks it logged in;
 * open() then builds and sets up the activity and keeps it in home. Tests that need other user
 * data replace the stored user before open() or before a new intent. card() and Jobs.await poll
 * until the asynchronously filled card list or banner pager is ready, re-running layout on each
 * poll.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welriria.aiandroid.Jobs;
import com.welriria.aiandroid.StandInRun;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.protectProcess.LocationService;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.LinkedHashSet;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final StandInRun standIn = new StandInRun();
    private User user;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        // The registration reply is parsed into a User so the test holds the same id the server
        // stored, which the push-id checks below compare against.
        user = JsonParser.parseValue(standIn.server.registerPhone("13600004444").toString(), JsonParser.getJavaType(User.class));
        PreferencesUtils.getInstance().setUser(user);
        // Logged-in state is set separately from the user; the logout test checks that isLogin()
        // turns false again.
        PreferencesUtils.getInstance().setLogin();
    }

    private ActivityController<HomeActivity> open() {
        // setup() runs the create, start and resume steps, so any start-up launches or uploads
        // have already been triggered when open() returns.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        return controller;
    }

    /** The card list laid out, once the card of that position is there. */
    private RecyclerView.ViewHolder card(final int position) throws Exception {
        final RecyclerView cards = (RecyclerView) home.findViewById(R.id.mRv_home);
        // Layout runs on every poll because a RecyclerView binds view holders only during layout;
        // without it the holder for the position would stay null.
        Jobs.await(() -> {
            Screens.layout(cards);
            return cards.findViewHolderForAdapterPosition(position) != null;
        });
        return cards.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aBannerOpensItsPage() throws Exception {
        open();
        Jobs.await(() -> {
            // The card is fetched again on each poll since its holder can be rebound, and the
            // pager counts as ready only once it has at least two pages.
            ViewPager banners = (ViewPager) card(0).itemView.findViewById(R.id.mVp_slider);
            return banners.getAdapter() != null && banners.getAdapter().getCount() > 1;
        });
        ViewPager banners = (ViewPager) card(0).itemView.findViewById(R.id.mVp_slider);
        // The pager's pages exist as children only after layout, so child 0 is laid out before it
        // is clicked.
        Screens.layout(banners);
        banners.getChildAt(0).performClick();

        Intent page = Screens.started(home, BaiduSearchActivity.class);
        assertEquals("http://203.0.113.10:9090/pages/guide", page.getStringExtra("contentUrl"));
        assertEquals("新手驾驶指南", page.getStringExtra("guildTitle"));
    }

    @Test
    public void logoutInTheSettingsSignsOutAndOpensTheLogin() {
        open();
        // Launches from start-up are cleared so the next started activity for result is the one
        // the settings click asks for.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.mTv_settings).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(111, asked.requestCode);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, asked.intent).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        // Delivers the settings screen's result back to home, as if the user returned from it.
        shadowOf(home).receiveResult(asked.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        assertFalse(PreferencesUtils.getInstance().isLogin());
        Screens.started(home, LoginActivity.class);
    }

    @Test
    public void theDrawerShowsTheUserUploadsThePushIdAndOpensItsScreens() throws Exception {
        user.setUserName("老王");
        user.setUserCarType("雅阁");
        // Five tags are stored, but the drawer is expected to show four of them.
        user.setUserTags(new LinkedHashSet<>(Arrays.asList("上班族", "自驾游", "新手", "爱音乐", "夜行")));
        PreferencesUtils.getInstance().setUser(user);
        open();
        shadowOf(home).clearNextStartedActivities();

        assertEquals("老王", ((TextView) home.findViewById(R.id.drawer_username)).getText().toString());
        assertEquals("雅阁", ((TextView) home.findViewById(R.id.drawer_car)).getText().toString());
        LinearLayout tags = (LinearLayout) home.findViewById(R.id.tagsRoot);
        assertEquals(4, tags.getChildCount());
        // Only membership is checked, so which four tags are shown and their order are not fixed;
        // text is trimmed because the tag views may pad it.
        for (int i = 0; i < 4; i++) {
            assertTrue(user.getUserTags().contains(((TextView) tags.getChildAt(i)).getText().toString().trim()));
        }

        final String pushId = JPushInterface.getRegistrationID(home);
        // The upload may arrive after open() returns, so the test waits until the server has
        // received at least one push id.
        Jobs.await(() -> !standIn.server.pushIds().isEmpty());
        ObjectNode upload = standIn.server.pushIds().get(0);
        assertEquals(String.valueOf(user.getId()), upload.get("uid").asText());
        assertEquals(pushId, upload.get("jpushid").asText());
        // Besides the upload itself, the server's record for the user must also hold the new push
        // id.
        assertEquals(pushId, standIn.server.user(user.getId()).get("jpushid").asText());

        home.findViewById(R.id.drawer_avatar).performClick();
        Screens.started(home, UserInfoActivity.class);
        home.findViewById(R.id.feedBackMenu).performClick();
        Screens.started(home, FeedBackActivity.class);
        home.findViewById(R.id.tv_drivingRecord).performClick();
        Screens.started(home, LastRecordActivity.class);

        Toolbar toolbar = (Toolbar) home.findViewById(R.id.tb_custom);
        // The message action sits in the toolbar menu and exists as a view only after the toolbar
        // is laid out.
        Screens.layout(toolbar);
        View message = toolbar.findViewById(R.id.home_message);
        message.performClick();
        Screens.started(home, MessageCenterActivity.class);
    }

    @Test
    public void theCardsOpenTheMapTheRecordsAndTheirGuideInTheChat() throws Exception {
        open();
        shadowOf(home).clearNextStartedActivities();

        // Card positions are fixed here: 1 holds the map button, 2 the records card and 3 the
        // guide.
        card(1).itemView.findViewById(R.id.btn_sizeControl).performClick();
        Screens.started(home, MapActivity.class);
        card(2).itemView.performClick();
        Screens.started(home, LastRecordActivity.class);

        View guide = card(3).itemView.findViewById(R.id.item_card);
        assertEquals("冬季用车", ((TextView) guide.findViewById(R.id.mTv_card_title)).getText().toString());
        assertEquals(Color.BLACK, ((CardView) guide).getCardBackgroundColor().getDefaultColor());
        assertFalse(guide.getBackground() instanceof ColorDrawable); // the card keeps its round corners
        guide.performClick();
        Intent chat = Screens.started(home, AIMessageActivity.class);
        assertEquals("冬季用车", chat.getStringExtra("guildTitle"));
        assertEquals("冬天怎么热车", chat.getStringExtra("guildContent"));

        // The floating AI button opens the same chat screen, with a greeting as title and content
        // instead of a guide.
        home.findViewById(R.id.ai_button).performClick();
        chat = Screens.started(home, AIMessageActivity.class);
        assertEquals("主人你好！", chat.getStringExtra("guildTitle"));
        assertTrue(chat.getStringExtra("guildContent").startsWith("Hi！小道在此！"));
    }

    @Test
    public void signedOutHomeAsksForTheLoginAndClosesWhenItIsLeft() {
        PreferencesUtils.getInstance().setUser(new User());
        open();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // No service may start while signed out.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        // Backing out of the login screen yields a result that, once delivered to home, must make
        // it finish.
        login.onBackPressed();
        shadowOf(home).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(home.isFinishing());
    }

    @Test
    public void theRecordFlagOpensTheProfileAndASignedOutReturnClosesHome() {
        ActivityController<HomeActivity> controller = open();
        shadowOf(home).clearNextStartedActivities();
        // The homeFlag value "recordDetailActivity" sends a new intent that opens the profile
        // without closing home.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("homeFlag", "recordDetailActivity"));
        Screens.started(home, UserInfoActivity.class);
        assertFalse(home.isFinishing());

        PreferencesUtils.getInstance().setUser(new User());
        // Earlier services are cleared so the check below sees only what the signed-out new intent
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        controller.newIntent(new Intent(home, HomeActivity.class));
        assertTrue(home.isFinishing());
        // Once signed out, delivering a notification payload is expected to fail.
        assertFalse(JPushInterface.deliverNotification(home, "{}"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
