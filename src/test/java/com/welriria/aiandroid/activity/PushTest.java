/*
 * Drives push extras through JPushInterface into the running app under Robolectric and checks what
 * the user then sees. ChatScreen.start runs before each test and ChatScreen.stop after it. Every
 * delivery goes through push(String), which asserts that the delivery was accepted and then idles,
 * so the checks that follow see its effects. The tests cover five cases: an offer dialog whose
 * confirm button opens AIMessageActivity with the message, expert replies kept in
 * MessageCenterActivity, each flag's bubble in an open chat and in a reopened one, tapped
 * notifications, and a delivery that waits until HomeActivity resumes.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TitledMessage;
import com.welriria.aiandroid.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pushes as the user meets them: offered on another screen, joining the open chat, kept for later. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Flag 1 extras, an expert reply: question, answer and replyName are what the message center
     * row and detail screen are later asserted to show, and the media and profile fields are left
     * empty.
     */
    private static final String REPLY = "{\"flag\":\"1\",\"question\":\"多久换一次机油\",\"answer\":\"五千公里换一次\","
            + "\"soundUrl\":\"\",\"duration\":\"\",\"replyHead\":\"\",\"replyName\":\"王师傅\",\"replyDes\":\"\",\"replyHonor\":\"\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ChatScreen.start();
    }

    @After
    public void tearDown() throws Exception {
        ChatScreen.stop();
    }

    /**
     * Every delivery goes through here, so a refused delivery fails the test at once rather than
     * at a later, less telling assertion.
     */
    private void push(String extras) {
        assertTrue(JPushInterface.deliverNotification(app, extras));
        ChatScreen.idle();
    }

    /** A push of flags 2 to 7, with every field those flags read. */
    private static String push(String flag, String title, String content, String pushTime) {
        // Arguments are pasted into the JSON unescaped, so a double quote in any of them would
        // break the extras; for example push("2", "保养", "该做保养了", "1700000000") gives flag 2 with
        // that title, content and pushTime.
        return "{\"flag\":\"" + flag + "\",\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"imageUrl\":\"\","
                + "\"thumb\":\"http://203.0.113.10:9090/img/thumb_64x64.png\",\"newsUrl\":\"http://203.0.113.10:9090/pages/news/9\","
                + "\"guildUrl\":\"http://203.0.113.10:9090/img/guide_320x180.png\",\"pushTime\":\"" + pushTime + "\"}";
    }

    @Test
    public void aMessageArrivingOnAnotherScreenIsOfferedAndTheOfferOpensTheChatWithIt() throws Exception {
        // Another screen is opened first, so the push does not arrive with the chat in front; this
        // is why an offer dialog is expected.
        ChatScreen.show(MessageDetail.class, null);

        push(push("2", "保养", "该做保养了", "1700000000"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.sure).performClick();

        AIMessageActivity chat = ChatScreen.follow(AIMessageActivity.class);
        assertFalse(offer.isShowing());
        assertEquals("该做保养了", ((TextBubbleMessage) ChatScreen.last(chat)).text);
        // Counts bubbles with the pushed text, so opening the chat from the offer must not add the
        // message a second time.
        assertEquals("shown once", 1, ChatScreen.messages(chat).stream()
                .filter(m -> m instanceof TextBubbleMessage && "该做保养了".equals(((TextBubbleMessage) m).text)).count());
    }

    @Test
    public void anExpertsReplyIsOfferedAndKeptInTheMessageCenter() throws Exception {
        ChatScreen.show(MessageDetail.class, null);

        push(REPLY);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        AIMessageActivity chat = ChatScreen.follow(AIMessageActivity.class);
        // For a reply, the chat's newest item is a titled greeting rather than a bubble with the
        // answer text.
        assertEquals("主人你好！", ((TitledMessage) ChatScreen.last(chat)).title);

        MessageCenterActivity center = ChatScreen.show(MessageCenterActivity.class, null);
        ListView list = (ListView) center.findViewById(R.id.messageCenterListView);
        // The list is filled after the screen shows, so rows are read only once the adapter
        // reports at least one.
        ChatScreen.waitFor(() -> list.getAdapter().getCount() > 0);
        // The reply is the first row; the other three rows do not come from any push in this test.
        assertEquals(Arrays.asList("多久换一次机油 | 五千公里换一次", "冬季用车小贴士 | 防冻液、胎压与热车",
                "国庆出行提醒 | 高速免费通行时间与路况", "小道新版本发布 | 新增违章查询与行车报告"), rows(list));

        // A fresh row view for position 0, the reply, is built and clicked, which is expected to
        // open the detail screen for that entry.
        list.getAdapter().getView(0, null, list).performClick();
        MessageCenterDetailActivity detail = ChatScreen.follow(MessageCenterDetailActivity.class);
        assertEquals("多久换一次机油", ((TextView) detail.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("五千公里换一次", ((TextView) detail.findViewById(R.id.tv_answer)).getText().toString());
        assertEquals("王师傅", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Builds each row through the adapter with no recycled view and joins its title and content
     * with " | ", giving for example "多久换一次机油 | 五千公里换一次" for the reply.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_message_title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.tv_message_content)).getText());
        }
        return rows;
    }

    @Test
    public void eachKindOfPushJoinsTheOpenChatAndIsKeptInItsHistory() throws Exception {
        AIMessageActivity chat = ChatScreen.show(AIMessageActivity.class, null);

        // Flags 1 to 7 are pushed in order into the open chat; flag 5 goes twice with identical
        // extras, and flags 4 and 6 carry no title or content.
        push(REPLY);
        push(push("3", "雪天路况", "", "1700000003"));
        push(push("4", "", "", "1700000004"));
        push(push("5", "限行通知", "明日尾号限行", "1700000005"));
        push(push("5", "限行通知", "明日尾号限行", "1700000005"));
        push(push("6", "", "", "1700000006"));
        String guide = push("7", "新功能", "试试说：附近的加油站", "1700000007");
        // Removes the closing brace and appends a questionsRelate array, so the flag 7 extras end
        // in ...\"pushTime\":\"1700000007\",\"questionsRelate\":[...]} instead of
        // ...\"1700000007\"}.
        push(guide.substring(0, guide.length() - 1) + ",\"questionsRelate\":[{\"id\":\"1\",\"question\":\"附近的加油站\"}]}");
        // Five items for eight pushes: the repeated flag 5 shows once, flags 4 and 6 add nothing,
        // the reply shows as its answer, and flag 7 gives both a picture and an options item.
        assertEquals(Arrays.asList("TextBubbleMessage: 五千公里换一次", "ThumbMessage: 雪天路况",
                "NewsMessage: 明日尾号限行", "PushPictureMessage: 试试说：附近的加油站", "OptionsMessage: 附近的加油站"),
                ChatScreen.shownMessages(chat));

        // A newly shown chat lists only the flag 3, 5 and 7 items, so the reply and the options
        // item are not kept in its history.
        AIMessageActivity reopened = ChatScreen.show(AIMessageActivity.class, null);
        assertEquals(Arrays.asList("ThumbMessage: 雪天路况", "NewsMessage: 明日尾号限行",
                "PushPictureMessage: 试试说：附近的加油站"), ChatScreen.shownMessages(reopened));
    }

    @Test
    public void aTappedNotificationOpensTheChatUnlessItsKindIsUnknown() throws Exception {
        ChatScreen.show(MessageDetail.class, null);
        String extras = push("2", "保养", "该做保养了", "1700000000");
        push(extras);
        // Opening the delivered flag 2 notification is expected to start AIMessageActivity.
        assertTrue(JPushInterface.openNotification(app, extras));
        ChatScreen.idle();
        ChatScreen.follow(AIMessageActivity.class);

        // Flag 9 is delivered and opened like any other push, but no screen may start for it.
        push("{\"flag\":\"9\"}");
        assertTrue(JPushInterface.openNotification(app, "{\"flag\":\"9\"}"));
        ChatScreen.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMessageArrivingWhileTheAppIsInTheBackgroundIsOfferedWhenTheHomeScreenComesBack() throws Exception {
        // A stored user lets HomeActivity stay open instead of moving on elsewhere.
        ChatScreen.storeUser("13800000000");
        HomeActivity home = ChatScreen.show(HomeActivity.class, null);
        ChatScreen.settle();
        ChatScreen.controllerOf(home).pause().stop();
        // The process list is replaced with one entry for this app at cached importance, which the
        // app reads as being in the background.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(background));

        push(push("2", "保养", "该做保养了", "1700000000"));
        // No offer dialog is shown while the process reports background importance.
        assertNull(ShadowDialog.getLatestDialog());

        // Marked foreground again before the restart and resume, so the offer is expected as soon
        // as the home screen comes back.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ChatScreen.controllerOf(home).restart().resume();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.sure).performClick();
        AIMessageActivity chat = ChatScreen.follow(AIMessageActivity.class);
        assertEquals("该做保养了", ((TextBubbleMessage) ChatScreen.last(chat)).text);
        // The message deferred while in the background still appears exactly once after the offer
        // is accepted.
        assertEquals("shown once", 1, ChatScreen.messages(chat).stream()
                .filter(m -> m instanceof TextBubbleMessage && "该做保养了".equals(((TextBubbleMessage) m).text)).count());
    }
}
