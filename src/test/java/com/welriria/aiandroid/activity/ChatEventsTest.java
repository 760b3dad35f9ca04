/*
 * Robolectric tests that post each event AIMessageActivity subscribes to and check what the chat
 * screen shows or does. ChatScreen starts a chat screen before every test and stops it afterwards;
 * each post is followed by ChatScreen.idle so the main-thread handler has run before the
 * assertions. The tests read the message list through ChatScreen.texts and ChatScreen.last, and
 * started screens through Robolectric shadows. Some tests also check toasts, logs, the media
 * player shadow, or the questions logged by the server.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.AIMessage.recycleitem.EmptyMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.JumpCardItem2;
import com.welriria.aiandroid.AIMessage.recycleitem.MusicMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.OptionsMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.PoiListMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.RegisterItem;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.data.AppConfig;
import com.welriria.aiandroid.data.QuestionBank;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.model.eventbusmodel.ActivityJumpForResultModel;
import com.welriria.aiandroid.model.eventbusmodel.ActivityJumpModel;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsHeardModel;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;
import com.welriria.aiandroid.model.eventbusmodel.AddModel;
import com.welriria.aiandroid.model.eventbusmodel.CarConsulateConfirmModel;
import com.welriria.aiandroid.model.eventbusmodel.IflyRecognizeErrorModel;
import com.welriria.aiandroid.model.eventbusmodel.JumpCardViewModel;
import com.welriria.aiandroid.model.eventbusmodel.JumpToDiDiModel;
import com.welriria.aiandroid.model.eventbusmodel.LTPChoiceSuccessModel;
import com.welriria.aiandroid.model.eventbusmodel.LTPErrorModel;
import com.welriria.aiandroid.model.eventbusmodel.LoginBack;
import com.welriria.aiandroid.model.eventbusmodel.MapModel;
import com.welriria.aiandroid.model.eventbusmodel.MusicModel;
import com.welriria.aiandroid.model.eventbusmodel.PhoneCallerModel;
import com.welriria.aiandroid.model.eventbusmodel.RelativeQuestionModel;
import com.welriria.aiandroid.model.eventbusmodel.TipLoginModel;
import com.welriria.aiandroid.util.PhoneNumTools;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Each event something posts, as the chat screen shows or does it. */
@RunWith(RobolectricTestRunner.class)
public class ChatEventsTest {
    /**
     * Plain startActivity calls are read from the application's shadow; calls that expect a result
     * are read from the activity's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AIMessageActivity chat;

    @Before
    public void setUp() throws Exception {
        ChatScreen.start();
        chat = ChatScreen.show(AIMessageActivity.class, null);
    }

    @After
    public void tearDown() throws Exception {
        ChatScreen.stop();
    }

    private void post(Object event) {
        EventBus.getDefault().post(event);
        // The idle lets the work the post left on the main thread run before any assertion.
        ChatScreen.idle();
    }

    @Test
    public void addShowsTheMessage() {
        post(new AddModel(new TextBubbleMessage("有问题再咨询小道吧！")));

        assertEquals(Arrays.asList("有问题再咨询小道吧！"), ChatScreen.texts(chat));
        // A plain add speaks nothing, so no toast is shown, unlike the spoken kinds below.
        assertTrue(ShadowToast.shownToastCount() == 0);
    }

    @Test
    public void theSpokenKindsShowTheMessageAndSpeakIt() {
        post(new AddAndTtsModel(new TextBubbleMessage("天气查询失败")));
        // In this environment, finished speech shows the "播放完成" toast, which is the sign that the
        // message was spoken.
        assertTrue(ShadowToast.showedToast("播放完成"));
        ShadowToast.reset();

        post(new AddAndTtsHeardModel(new TextBubbleMessage("请尝试对小道说：打电话给妈妈")));
        assertTrue(ShadowToast.showedToast("播放完成"));
        assertEquals(Arrays.asList("天气查询失败", "请尝试对小道说：打电话给妈妈"), ChatScreen.texts(chat));
    }

    @Test
    public void aNearbySearchShowsThePlacesFound() throws Exception {
        ChatScreen.settle();
        ChatScreen.type(chat, "附近的加油站");
        BDLocation here = new BDLocation(39.915, 116.404, 0f);
        // The location is delivered again on every poll, until the nearby search has added its
        // list of places.
        ChatScreen.waitFor(() -> {
            LocationClient.deliver(here);
            return ChatScreen.last(chat) instanceof PoiListMessage;
        });

        assertEquals("城东加油站", ((PoiListMessage) ChatScreen.last(chat)).poiList.get(0).getName());
        assertTrue(ChatScreen.texts(chat).contains("城东加油站"));
    }

    @Test
    public void aJumpOpensTheScreenWithItsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("contentUrl", "http://203.0.113.10:9090/news/1.html");
        post(new ActivityJumpModel(MessageDetail.class, bundle));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("http://203.0.113.10:9090/news/1.html", started.getStringExtra("contentUrl"));
    }

    @Test
    public void aJumpWithAFlagAsksForTheCarDetailsAndTheQueryGoesOnWhenTheyAreDone() {
        // The flag makes the screen start AITraficPeccancyActivity for a result and put only the
        // flag into the intent.
        post(new ActivityJumpModel(AITraficPeccancyActivity.class, "TraficPeccancy"));
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals("TraficPeccancy", asked.intent.getStringExtra("flag"));

        // 901 is CAR_INFO_DONE, passed as the result code; the violation query that resumes ends
        // here on a sign-in card.
        shadowOf(chat).receiveResult(asked.intent, 901, new Intent());
        ChatScreen.idle();
        assertTrue(ChatScreen.last(chat) instanceof RegisterItem);
    }

    @Test
    public void aJumpForResultOpensTheScreenWithItsRequestCode() {
        Bundle bundle = new Bundle();
        bundle.putString("flag", "PersonInfo");
        // The request code 7 and the bundle both pass through unchanged.
        post(new ActivityJumpForResultModel(AITraficPeccancyActivity.class, 7, bundle));

        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(7, asked.requestCode);
        assertEquals("PersonInfo", asked.intent.getStringExtra("flag"));
    }

    @Test
    public void aSignInIsAcknowledged() {
        // LoginBack.WEIXIN picks the "微信" entry from the activity's array of sign-in ways.
        post(new LoginBack(LoginBack.WEIXIN, new User()));

        assertEquals(Arrays.asList("微信登录成功"), ChatScreen.texts(chat));
    }

    @Test
    public void aLoginTipShowsTheSignInCard() {
        post(new TipLoginModel("小道可为您记录您的行车数据，需要您先登录哦。"));

        assertEquals("小道可为您记录您的行车数据，需要您先登录哦。", ((RegisterItem) ChatScreen.last(chat)).text);
        assertTrue(ChatScreen.texts(chat).contains("小道可为您记录您的行车数据，需要您先登录哦。"));
    }

    @Test
    public void relatedQuestionsAreOffered() {
        // The options keep the question bank's order, and the spoken line becomes their title.
        post(new RelativeQuestionModel(QuestionBank.getInstance().getNearbyQuestions(), "想找附近的什么？"));

        OptionsMessage offered = (OptionsMessage) ChatScreen.last(chat);
        assertEquals("想找附近的什么？", offered.title);
        assertEquals(Arrays.asList("附近的汽修厂", "附近的加油站", "附近的停车场", "附近的餐厅"), offered.options);
        assertTrue(ChatScreen.texts(chat).contains("附近的停车场"));
    }

    @Test
    public void jumpCardsAreShownUnderTheirLine() {
        JumpCardViewModel cards = new JumpCardViewModel("没有检索到相关答案，点击进行百度查询:汽车", AppConfig.getInstance().getBaiduSearchUrl(), 0);
        cards.question = "汽车";
        post(cards);

        JumpCardItem2 item = (JumpCardItem2) ChatScreen.last(chat);
        assertEquals(0, item.type);
        assertEquals("汽车", item.query);
        // The spoken line comes first, then the card's label.
        assertEquals(Arrays.asList("没有检索到相关答案，点击进行百度查询:汽车", "百度查询"), ChatScreen.texts(chat));
    }

    @Test
    public void aDidiJumpOpensTheDidiPage() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("fromlat", "39.915");
        post(new JumpToDiDiModel(params));

        BDLocation here = new BDLocation(39.915, 116.404, 0f);
        // The SDK call is seen through log lines under the "DIOpenSDK" tag; its first line must
        // carry the posted parameter.
        ChatScreen.waitFor(() -> {
            LocationClient.deliver(here);
            return !ShadowLog.getLogsForTag("DIOpenSDK").isEmpty();
        });
        assertTrue(ShadowLog.getLogsForTag("DIOpenSDK").get(0).msg.contains("fromlat=39.915"));
    }

    @Test
    public void aConfirmedConsultationIsAcknowledged() {
        // Type 1 must be the confirmation, since only that type is acknowledged.
        post(new CarConsulateConfirmModel(1));

        assertTrue(ChatScreen.last(chat) instanceof TextBubbleMessage);
    }

    @Test
    public void aChosenAnswerGoesOnThroughItsHandler() throws Exception {
        ListItemBuilder choice = new ListItemBuilder();
        choice.type = "引导";
        choice.text = "有什么功能";
        post(new LTPChoiceSuccessModel(choice));

        // The guide choice adds the function card at once; the wait then requires exactly one
        // question logged on the server.
        assertTrue(ChatScreen.last(chat) instanceof EmptyMessage);
        ChatScreen.waitFor(() -> ChatScreen.server.questionLogs().size() == 1);
    }

    @Test
    public void aParserErrorIsToldToTheUser() {
        post(new LTPErrorModel("timeout"));

        assertEquals("语义分析失败", ((TextBubbleMessage) ChatScreen.last(chat)).text);
    }

    @Test
    public void anUnderstanderErrorIsToldToTheUser() {
        post(new IflyRecognizeErrorModel("onError Code：10118"));

        assertEquals("语义理解失败", ((TextBubbleMessage) ChatScreen.last(chat)).text);
    }

    @Test
    public void aSongFoundIsShownAndPlays() {
        MusicMessage song = new MusicMessage("http://203.0.113.10:9090/music/1.mp3", "稻香", "周杰伦", "为您播放稻香");
        post(new MusicModel(song));

        // playing is set as soon as the song is added, before any playback callback.
        assertTrue(ChatScreen.last(chat) == song && song.playing);
        assertTrue(ChatScreen.texts(chat).containsAll(Arrays.asList("稻香", "周杰伦")));
        assertEquals("稻香", ((TextView) ChatScreen.laidOut(chat).findViewById(R.id.tv_music_name)).getText().toString());
    }

    @Test
    public void tappingAnotherSongsCardPausesTheOneThatPlays() {
        MusicMessage first = new MusicMessage("http://203.0.113.10:9090/music/1.mp3", "稻香", "周杰伦", "为您播放稻香");
        MusicMessage second = new MusicMessage("http://203.0.113.10:9090/music/2.mp3", "晴天", "周杰伦", "为您播放晴天");
        for (MusicMessage song : Arrays.asList(first, second)) {
            // The shadow player needs media info for each URL before it can play it; the info
            // gives a duration of 180000 and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.url), new ShadowMediaPlayer.MediaInfo(180000, 0));
            post(new MusicModel(song));
        }
        ChatScreen.tap(chat, "稻香"); // the second song, found last, is paused
        assertFalse(first.playing || second.playing);
        ChatScreen.tap(chat, "稻香"); // the first plays
        assertTrue(first.playing);
        ChatScreen.tap(chat, "晴天"); // and is paused
        assertFalse(first.playing || second.playing);
    }

    @Test
    public void aPlaceIsSaidAndShownOnTheMap() {
        post(new MapModel("小道为您导航到天安门", "天安门"));

        assertEquals("小道为您导航到天安门", ((TextBubbleMessage) ChatScreen.last(chat)).text);
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("天安门", map.getStringExtra("poiName"));
    }

    @Test
    public void theOnlyNumberFoundIsCalled() {
        PhoneNumTools tools = new PhoneNumTools();
        // One caller only, so the call starts without the sheet.
        List<PhoneNumTools.AddressBookUser> callers = Arrays.asList(tools.createAddressBookUser("10086", "10086"));
        post(new PhoneCallerModel(callers, new TextBubbleMessage("小道为您找到以下联系人:")));

        assertEquals("小道为您找到以下联系人:", ((TextBubbleMessage) ChatScreen.last(chat)).text);
        Intent call = shadowOf(app).getNextStartedActivity();
        // The call is started with ACTION_CALL and the caller's number as a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }
}
