/*
 * Shows AIMessageActivity directly, without the launcher, and checks what it adds to its message
 * list from three sources. The first is the extras of the intent that starts or reopens it. The
 * second is history rows stored in DatabaseHelper2, and the third is a JPush notification
 * delivered while it is open. The newest message, or the texts laid out on screen, are read
 * through ChatScreen, whose server is started and stopped around each test.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TitledMessage;
import com.welriria.aiandroid.DataBaseUtils.DatabaseHelper2;
import com.welriria.aiandroid.DataBaseUtils.HistoryMessage;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.util.GsonUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the chat screen shows as it opens: what its starters send, its history, pushes. */
@RunWith(RobolectricTestRunner.class)
public class ChatStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ChatScreen.start();
    }

    @After
    public void tearDown() throws Exception {
        ChatScreen.stop();
    }

    @Test
    public void whatItsStartersSendIsShown() {
        // guildTitle together with guildContent yields a TitledMessage as the newest message.
        Intent guide = new Intent(app, AIMessageActivity.class)
                .putExtra("guildTitle", "主人你好！").putExtra("guildContent", "Hi！小道在此！");
        AIMessageActivity chat = ChatScreen.show(AIMessageActivity.class, guide);
        TitledMessage shown = (TitledMessage) ChatScreen.last(chat);
        assertEquals("主人你好！", shown.title);
        assertEquals("Hi！小道在此！", shown.content);

        // On a new intent, flag 1 with guildContent yields a plain TextBubbleMessage rather than a
        // titled one.
        chat.onNewIntent(new Intent(app, AIMessageActivity.class).putExtra("flag", 1).putExtra("guildContent", "保养提醒"));
        assertEquals("保养提醒", ((TextBubbleMessage) ChatScreen.last(chat)).text);

        // status -1 yields the WeChat login failure text, the same intent path the failing WeChat
        // sign-in takes.
        chat.onNewIntent(new Intent(app, AIMessageActivity.class).putExtra("status", -1));
        assertEquals("微信登录失败", ((TextBubbleMessage) ChatScreen.last(chat)).text);
    }

    @Test
    public void historyIsShownOnOpenAndOlderPagesOnPullingDown() throws Exception {
        DatabaseHelper2 db = DatabaseHelper2.getInstance(app);
        // Clears the history of uid 0 so that only the twelve rows below exist, all stored with
        // uid 0.
        db.deleteByUid(0);
        for (int i = 1; i <= 12; i++) {
            String json = GsonUtils.getInstance().toJson(new TextBubbleMessage("消息" + i));
            // Each row keeps the message as Gson JSON together with its class name, with i as the
            // second field.
            db.getHistoryDao().create(new HistoryMessage(json, i, TextBubbleMessage.class.getName(), 0, TextBubbleMessage.class.getName()));
        }

        AIMessageActivity chat = ChatScreen.show(AIMessageActivity.class, null);
        // Opening shows only the newest ten rows, messages 3 to 12, oldest at the top.
        assertEquals(texts(3, 12), ChatScreen.texts(chat));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) chat.findViewById(R.id.history_refresh);
        // No pull gesture is simulated; the listener is read from SwipeRefreshLayout's private
        // mListener field and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // One refresh loads the remaining older rows, 1 and 2, above the others, giving all twelve
        // in order.
        assertEquals(texts(1, 12), ChatScreen.texts(chat));
    }

    /**
     * Expected texts for from to to inclusive; for example, (3, 12) gives ten entries.
     */
    private static List<String> texts(int from, int to) {
        List<String> texts = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            texts.add("消息" + i);
        }
        return texts;
    }

    @Test
    public void aPushArrivingWhileTheChatIsOpenJoinsIt() {
        AIMessageActivity chat = ChatScreen.show(AIMessageActivity.class, null);

        // The assertion requires deliverNotification to report the payload as delivered; flag 2
        // puts its content into the open chat.
        assertTrue(JPushInterface.deliverNotification(app, "{\"flag\":\"2\",\"title\":\"保养\",\"content\":\"该做保养了\","
                + "\"imageUrl\":\"\",\"newsUrl\":\"\",\"guildUrl\":\"\",\"pushTime\":\"1700000000\"}"));
        // Runs what the notification posted to the main looper before the newest message is read.
        ChatScreen.idle();

        assertEquals("该做保养了", ((TextBubbleMessage) ChatScreen.last(chat)).text);
    }
}
