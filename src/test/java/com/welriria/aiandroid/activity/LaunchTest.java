/*
 * Follows start-up from LauncherActivity, through the version check GetLatestVersionService sends
 * to ChatScreen.server, to either the chat or an update dialog screen, depending on the installed
 * versionName. A third test drives the service's answer handling alone with an unreadable body and
 * counts the cancel broadcasts that result.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.welriria.aiandroid.getlatestversion.GetLatestVersionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        ChatScreen.start();
    }

    @After
    public void tearDown() throws Exception {
        ChatScreen.stop();
    }

    @Test
    public void theLatestVersionGoesStraightToTheChat() throws Exception {
        ChatScreen.launch();
        AIMessageActivity chat = ChatScreen.follow(AIMessageActivity.class);

        // The first request the server saw is the version check, which carries the installed
        // version 1.2.0.
        assertTrue(ChatScreen.server.requests().get(0).contains("andriod/versionControl?"));
        assertTrue(ChatScreen.server.requests().get(0).contains("currentVersion=1.2.0"));
        assertTrue(chat.findViewById(com.welriria.aiandroid.R.id.message_list).isShown());
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateAndCancelGoesOnToTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lowers the installed versionName to 1.1.0 in Robolectric's package manager, which makes
        // the launch lead to the update dialog screen instead of the chat.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";

        ChatScreen.launch();
        ChatScreen.follow(CustomVersionDialogActivity.class);
        // getLatestDialog returns the most recently shown dialog, which is the update offer.
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增违章查询与行车报告；修复若干问题", shadowOf(update).getMessage().toString());
        assertEquals("立即升级", update.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Cancelling the offer must still lead on to the chat, which follow checks as the next
        // started screen.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ChatScreen.follow(AIMessageActivity.class);
    }

    @Test
    public void anUnreadableAnswerEndsTheCheckOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Built and created but never started, so no check is sent and only the call below acts on
        // it.
        GetLatestVersionService service = Robolectric.buildService(GetLatestVersionService.class).create().get();

        // Feeds the HTML body to the service through a, with the service itself as the first
        // argument.
        service.a(service, "<html>502</html>");

        // Exactly one getversionCancel broadcast passes; zero or two both fail.
        int cancels = 0;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("getversionCancel".equals(broadcast.getAction())) {
                cancels++;
            }
        }
        assertEquals(1, cancels);
    }
}
