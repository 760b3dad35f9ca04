/*
 * Drives LoginActivity's WeChat and Weibo buttons against ChatScreen.server, with the auth SDKs
 * set up to answer the next request. The test registers itself on the default EventBus in setUp
 * and records each LoginBack posted, so the WeChat test can wait for that event. The Weibo tests
 * instead follow the next started screen: MoreInfoActivity after a first sign-in, and HomeActivity
 * for a returning user with tags. tearDown unregisters before ChatScreen.stop.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.eventbusmodel.LoginBack;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import weibo.openapi.UsersApi;

/** The old login screen's WeChat and Weibo buttons. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every LoginBack received while registered, in order of arrival; JUnit makes a new instance
     * for each test, so the list starts empty.
     */
    private final List<LoginBack> signIns = new ArrayList<>();
    private LoginActivity login;

    /**
     * With no thread mode given, EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    public void onLoginBack(LoginBack event) {
        signIns.add(event);
    }

    @Before
    public void setUp() throws Exception {
        ChatScreen.start();
        login = ChatScreen.show(LoginActivity.class, null);
        // Registering after the screen is shown means a LoginBack posted while it starts up is not
        // counted.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering keeps the default EventBus from holding this instance after the test.
        EventBus.getDefault().unregister(this);
        ChatScreen.stop();
    }

    @Test
    public void weChatSignsTheUserInAndTellsTheChat() throws Exception {
        // The account the server returns for wx-code-7; the line below queues the same code as the
        // SDK's next answer.
        ObjectNode account = ChatScreen.server.weChatUser("wx-code-7", "老张", "http://203.0.113.10:9090/img/zhang_96x96.png", 1);
        WXAPIFactory.answerNextAuth("wx-code-7");

        login.findViewById(R.id.ll_wechat).performClick();
        ChatScreen.follow(WXEntryActivity.class);
        // Waits for exactly one LoginBack, the event that carries the signed-in user.
        ChatScreen.waitFor(() -> signIns.size() == 1);

        ObjectNode user = ChatScreen.server.users().get(0);
        assertEquals(account.get("unionid").asText(), user.get("wechatKey").asText());
        assertEquals("老张", user.get("userName").asText());
        // Both the event's user and the stored user carry the id the server assigned.
        assertEquals(user.get("id").asLong(), signIns.get(0).user.getId());
        assertEquals(user.get("id").asLong(), PreferencesUtils.getInstance().getUser().getId());
        assertTrue(PreferencesUtils.getInstance().isLogin());
    }

    @Test
    public void weiboSignsANewUserInUploadsThePushIdAndAsksForTheProfile() throws Exception {
        // The SSO answers with uid 5550002, and UsersApi returns this profile for it; its image
        // URL must reach the server as userImage.
        SsoHandler.answerNextAuthorize("5550002", "wb-token-2", 3600);
        UsersApi.putUser(5550002L, "小芳", "http://203.0.113.10:9090/img/fang_96x96.png", "f");

        login.findViewById(R.id.ll_weibo).performClick();
        // After this first Weibo sign-in the next started screen must be MoreInfoActivity.
        ChatScreen.follow(MoreInfoActivity.class);

        ObjectNode user = ChatScreen.server.users().get(0);
        assertEquals("5550002", user.get("weiboKey").asText());
        assertEquals("小芳", user.get("userName").asText());
        assertEquals("http://203.0.113.10:9090/img/fang_96x96.png", user.get("userImage").asText());
        assertEquals(user.get("id").asLong(), PreferencesUtils.getInstance().getUser().getId());
        assertTrue(PreferencesUtils.getInstance().isLogin());
        // The push id upload may finish after MoreInfoActivity starts, so it is awaited.
        ChatScreen.waitFor(() -> ChatScreen.server.pushIds().size() == 1);
        assertEquals(user.get("id").asText(), ChatScreen.server.pushIds().get(0).get("uid").asText());
        assertEquals(JPushInterface.getRegistrationID(app), ChatScreen.server.pushIds().get(0).get("jpushid").asText());
    }

    @Test
    public void aReturningWeiboUserWithTagsGoesStraightHome() throws Exception {
        // A first sign-in, as in the test above, creates the user and ends at MoreInfoActivity.
        SsoHandler.answerNextAuthorize("5550003", "wb-token-3", 3600);
        UsersApi.putUser(5550003L, "老周", "http://203.0.113.10:9090/img/zhou_96x96.png", "m");
        login.findViewById(R.id.ll_weibo).performClick();
        ChatScreen.follow(MoreInfoActivity.class);
        long id = PreferencesUtils.getInstance().getUser().getId();
        // Sets two tags on that user at the server with a plain HTTP GET, separated by a semicolon
        // and URL-encoded; opening the stream sends the request.
        new URL(StandInServer.APP_BASE + "/portal/app/updateUserInfo?uid=" + id + "&userTags="
                + URLEncoder.encode("上班族;自驾游", "UTF-8")).openStream().close(); // as the profile sends them

        // A second authorize for the same uid, with a new token.
        SsoHandler.answerNextAuthorize("5550003", "wb-token-4", 3600);
        login.findViewById(R.id.ll_weibo).performClick();
        // A known uid that has tags goes to HomeActivity rather than the profile screen.
        ChatScreen.follow(HomeActivity.class);
        assertEquals(id, PreferencesUtils.getInstance().getUser().getId());
        // The two tags are read back, and the server still holds a single user, so the second
        // sign-in reused the account instead of registering again.
        assertEquals(2, PreferencesUtils.getInstance().getUser().getUserTags().size());
        assertEquals(1, ChatScreen.server.users().size());
    }
}
