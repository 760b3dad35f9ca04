/*
 * Checks MessageCenterActivity, which lists replies stored through SystemMessageHelper together
 * with news that arrives in the background, and starts a detail screen for each kind of row. The
 * test stores one reply, waits until the list holds every stored reply plus three news rows, then
 * taps one row of each kind and checks the started intent.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.welriria.aiandroid.DataBaseUtils.SystemMessageHelper;
import com.welriria.aiandroid.Jobs;
import com.welriria.aiandroid.StandInRun;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.MessageItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    @Rule
    public final StandInRun standIn = new StandInRun();

    @Test
    public void newsAndStoredRepliesAreListedAndOpenTheirDetail() throws Exception {
        MessageItem reply = new MessageItem();
        reply.question = "胎压多少合适";
        reply.answer = "2.3 到 2.5";
        reply.messageTitle = "专家回复";
        Dao<MessageItem, ?> stored = SystemMessageHelper.getInstance(RuntimeEnvironment.getApplication()).getDao(MessageItem.class);
        stored.create(reply);
        // Other rows may already be in the table, so the count is read back instead of being
        // assumed to be one.
        final int replies = stored.queryForAll().size();

        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.messageCenterListView);
        // The news arrives off the main thread, so Jobs.await polls until the stored replies and
        // three news rows are all listed.
        Jobs.await(() -> list.getAdapter().getCount() == replies + 3);

        // the whole list reversed: the stored replies first (the last stored on top), then the news, last sent first
        Screens.row(list, replies).performClick();
        // Row index replies is the first news row, the last one sent; tapping it starts
        // MessageDetail with the page address as contentUrl.
        Intent news = Screens.started(screen, MessageDetail.class);
        assertEquals("http://203.0.113.10:9090/pages/news/103", news.getStringExtra("contentUrl"));
        // The same row shows that news title, which confirms that the tap hit a news row.
        assertEquals("冬季用车小贴士", ((TextView) Screens.row(list, replies).findViewById(R.id.tv_message_title)).getText().toString());

        // Row 0 is therefore the reply created above, and tapping it opens
        // MessageCenterDetailActivity.
        Screens.row(list, 0).performClick();
        Intent detail = Screens.started(screen, MessageCenterDetailActivity.class);
        // The item arrives as a Serializable extra, and its question shows it is the stored reply.
        assertEquals("胎压多少合适", ((MessageItem) detail.getSerializableExtra("messageItem")).question);
    }
}
