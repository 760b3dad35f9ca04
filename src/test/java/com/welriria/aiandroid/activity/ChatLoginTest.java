/*
 * Drives AIMessageActivity, opened through ChatScreen, from a typed request to the login prompt it
 * answers with, then signs in through that prompt's WeChat or Weibo button. Each test first sets
 * up the answer for the next auth request (WXAPIFactory.answerNextAuth or
 * SsoHandler.answerNextAuthorize). For a success it also registers the account the server or
 * UsersApi hands back, then taps and waits on the login state in PreferencesUtils. Assertions read
 * the last chat message and the users and push ids the server recorded. setUp and tearDown bracket
 * every test with ChatScreen.start and ChatScreen.stop, which share ChatScreen's static server and
 * list of shown screens.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welriria.aiandroid.AIMessage.recycleitem.RegisterItem;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.wxapi.WXEntryActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weibo.openapi.UsersApi;

/** Signing in from the chat's login prompt, with WeChat or Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {
    /**
     * The Robolectric application, read for the next started activity and for the JPush
     * registration id.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AIMessageActivity chat;

    @Before
    public void setUp() throws Exception {
        // ChatScreen.start sets the static server that every assertion below reads, so it must run
        // before the chat is shown.
        ChatScreen.start();
        chat = ChatScreen.show(AIMessageActivity.class, null);
        // Typing the request and waiting until the newest message is a RegisterItem leaves each
        // test starting from the login prompt.
        ChatScreen.type(chat, "查违章");
        ChatScreen.waitFor(() -> ChatScreen.last(chat) instanceof RegisterItem);
    }

    @After
    public void tearDown() throws Exception {
        // stop waits until the app has stopped sending requests, then destroys the shown screens
        // newest first, and only then stops the server.
        ChatScreen.stop();
    }

    /** Taps a button of the login prompt shown. */
    private void tapOnPrompt(int button) {
        // laidOut measures and lays the list out at 1080 by 20000 so each position has a view
        // holder; without it findViewHolderForAdapterPosition could return null.
        RecyclerView list = ChatScreen.laidOut(chat);
        // Each RegisterItem listed gets the tap, so if the chat holds more than one prompt, every
        // one of them is clicked.
        for (int i = 0; i < ChatScreen.messages(chat).size(); i++) {
            if (ChatScreen.messages(chat).get(i) instanceof RegisterItem) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(button).performClick();
            }
        }
        // Runs the main looper so the work the click posted happens before the caller goes on.
        ChatScreen.idle();
    }

    /**
     * Casts the newest message, so a ClassCastException means the chat ended on something other
     * than a text bubble.
     */
    private String lastText() {
        return ((TextBubbleMessage) ChatScreen.last(chat)).text;
    }

    @Test
    public void weChatFromTheLoginPromptSignsTheUserIn() throws Exception {
        // Registers at the server a WeChat account for the code the SDK will hand back; its
        // unionid is what the app must store as wechatKey.
        ObjectNode account = ChatScreen.server.weChatUser("wx-code-1", "小明", "http://203.0.113.10:9090/img/head_96x96.png", 1);
        // Queues that code as the answer to the next WeChat auth request, which WXEntryActivity
        // receives once it is followed.
        WXAPIFactory.answerNextAuth("wx-code-1");

        tapOnPrompt(R.id.weixin);
        // follow waits for the next started activity, checks that it is WXEntryActivity and shows
        // it, so the code can be exchanged for the account.
        ChatScreen.follow(WXEntryActivity.class);
        ChatScreen.waitFor(() -> PreferencesUtils.getInstance().isLogin());
        // Runs whatever the login posted to the main looper before the last message is read.
        ChatScreen.idle();

        assertEquals("微信登录成功", lastText());
        ObjectNode user = ChatScreen.server.users().get(0);
        // The server holds the user it created, keyed by the unionid, with the gender 1 given
        // above stored back as text.
        assertEquals(account.get("unionid").asText(), user.get("wechatKey").asText());
        assertEquals("小明", user.get("userName").asText());
        assertEquals("1", user.get("userGender").asText());
        // The id the app keeps must be the one the server assigned.
        assertEquals(user.get("id").asLong(), PreferencesUtils.getInstance().getUser().getId());
    }

    @Test
    public void aRefusedOrUnknownWeChatAuthorisationBringsTheChatBackWithTheFailure() throws Exception {
        // Two failing answers, a null code and a code that no account was registered for, must
        // both end the same way.
        for (String code : new String[] {null, "wx-code-nobody-gave"}) {
            WXAPIFactory.answerNextAuth(code);
            tapOnPrompt(R.id.weixin);
            WXEntryActivity entry = ChatScreen.follow(WXEntryActivity.class);
            // WXEntryActivity finishes itself on failure; waiting for isFinishing ensures the
            // intent it starts exists before it is read.
            ChatScreen.waitFor(entry::isFinishing);

            // The entry screen starts the chat again rather than returning to it. Robolectric only
            // records the started intent, so the test hands it to onNewIntent itself.
            Intent back = shadowOf(app).getNextStartedActivity();
            assertEquals(AIMessageActivity.class.getName(), back.getComponent().getClassName());
            chat.onNewIntent(back);
            assertEquals("微信登录失败", lastText());
        }
        // Neither failure may leave the app logged in.
        assertFalse(PreferencesUtils.getInstance().isLogin());
    }

    @Test
    public void weiboFromTheLoginPromptSignsTheUserInAndUploadsThePushId() throws Exception {
        // The SSO answers the next authorize with uid 5550001, which must come back as the user's
        // weiboKey.
        SsoHandler.answerNextAuthorize("5550001", "wb-token", 3600);
        // UsersApi returns this profile for that uid; the assertion below requires gender f to
        // reach the server as userGender 1.
        UsersApi.putUser(5550001L, "小红", "http://203.0.113.10:9090/img/wb_96x96.png", "f");

        tapOnPrompt(R.id.weibo);
        // Weibo login runs inside the chat through weiboLoginOperator, which the tap must have
        // created; no other screen is followed.
        assertNotNull(chat.weiboLoginOperator);
        ChatScreen.waitFor(() -> PreferencesUtils.getInstance().isLogin());
        // The push id upload comes after login, so it is awaited on its own.
        ChatScreen.waitFor(() -> ChatScreen.server.pushIds().size() == 1);

        assertEquals("微博登录成功", lastText());
        ObjectNode user = ChatScreen.server.users().get(0);
        assertEquals("5550001", user.get("weiboKey").asText());
        assertEquals("小红", user.get("userName").asText());
        assertEquals("1", user.get("userGender").asText());
        assertEquals(user.get("id").asLong(), PreferencesUtils.getInstance().getUser().getId());
        ObjectNode pushId = ChatScreen.server.pushIds().get(0);
        assertEquals(user.get("id").asText(), pushId.get("uid").asText());
        // The uploaded jpushid must be the registration id JPush reports for this app.
        assertEquals(JPushInterface.getRegistrationID(app), pushId.get("jpushid").asText());
    }
}
