/*
 * Robolectric tests of several app screens, run against a server that StandInServer.start() brings
 * up for each test: feedback, car info, a search web page, city selection, an expert's reply with
 * sound, and voice choice. Each test builds the activity and acts on its views or dialogs. It then
 * checks what the server recorded, the latest toast, the result or started intent, or the shares
 * kept by ShareAction.shared(). Network answers arrive on other threads, so Jobs.await idles the
 * main looper until the expected state appears, and ShadowLooper.idleMainLooper moves
 * Robolectric's clock for delayed work. setUp signs in a user and tearDown stops the server and
 * drops the PreferencesUtils singleton.
 */
package com.welriria.aiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welriria.aiandroid.activity.AITraficPeccancyCitySelect;
import com.welriria.aiandroid.activity.BaiduSearchActivity;
import com.welriria.aiandroid.activity.CarInfoActivity;
import com.welriria.aiandroid.activity.FeedBackActivity;
import com.welriria.aiandroid.activity.MessageCenterDetailActivity;
import com.welriria.aiandroid.activity.VoiceChoiceActivity;
import com.welriria.aiandroid.adapter.VoiceChoiceAdapter;
import com.welriria.aiandroid.model.MessageItem;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.PlayMusicWithUrl;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private StandInServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        user = Jobs.signIn(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Jobs.freshPrefs();
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        // The '&' would split a query string if it were sent unencoded. The server must still
        // receive the whole text in its content field, together with the user's id as uid.
        final FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedBackContent)).setText("导航声音太小 & 偶尔卡顿");
        screen.findViewById(R.id.sendFeedBack).performClick();

        Jobs.await(() -> !server.feedback().isEmpty());
        assertEquals("导航声音太小 & 偶尔卡顿", server.feedback().get(0).get("content").asText());
        assertEquals(String.valueOf(user.getId()), server.feedback().get(0).get("uid").asText());
        // The success toast appears first. Moving the clock one more second then runs the delayed
        // finish of the screen.
        Jobs.await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefusedAndTheScreenStays() throws Exception {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // With an empty box no request may reach the server. The failure toast appears instead,
        // and the screen is still open after the same one-second wait that closes it on success.
        screen.findViewById(R.id.sendFeedBack).performClick();

        Jobs.await(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.feedback().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void carInfoShowsTheServersMileageAndSendsTheNewOne() throws Exception {
        // The car id lets the screen ask the server for that car's figures. The new user's mileage
        // is 0, which the screen shows as 0KM.
        PreferencesUtils.getInstance().setCarId("1");
        CarInfoActivity screen = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        final TextView distance = (TextView) screen.findViewById(R.id.tv_distance);
        Jobs.await(() -> "0KM".equals(distance.getText().toString()));

        screen.findViewById(R.id.rl_distance).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("12345678901");
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("请输入正确公里数", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit)).setText("12000");
        dialog.findViewById(R.id.sure).performClick();
        // The accepted value reaches the server as the user's mileage field.
        Jobs.await(() -> "12000".equals(server.user(user.getId()).path("mileage").asText()));

        screen.findViewById(R.id.rl_leftmonth).performClick(); // the months since the service, then
        dialog = ShadowDialog.getLatestDialog();                // the mileage it sends again
        ((EditText) dialog.findViewById(R.id.edit)).setText("3");
        dialog.findViewById(R.id.sure).performClick();
        Jobs.await(() -> "3".equals(server.user(user.getId()).path("monthCount").asText()));
        assertEquals("12000", server.user(user.getId()).path("mileage").asText());

        // A fresh screen must show the value read back from the server, not one held by the first
        // screen.
        screen = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        final TextView shown = (TextView) screen.findViewById(R.id.tv_distance);
        Jobs.await(() -> "12000KM".equals(shown.getText().toString()));
    }

    @Test
    public void monthsSinceTheServiceMustBeOneToSix() throws Exception {
        CarInfoActivity screen = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        // Two requests are already made once the screen has loaded. Counting them first lets the
        // final check prove that only the accepted month added a request.
        Jobs.await(() -> server.requests().size() == 2);
        screen.findViewById(R.id.rl_leftmonth).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("7");
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("请输入6以下月份", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.rl_leftmonth).performClick();
        ((EditText) dialog.findViewById(R.id.edit)).setText("3");
        dialog.findViewById(R.id.sure).performClick();
        // The label shows the number followed by 月 as soon as the dialog is confirmed, before the
        // server has answered.
        assertEquals("3月", ((TextView) screen.findViewById(R.id.tv_lastMonth)).getText().toString());
        Jobs.await(() -> "3".equals(server.user(user.getId()).path("monthCount").asText()));
        // Three requests in total: the two from opening plus one for 3. The refused 7 added none.
        assertEquals(3, server.requests().size());
    }

    @Test
    public void searchPageLoadsAndIsSharedToMoments() throws Exception {
        String url = "http://www.baidu.com/s?wd=%E4%BF%9D%E5%85%BB";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduSearchActivity.class)
                .putExtra("contentUrl", url).putExtra("guildTitle", "上道");
        BaiduSearchActivity screen = Robolectric.buildActivity(BaiduSearchActivity.class, intent).setup().get();
        // contentUrl is loaded exactly as it was given.
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());

        // Shares from earlier tests stay in the list, so this tap's share is read at the index
        // equal to the earlier size.
        int before = ShareAction.shared().size();
        Jobs.find(screen.findViewById(R.id.toolbar), "分享").performClick();
        Jobs.idle();
        // The pengyouquan item maps to SHARE_MEDIA.WEIXIN_CIRCLE. The title comes from the
        // guildTitle extra and the target is the loaded page's URL.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pengyouquan).performClick();

        ShareAction share = ShareAction.shared().get(before);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertEquals("上道", share.getTitle());
        assertEquals(url, share.getTargetUrl());
    }

    @Test
    public void searchPageSendsOtherLinksToTheBrowserAndRefusesNonWebUrls() {
        String url = "http://www.baidu.com/s?wd=%E4%BF%9D%E5%85%BB";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduSearchActivity.class).putExtra("contentUrl", url);
        BaiduSearchActivity screen = Robolectric.buildActivity(BaiduSearchActivity.class, intent).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.webview);
        // The page's WebViewClient returns true for a link to another site, so the WebView does
        // not load it. An ACTION_VIEW intent carrying that link is started instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.example.com/answer"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.example.com/answer", opened.getDataString());

        // The same intent is reused with a file URL. The screen then finishes at once, and its
        // WebView has loaded nothing.
        intent.putExtra("contentUrl", "file:///sdcard/Shangdao/page.html");
        screen = Robolectric.buildActivity(BaiduSearchActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void citySelectReturnsTheTappedCityOfAProvince() throws Exception {
        AITraficPeccancyCitySelect screen = Robolectric.buildActivity(AITraficPeccancyCitySelect.class).setup().get();
        final ListView provinces = (ListView) screen.findViewById(R.id.listview);
        // The province list fills asynchronously, so the test waits until it holds any item.
        Jobs.await(() -> provinces.getAdapter().getCount() > 0);

        int hebei = 0;
        while (!"河北".equals(provinces.getAdapter().getItem(hebei))) hebei++;
        provinces.performItemClick(null, hebei, hebei);
        Jobs.idle();
        // Choosing a province opens a dialog whose content view's first child is the city
        // ListView.
        ListView cities = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("石家庄", cities.getAdapter().getItem(0));
        // Tapping the first city finishes the screen with result code 1 and puts the city's name
        // and code into the result intent.
        cities.performItemClick(null, 0, 0);

        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("石家庄", shadowOf(screen).getResultIntent().getStringExtra("cityName"));
        assertEquals("HB_SJZ", shadowOf(screen).getResultIntent().getStringExtra("cityCode"));
    }

    /**
     * Builds a message item as the message center would pass it: the question, the replier's name,
     * picture and description, the answer text, and a sound URL whose duration is given as the
     * string "2".
     */
    private static MessageItem reply(String soundUrl) {
        MessageItem item = new MessageItem();
        item.question = "冬天胎压多少合适？";
        item.replyName = "王师傅";
        item.replyHead = StandInServer.APP_BASE + "/images/expert_64x64.png";
        item.replyDes = "十年维修经验";
        item.answer = "冷车2.3到2.5之间。";
        item.soundUrl = soundUrl;
        item.duration = "2";
        return item;
    }

    @Test
    public void expertsVoiceReplyPlaysForItsDuration() throws Exception {
        String sound = StandInServer.APP_BASE + "/upload/reply_1.mp3";
        // Robolectric's MediaPlayer only prepares sources registered through addMediaInfo. This
        // one lasts 2000 ms, matching the item's "2", with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterDetailActivity.class)
                .putExtra("messageItem", reply(sound));
        MessageCenterDetailActivity screen = Robolectric.buildActivity(MessageCenterDetailActivity.class, intent).setup().get();
        assertEquals("冬天胎压多少合适？", ((TextView) screen.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("王师傅", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());

        screen.findViewById(R.id.rl_play).performClick();
        Jobs.idle();
        // Right after the tap the player is running and the progress view is shown.
        assertFalse(PlayMusicWithUrl.getInstance().isStopped());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dx_progress).getVisibility());
        // 2100 ms passes the 2000 ms length, so completion runs: the play icon shows again and the
        // progress view is gone.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_iconPlay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.dx_progress).getVisibility());
    }

    @Test
    public void aReplyWithoutSoundShowsItsText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterDetailActivity.class)
                .putExtra("messageItem", reply(""));
        MessageCenterDetailActivity screen = Robolectric.buildActivity(MessageCenterDetailActivity.class, intent).setup().get();
        // With an empty sound URL the answer text is shown, and the play row is not in the layout
        // at all, so findViewById finds nothing.
        assertEquals("冷车2.3到2.5之间。", ((TextView) screen.findViewById(R.id.tv_answer)).getText().toString());
        assertEquals(null, screen.findViewById(R.id.rl_play));
    }

    @Test
    public void theChosenVoiceIsKeptForSpeech() {
        VoiceChoiceActivity screen = Robolectric.buildActivity(VoiceChoiceActivity.class).setup().get();
        ListView voices = (ListView) screen.findViewById(R.id.voice_list);
        // getView(1) builds the second voice's row directly from the adapter. Clicking that
        // CheckedTextView itself is what chooses the voice.
        CheckedTextView xujiu = (CheckedTextView) voices.getAdapter().getView(1, null, voices);
        assertEquals("许久  轻快型", xujiu.getText().toString());
        xujiu.performClick();

        SharedPreferences speech = RuntimeEnvironment.getApplication().getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
        // The choice is stored under "voice" in the speech settings preferences, and the static
        // flag voiceChanged records that the voice changed.
        assertEquals("aisjiuxu", speech.getString("voice", null));
        assertTrue(VoiceChoiceAdapter.voiceChanged);
        // A new screen reads the stored choice: row 1 is checked and row 4 is not, so the check
        // comes from the saved choice.
        screen = Robolectric.buildActivity(VoiceChoiceActivity.class).setup().get();
        voices = (ListView) screen.findViewById(R.id.voice_list);
        assertTrue(((CheckedTextView) voices.getAdapter().getView(1, null, voices)).isChecked());
        assertFalse(((CheckedTextView) voices.getAdapter().getView(4, null, voices)).isChecked());
    }
}
