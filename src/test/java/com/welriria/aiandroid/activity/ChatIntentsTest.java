package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.welriria.aiandroid.AIMessage.recycleitem.AnswerMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.ConfirmMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.EmptyMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.JumpCardItem2;
import com.welriria.aiandroid.AIMessage.recycleitem.MusicMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.OptionsMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.PoiListMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.RegisterItem;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.data.AppConfig;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.model.eventbusmodel.JumpCardViewModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Each intent reached by what the user types, answered as its handler means. */
@RunWith(RobolectricTestRunner.class)
public class ChatIntentsTest {
    /**
     * Activities started by the chat are read from the application's shadow, not from the
     * activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AIMessageActivity chat;

    @Before
    public void setUp() throws Exception {
        ChatScreen.start();
        chat = ChatScreen.open();
    }

    @After
    public void tearDown() throws Exception {
        ChatScreen.stop();
    }

    private Callable<Boolean> shown(final Class<?> kind) {
        // Checks only the last item, so an earlier item of the same kind does not satisfy the
        // wait.
        return () -> kind.isInstance(ChatScreen.last(chat));
    }

    private <T> T say(String text, Class<T> answer) throws Exception {
        ChatScreen.type(chat, text);
        ChatScreen.waitFor(shown(answer));
        // The cast fails the test if the wait ended on a different kind of item.
        return answer.cast(ChatScreen.last(chat));
    }

    private Intent started() throws Exception {
        ChatScreen.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Waits with peek and then takes the entry off the queue. Each call therefore consumes one
        // started activity.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Signed in, with the car whose violations are on record. */
    private void signIn() {
        User user = signIn("13800000000");
        user.setCarNumber("京A12345");
        user.setEngine("E1234567");
        user.setCarCityCode("BJ");
        // The car fields are set on the user storeUser returned, then saved through setUser.
        PreferencesUtils.getInstance().setUser(user);
    }

    private User signIn(String phone) {
        PreferencesUtils.getInstance().setLogin();
        return ChatScreen.storeUser(phone);
    }

    @Test
    public void nearbySearchesForTheThingAskedFor() throws Exception {
        // the chat fetched the parser's dictionaries when it opened, before this first question
        assertTrue(ChatScreen.server.requests().contains("GET " + StandInServer.PARSER_CONFIG_URL));
        ChatScreen.type(chat, "附近的停车场");
        BDLocation here = new BDLocation(39.915, 116.404, 0f);
        ChatScreen.waitFor(() -> {
            // The same position is delivered again on each poll, so it is there whenever the chat
            // asks for a location during the wait.
            LocationClient.deliver(here);
            return ChatScreen.last(chat) instanceof PoiListMessage;
        });

        assertEquals("王府井地下停车场", ((PoiListMessage) ChatScreen.last(chat)).poiList.get(0).getName());
    }

    @Test
    public void aJokeIsTold() throws Exception {
        TextBubbleMessage joke = say("讲一个笑话", TextBubbleMessage.class);

        // The \A delimiter makes Scanner return the whole resource as one token. The joke must
        // appear quoted somewhere in it.
        String jokes = new Scanner(getClass().getResourceAsStream("/stubs-data/jokes.json"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(joke.text, jokes.contains("\"" + joke.text + "\""));
    }

    @Test
    public void aCarQuestionOffersItsCasesAndTheOneChosenIsAnswered() throws Exception {
        signIn();
        OptionsMessage cases = say("刹车异响怎么办", OptionsMessage.class);
        assertEquals("刹车时是哪种响声？", cases.title);
        assertEquals(3, cases.options.size());

        // Options are tapped by their shown text, which begins with the option's number.
        ChatScreen.tap(chat, "2金属摩擦的咯咯声");
        ChatScreen.waitFor(shown(AnswerMessage.class));
        assertEquals("刹车盘和刹车片之间可能夹了砂石(点击查看详情)", ((AnswerMessage) ChatScreen.last(chat)).text);
    }

    @Test
    public void aCarQuestionWithoutAnAnswerOffersAnExpert() throws Exception {
        signIn();

        // The same kind of question as the brake case, asked signed in, whose answer is a confirm
        // item instead of options.
        assertEquals(ConfirmMessage.TYPE_CONFIRM, say("空调异响怎么办", ConfirmMessage.class).type);
    }

    @Test
    public void aCarQuestionAsksAGuestToSignIn() throws Exception {
        // Without signIn, the same brake question that a signed-in user gets options for answers
        // with a sign-in item.
        assertEquals("有什么关于爱车的问题想问小道吗？", say("刹车异响怎么办", RegisterItem.class).text);
    }

    @Test
    public void theSignedInCarsViolationsAreTold() throws Exception {
        signIn();
        String told = say("查违章", TextBubbleMessage.class).text;

        // Only the start is compared: the count and the first record's time and place.
        assertTrue(told, told.startsWith("您的爱车京A12345有2条违章记录：\n2017-09-12 08:31:00 北京市东城区长安街"));
    }

    @Test
    public void violationsAskForTheCarFirstWhenItIsNotKnown() throws Exception {
        // This phone's user is given no car. The chat therefore starts the settings screen with
        // the TraficPeccancy flag instead of answering.
        signIn("13800000001");
        ChatScreen.type(chat, "查违章");

        assertEquals("TraficPeccancy", started().getStringExtra("flag"));
    }

    @Test
    public void theDrivingReportIsOfferedOnceThenOpened() throws Exception {
        // The first request shows a card of type 5. The second, typed after the card was tapped,
        // starts LastRecordActivity with no card in between.
        assertEquals(5, say("行车报告", JumpCardItem2.class).type);
        ChatScreen.tap(chat, "行车报告");
        assertEquals(LastRecordActivity.class.getName(), started().getComponent().getClassName());

        ChatScreen.type(chat, "行车报告");
        assertEquals(LastRecordActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aDesignatedDriverIsOfferedOnceThenCalled() throws Exception {
        assertEquals(4, say("叫个代驾", JumpCardItem2.class).type);
        ChatScreen.tap(chat, "滴滴代驾");
        BDLocation here = new BDLocation(39.915, 116.404, 0f);
        ChatScreen.waitFor(() -> {
            LocationClient.deliver(here);
            return ShadowLog.getLogsForTag("DIOpenSDK").size() == 1;
        });
        // The one log line for the tag must carry the pickup coordinates of the delivered
        // location.
        assertTrue(ShadowLog.getLogsForTag("DIOpenSDK").get(0).msg.contains("pickup 39.915,116.404"));

        ChatScreen.type(chat, "叫个代驾");
        // The second request logs again without another card tap.
        ChatScreen.waitFor(() -> ShadowLog.getLogsForTag("DIOpenSDK").size() == 2);
    }

    @Test
    public void aSongIsPlayed() throws Exception {
        assertEquals("晚风里的公路", say("播放一首歌曲", MusicMessage.class).title);
        // logged as the audio intent's (其它, 0), not as a sentence handed on not understood (讯飞, 5)
        ChatScreen.waitFor(() -> !ChatScreen.server.questionLogs().isEmpty());
        // Reads the category of the first question log.
        assertEquals("0", ChatScreen.server.questionLogs().get(0).get("category").asText());
    }

    @Test
    public void theGuideShowsWhatCanBeAsked() throws Exception {
        say("你有什么功能", EmptyMessage.class);

        assertTrue(ChatScreen.texts(chat).containsAll(Arrays.asList("汽车问答", "\"汽车灯光不亮怎么办\"", "讲笑话")));
    }

    @Test
    public void theWakeWordIsAnsweredByNothing() throws Exception {
        ChatScreen.type(chat, "你好小道");
        ChatScreen.waitFor(() -> !ChatScreen.server.questionLogs().isEmpty());
        ChatScreen.settle();

        // The wake word is logged with category 2. After settling, only the user's own bubble is
        // in the chat.
        assertEquals("2", ChatScreen.server.questionLogs().get(0).get("category").asText());
        assertEquals(1, ChatScreen.messages(chat).size());
    }

    @Test
    public void aPlaceToGoToOpensTheMap() throws Exception {
        assertEquals("小道为您导航到天安门", say("导航到天安门", TextBubbleMessage.class).text);
        // The map activity receives the place name from the sentence as its poiName extra.
        assertEquals("天安门", started().getStringExtra("poiName"));
    }

    @Test
    public void aContactNamedIsCalled() throws Exception {
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        contacts.setResults(new Object[][]{{"妈妈", "13900000001"}});
        // Any query on the phone content URI returns the one row, 妈妈 with 13900000001.
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);

        say("打电话给妈妈", TextBubbleMessage.class);
        // The started call intent's data is the number from the cursor, as a tel: URI.
        assertEquals("tel:13900000001", started().getDataString());
    }

    @Test
    public void aGreetingIsAnswered() throws Exception {
        assertEquals("你好！我是小道，有什么可以帮你？", say("你好", TextBubbleMessage.class).text);
    }

    @Test
    public void aQuestionOfFactIsAnswered() throws Exception {
        assertEquals("三加五等于8", say("三加五等于几", TextBubbleMessage.class).text);
    }

    @Test
    public void whatNothingUnderstandsIsOfferedAsAWebSearch() throws Exception {
        assertEquals(0, say("随便聊聊吧", JumpCardItem2.class).type);
        ChatScreen.tap(chat, "百度查询");

        // The card's search page URL is compared whole, query included.
        assertEquals("http://www.baidu.com/s?wd=%E9%9A%8F%E4%BE%BF%E8%81%8A%E8%81%8A%E5%90%A7",
                started().getStringExtra("contentUrl"));
    }

    @Test
    public void whatNothingUnderstandsAboutTheCarOffersAnExpert() throws Exception {
        // Asked without signing in, this sentence still gets a confirm item.
        assertEquals(ConfirmMessage.TYPE_CONFIRM, say("我的车有点问题", ConfirmMessage.class).type);
    }

    @Test
    public void theGuidesShortcutsThatAnswerInPlace() throws Exception {
        say("你有什么功能", EmptyMessage.class);

        // Each of these shortcuts adds its answer to the chat without starting an activity. Each
        // is checked against the last item right after the tap.
        ChatScreen.tap(chat, "\"汽车灯光不亮怎么办\"");
        assertEquals("有什么关于爱车的问题想问小道吗？", ((OptionsMessage) ChatScreen.last(chat)).title);
        ChatScreen.tap(chat, "\"查看行车报告\"");
        assertEquals("小道可为您记录您的行车数据，需要您先登录哦。", ((RegisterItem) ChatScreen.last(chat)).text);
        ChatScreen.tap(chat, "\"附近的汽修厂\"");
        assertEquals("想找附近的什么？试试对小道说：附近的汽修厂", ((TextBubbleMessage) ChatScreen.last(chat)).text);
        ChatScreen.tap(chat, "\"打电话给妈妈\"");
        assertEquals("请尝试对小道说：打电话给妈妈", ((TextBubbleMessage) ChatScreen.last(chat)).text);
    }

    @Test
    public void theGuidesMapShortcutShowsTheMapCardThatOpensTheMap() throws Exception {
        say("你有什么功能", EmptyMessage.class);
        ChatScreen.tap(chat, "\"我要去天安门\"");
        // This shortcut shows a card of type 1. Tapping its 地图导航 entry starts MapActivity.
        assertEquals(1, ((JumpCardItem2) ChatScreen.last(chat)).type);

        ChatScreen.tap(chat, "地图导航");
        assertEquals(MapActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aGuideShortcutAsksItsQuestionAsIfSaid() throws Exception {
        say("你有什么功能", EmptyMessage.class);
        ChatScreen.tap(chat, "\"给我讲个笑话\"");
        ChatScreen.waitFor(shown(TextBubbleMessage.class));

        // The shortcut's text 给我讲个笑话 is shown as the question 讲一个笑话.
        assertTrue(ChatScreen.texts(chat).contains("讲一个笑话"));
    }

    @Test
    public void toolAndEntertainmentCardsActByTheCardTapped() throws Exception {
        // The cards are posted straight onto the event bus with types 2 and 3, without typing
        // anything. Idling lets the chat show the card before its entry is tapped.
        EventBus.getDefault().post(new JumpCardViewModel("常用工具", AppConfig.getInstance().getToolData(), 2));
        ChatScreen.idle();
        ChatScreen.tap(chat, "打电话");
        assertEquals("请尝试对小道说：打电话给妈妈", ((TextBubbleMessage) ChatScreen.last(chat)).text);

        EventBus.getDefault().post(new JumpCardViewModel("休闲娱乐", AppConfig.getInstance().getEntertainmentData(), 3));
        ChatScreen.idle();
        ChatScreen.tap(chat, "听音乐");
        ChatScreen.waitFor(shown(MusicMessage.class));
        // Tapping 听音乐 adds 播放一首歌曲 as the question and gets a music item.
        assertTrue(ChatScreen.texts(chat).contains("播放一首歌曲"));
    }
}
