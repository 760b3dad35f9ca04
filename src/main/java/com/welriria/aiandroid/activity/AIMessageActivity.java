/*
 * Runs the assistant chat screen around one shared Items list and its MultiTypeAdapter. init binds
 * each message class to a binder, and routes the send button, the keyboard action and
 * press-to-talk results into CarMasterRecognizedispatchUtils. It then registers with EventBus and
 * asks for the first history page. The @Subscribe handlers run on the main thread: they append to
 * the list through add or addAndSpeak, put history pages on top through prepend, or start other
 * screens and calls. Every change to the list is paired with its adapter notification, so rows and
 * positions stay in step. Activity results go to the Weibo helper, and the car-details result
 * resumes the violation query.
 */
package com.welriria.aiandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvidor.didi.openapi.DIOpenSDK;
import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.AIMessage.messageview.SearchMessageView;
import com.welriria.aiandroid.AIMessage.recycleitem.AnswerBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.AnswerMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.AvatarBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.AvatarMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.ConfirmBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.ConfirmMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.EmptyMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.FooterBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.FooterMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.FunctionNavViewBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.JumpCardItem2;
import com.welriria.aiandroid.AIMessage.recycleitem.JumpCardListBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.MusicBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.MusicMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.NearbyMessageItemViewBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.NewsMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.OptionsBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.OptionsMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.PictureContentUrlViewBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.PlainTextItem;
import com.welriria.aiandroid.AIMessage.recycleitem.PoiListMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.PushPictureMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.RegisterCellViewBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.RegisterItem;
import com.welriria.aiandroid.AIMessage.recycleitem.TextAndUrlViewBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.ThumbMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TimeBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.TimeMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TitleAndPictureViewBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.TitledMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TitledMessageViewBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.UserBubbleBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.WeatherBinder;
import com.welriria.aiandroid.AIMessage.recycleitem.WeatherItem;
import com.welriria.aiandroid.AIMessage.recycleitem.WeatherItem2;
import com.welriria.aiandroid.AIMessage.recycleitem.WeatherViewBinder;
import com.welriria.aiandroid.DataBaseUtils.DatabaseHelper2;
import com.welriria.aiandroid.Operator.HistoryDaoOperator;
import com.welriria.aiandroid.Operator.WeiboLoginHelper;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.Speech.RecognizeVoice;
import com.welriria.aiandroid.Speech.SemanticTools;
import com.welriria.aiandroid.handler.ViolationHandler;
import com.welriria.aiandroid.listener.AIMessageListener;
import com.welriria.aiandroid.listener.CompletionCallback;
import com.welriria.aiandroid.listener.DoneCallback;
import com.welriria.aiandroid.listener.OnViewItemClickListener;
import com.welriria.aiandroid.model.JpushMessage;
import com.welriria.aiandroid.model.eventbusmodel.ActivityJumpForResultModel;
import com.welriria.aiandroid.model.eventbusmodel.ActivityJumpModel;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsHeardModel;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;
import com.welriria.aiandroid.model.eventbusmodel.AddModel;
import com.welriria.aiandroid.model.eventbusmodel.CarConsulateConfirmModel;
import com.welriria.aiandroid.model.eventbusmodel.FirstHistoryModel;
import com.welriria.aiandroid.model.eventbusmodel.HistoryModel;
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
import com.welriria.aiandroid.model.eventbusmodel.SearchNearbyModel;
import com.welriria.aiandroid.model.eventbusmodel.TipLoginModel;
import com.welriria.aiandroid.util.CJCallPhone;
import com.welriria.aiandroid.util.CarMasterRecognizedispatchUtils;
import com.welriria.aiandroid.util.PhoneNumTools;
import com.welriria.aiandroid.util.PlayMusicWithUrl;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.util.StartRecordUtils;
import com.welriria.aiandroid.view.ActionSheet.Action;
import com.welriria.aiandroid.view.ActionSheet.CJSheet;
import com.welriria.aiandroid.view.ActionSheet.OnSheetItemClick;

import android.media.MediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The chat screen: the assistant's messages and the user's in one list, fed by the EventBus
 * events the utterance chain, the skills and the binders post; typed text and press-to-talk go
 * into the chain. Opens with the first page of history.
 */
public class AIMessageActivity extends BaseActivity implements AIMessageListener,
        SearchMessageView.SearchClickListener, OnViewItemClickListener, CompletionCallback,
        StartRecordUtils.RecordVoiceListener {

    /** AITraficPeccancyActivity's answer once the car's details are complete. */
    private static final int CAR_INFO_DONE = 901;

    /** Kept while a Weibo sign-in runs from a login prompt, which hands it the SSO result. */
    public WeiboLoginHelper weiboLoginOperator;

    /**
     * The one list the adapter draws, oldest at index 0 and newest at the end; it is changed only
     * in add and prepend, each of which sends the matching notify call.
     */
    private final Items items = new Items();
    /**
     * Maps each message class to one binder in init; a message whose class was not registered
     * there has no binder to draw it.
     */
    private MultiTypeAdapter adapter;
    private RecyclerView messageList;
    private SwipeRefreshLayout historyRefresh;
    private EditText inputText;
    private ImageView robotAvatar;
    /**
     * Requests saved history pages: the first page at start and an older page on each pull-down;
     * the pages come back as FirstHistoryModel and HistoryModel events.
     */
    private HistoryDaoOperator historyDaoOperator;
    /**
     * Created with the activity on the main thread, so it is bound to the main looper; every
     * startVoice call in this class is given this one handler.
     */
    private final Handler ttsPlayHandler = new Handler();

    @Override
    protected int getLayout() {
        return R.layout.activity_aimessage;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The views are looked up first because the adapter, the listeners and the animation all
        // need them.
        robotAvatar = (ImageView) findViewById(R.id.robot_avatar);
        inputText = (EditText) findViewById(R.id.input_text);
        historyRefresh = (SwipeRefreshLayout) findViewById(R.id.history_refresh);
        messageList = (RecyclerView) findViewById(R.id.message_list);

        adapter = new MultiTypeAdapter(items);
        // Nineteen message classes are registered, one binder each; a new message type needs its
        // own line here before it can be added to the list.
        adapter.register(AnswerMessage.class, new AnswerBinder());
        adapter.register(AvatarMessage.class, new AvatarBinder());
        adapter.register(ConfirmMessage.class, new ConfirmBinder());
        adapter.register(FooterMessage.class, new FooterBinder());
        adapter.register(EmptyMessage.class, new FunctionNavViewBinder());
        adapter.register(JumpCardItem2.class, new JumpCardListBinder());
        adapter.register(MusicMessage.class, new MusicBinder());
        adapter.register(PoiListMessage.class, new NearbyMessageItemViewBinder());
        adapter.register(OptionsMessage.class, new OptionsBinder());
        adapter.register(PushPictureMessage.class, new PictureContentUrlViewBinder());
        adapter.register(RegisterItem.class, new RegisterCellViewBinder());
        adapter.register(NewsMessage.class, new TextAndUrlViewBinder());
        adapter.register(TextBubbleMessage.class, new TextBubbleBinder());
        adapter.register(TimeMessage.class, new TimeBinder());
        adapter.register(ThumbMessage.class, new TitleAndPictureViewBinder());
        adapter.register(TitledMessage.class, new TitledMessageViewBinder());
        adapter.register(PlainTextItem.class, new UserBubbleBinder());
        adapter.register(WeatherItem.class, new WeatherBinder());
        adapter.register(WeatherItem2.class, new WeatherViewBinder());
        // A vertical linear list, so position 0 is the top of the screen and items.size() - 1 the
        // newest message at the bottom.
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(adapter);

        // The send button and the keyboard's action both go through sendInput, so typed text
        // always takes the same path.
        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInput();
            }
        });
        // Any editor action sends, whatever its actionId, and event may be null here; returning
        // true consumes the action so the keyboard's own default does not also run.
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                sendInput();
                return true;
            }
        });
        // The talk button's touches drive the record callbacks below; recognized speech arrives in
        // onResult.
        StartRecordUtils.getInstance().bindTouchListener(findViewById(R.id.talk_button), this);
        RecognizeVoice.init(this);
        SemanticTools.instance();

        // Registration comes before the first history request, so a reply posted back to this
        // screen finds a subscriber.
        EventBus.getDefault().register(this);
        historyDaoOperator = new HistoryDaoOperator(this);
        historyRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                historyDaoOperator.postHistory();
            }
        });
        // The paging state lives in a shared database helper, so it is reset before the first page
        // is asked for; a new screen then starts from the first page rather than where an earlier
        // screen stopped.
        DatabaseHelper2.getInstance(getApplicationContext()).resetPaging();
        historyDaoOperator.postFirstHistory();

        // opening is true here: a pushed reply is already in the history page, so it is not added
        // a second time.
        showStartMessage(getIntent(), true);
    }

    /**
     * A running screen brought forward gets its new intent here; setIntent makes later getIntent
     * calls return it. opening is false because no history reload happens, so a pushed reply must
     * be added directly.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showStartMessage(intent, false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Weibo helper while one is held, whatever the request code,
        // since the sign-in result comes back through this method.
        if (weiboLoginOperator != null) {
            weiboLoginOperator.handleActivityResult(requestCode, resultCode, data);
        }
        // The check is on the result code, not the request code, so a 901 answer resumes the query
        // whichever request started that screen.
        if (resultCode == CAR_INFO_DONE) {
            // The car's details are now complete: the violation query the user asked for runs.
            new ViolationHandler().handle(new ListItemBuilder());
        }
    }

    /**
     * What the screen was opened with: a guide (title and text), a pushed reply (flag 1), a failed
     * WeChat sign-in (status -1). The receiver keeps a pushed reply in history, so a screen that
     * opens fresh already shows it with its first history page.
     */
    private void showStartMessage(Intent intent, boolean opening) {
        String guildContent = intent.getStringExtra("guildContent");
        // Example: flag 1 with guildContent "C" adds a TextBubbleMessage "C" only on a new intent.
        // With no flag, a guildTitle "T" and a guildContent "C" give TitledMessage("T", "C"). With
        // neither flag nor guildContent nothing is added.
        if (intent.getIntExtra("flag", 0) == 1) {
            if (!opening) {
                add(new TextBubbleMessage(guildContent));
            }
        } else if (guildContent != null) {
            add(new TitledMessage(intent.getStringExtra("guildTitle"), guildContent));
        }
        // Checked separately from the branch above, so one intent can add both a guide and the
        // failure bubble.
        if (intent.getIntExtra("status", 0) == -1) {
            add(new TextBubbleMessage("微信登录失败"));
        }
    }

    private void sendInput() {
        // The field is read and cleared before dispatch. An empty field is still dispatched as an
        // empty string, because nothing here checks it.
        String text = inputText.getText().toString();
        inputText.setText("");
        CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText(text);
    }

    private void add(BaseMessage message) {
        // Example: with 3 messages shown, the new one goes to index 3; that single position is
        // notified and scrolled to, so the newest message is visible.
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        messageList.scrollToPosition(items.size() - 1);
    }

    private void addAndSpeak(BaseMessage message) {
        // The message is shown before its ttsPlayString is spoken, so the text appears while the
        // speech starts.
        add(message);
        RecognizeVoice.startVoice(message.ttsPlayString, ttsPlayHandler);
    }

    /** A history page comes newest first; it goes above what is shown, oldest at the top. */
    private void prepend(List<BaseMessage> page) {
        // The pull-down spinner stops for every page, even an empty one.
        historyRefresh.setRefreshing(false);
        // The page is copied so that reversing it leaves the event's own list unchanged.
        List<BaseMessage> messages = new ArrayList<>(page);
        Collections.reverse(messages);
        // Example: a page [c, b, a] is reversed to [a, b, c] and inserted at index 0, ahead of
        // what is shown; positions 0 to 2 are then notified. An empty page inserts nothing.
        items.addAll(0, messages);
        adapter.notifyItemRangeInserted(0, messages.size());
    }

    /**
     * Every handler uses ThreadMode.MAIN, so events posted from worker threads still touch items
     * and the adapter on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdd(AddModel event) {
        add(event.baseItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAndTts(AddAndTtsModel event) {
        addAndSpeak(event.baseItem);
    }

    /**
     * Handled exactly like AddAndTtsModel: the message is shown and spoken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAndTtsHeard(AddAndTtsHeardModel event) {
        addAndSpeak(event.baseItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchNearby(SearchNearbyModel event) {
        add(event.searchNewarbyItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityJump(ActivityJumpModel event) {
        // With a flag, the bundle is not used: only the flag goes into the intent, and the screen
        // is started for a result.
        Intent intent = new Intent(this, event.activityClass);
        if (event.flag != null) {
            // The car details page: its answer CAR_INFO_DONE lets the violation query go on.
            intent.putExtra("flag", event.flag);
            startActivityForResult(intent, CAR_INFO_DONE);
            return;
        }
        if (event.bundle != null) {
            intent.putExtras(event.bundle);
        }
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityJumpForResult(ActivityJumpForResultModel event) {
        Intent intent = new Intent(this, event.activityClass);
        if (event.bundle != null) {
            intent.putExtras(event.bundle);
        }
        // The poster chooses the request code. On return, onActivityResult acts only through the
        // Weibo helper and the 901 result code.
        startActivityForResult(intent, event.requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginBack(LoginBack event) {
        // loginType indexes this array, so it must be 0, 1 or 2.
        String[] ways = {"手机", "微博", "微信"};
        addAndSpeak(new TextBubbleMessage(ways[event.loginType] + "登录成功"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipLogin(TipLoginModel event) {
        add(new RegisterItem(event.content));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelativeQuestion(RelativeQuestionModel event) {
        showQuestions(event.huaShu, event.jpushMessage);
    }

    private void showQuestions(String huaShu, JpushMessage message) {
        // The list is built from each related question's text, in order; getQuestionsRelate must
        // not be null here, and the push path checks this before calling.
        ArrayList<String> questions = new ArrayList<>();
        for (JpushMessage.QuestionsRelateBean question : message.getQuestionsRelate()) {
            questions.add(question.getQuestion());
        }
        add(new OptionsMessage(huaShu, questions, null));
        // The push path passes a null huaShu, so those options are shown without speech.
        if (huaShu != null) {
            RecognizeVoice.startVoice(huaShu, ttsPlayHandler);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpCardView(JumpCardViewModel event) {
        // The line is spoken and shown first, so the cards appear directly below it.
        addAndSpeak(new TextBubbleMessage(event.huaShu));
        add(new JumpCardItem2(event.cards, event.type, event.question));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToDiDi(JumpToDiDiModel event) {
        DIOpenSDK.a(this, event.params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarConsulateConfirm(CarConsulateConfirmModel event) {
        // Only a confirmation is acknowledged; any other type adds nothing.
        if (event.type == ConfirmMessage.TYPE_CONFIRM) {
            addAndSpeak(new TextBubbleMessage("好的，小道已为您咨询汽车专家，专家回复后会通知您"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLTPChoiceSuccess(LTPChoiceSuccessModel event) {
        // The chosen parse result goes back into the dispatcher as a result, not as raw text, so
        // recognition is not repeated.
        CarMasterRecognizedispatchUtils.getInstance().dispatch(event.aiRecognizeResultEntity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLTPError(LTPErrorModel event) {
        addAndSpeak(new TextBubbleMessage("语义分析失败"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIflyRecognizeError(IflyRecognizeErrorModel event) {
        addAndSpeak(new TextBubbleMessage("语义理解失败"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstHistory(FirstHistoryModel event) {
        // The first page and the later pages are both placed above the messages already shown.
        prepend(event.dataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistory(HistoryModel event) {
        prepend(event.dataList);
    }

    /** A song found: its card is shown and it starts playing. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusic(MusicModel event) {
        // event.musicItem must be a MusicMessage, or the cast throws.
        final MusicMessage music = (MusicMessage) event.musicItem;
        add(music);
        // With no url the card is shown but nothing plays, and playing is left as it was.
        if (music.url != null) {
            // Set before play starts so the card is drawn as playing. The two callbacks below both
            // clear it and redraw the row, found again by indexOf, because prepended history pages
            // move its position.
            music.playing = true;
            PlayMusicWithUrl.getInstance().play(music.url, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    music.playing = false;
                    adapter.notifyItemChanged(items.indexOf(music));
                }
            }, music, new DoneCallback() {
                @Override
                public void onDone() {
                    music.playing = false;
                    adapter.notifyItemChanged(items.indexOf(music));
                }
            });
        }
    }

    /** A place to go to: said and shown on the map. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMap(MapModel event) {
        addAndSpeak(new TextBubbleMessage(event.ttsString));
        MapActivity.startMapActivityForPoi(this, event.location, null, "AIMessageActivity");
    }

    /** The numbers found: one is called at once, several are offered to pick from. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneCaller(PhoneCallerModel event) {
        addAndSpeak(event.baseItem);
        final List<PhoneNumTools.AddressBookUser> callers = event.callers;
        // Exactly one number is called directly. Any other count, including zero, goes to the
        // sheet, which then has one action per caller.
        if (callers.size() == 1) {
            CJCallPhone.callPhone(callers.get(0).getPhone());
            return;
        }
        CJSheet.showSheetWithActionReturn(new CJSheet.OnActionReturn() {
            @Override
            public Action[] getAction() {
                Action[] actions = new Action[callers.size()];
                for (int i = 0; i < actions.length; i++) {
                    // The action order matches callers, so the tag in the click is an index into
                    // callers. Example: callers A and B give actions "A 123" and "B 456", and tag
                    // 1 calls B's number.
                    actions[i] = new Action(callers.get(i).getName() + " " + callers.get(i).getPhone());
                }
                return actions;
            }

            @Override
            public OnSheetItemClick getSheetItemClick() {
                return new OnSheetItemClick() {
                    @Override
                    public void onItemClick(View view, int tag) {
                        // The sheet is closed before calling so it does not stay open behind the
                        // dialer.
                        CJSheet.dismissSheetPopWindow();
                        CJCallPhone.callPhone(callers.get(tag).getPhone());
                    }
                };
            }
        });
    }

    /** A push arrived while the chat is on top: its message joins the list. */
    @Override
    public void onAIMessageArrive(int aiFlagBit, Object aiMessage) {
        // The cast comes before the switch, so aiMessage must be a JpushMessage whenever it is not
        // null.
        JpushMessage message = (JpushMessage) aiMessage;
        switch (aiFlagBit) {
            // Flags 0 and 1 show the saved last push's answer instead of the message, and return
            // before the related questions.
            case 0:
            case 1:
                add(new TextBubbleMessage(PreferencesUtils.getInstance().getLastPush().answer));
                return;
            case 2:
                add(new TextBubbleMessage(message.getContent()));
                break;
            case 3:
                add(new ThumbMessage(message.getTitle(), message.getThumb(), message.getGuildUrl(), message.getPushTime()));
                break;
            case 5:
                add(new NewsMessage(message.getFlag(), message.getTitle(), message.getContent(),
                        message.getNewsUrl(), message.getPushTime()));
                break;
            case 7:
                add(new PushPictureMessage(message.getFlag(), message.getTitle(), message.getContent(),
                        message.getGuildUrl(), message.getNewsUrl(), message.getPushTime()));
                break;
            // Flags other than 0, 1, 2, 3, 5 and 7 add nothing and offer no questions.
            default:
                return;
        }
        // Only flags 2, 3, 5 and 7 reach here; their related questions are offered without speech.
        if (message.getQuestionsRelate() != null && !message.getQuestionsRelate().isEmpty()) {
            showQuestions(null, message);
        }
    }

    /** A "点击查看详情" answer tapped: its title is asked about. */
    @Override
    public void onClick2(View view) {
        // The view must be a TextView. Example: "保养周期(点击查看详情)" becomes "保养周期" and is dispatched as
        // if typed.
        String text = ((TextView) view).getText().toString().replace("(点击查看详情)", "");
        CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText(text);
    }

    /** An option tapped: it is said as the answer. */
    @Override
    public void onItemClick(View view, int position) {
        // position is not used; the tapped view's own text is dispatched.
        CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText(((TextView) view).getText().toString());
    }

    /** An expert's voice reply played to its end. */
    @Override
    public void onCompleted() {
        stopRotate();
    }

    /** While the assistant speaks its avatar turns. */
    public void startRotate() {
        // The pivot is 0.5 of the view's own width and height, so the avatar turns about its
        // centre, a full turn every 2000 ms. It repeats at constant speed until stopRotate clears
        // it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        robotAvatar.startAnimation(rotate);
    }

    public void stopRotate() {
        robotAvatar.clearAnimation();
    }

    @Override
    public void onRecordStart() {
        // Any speech in progress is stopped when recording begins, so playback does not run over
        // the user's voice.
        RecognizeVoice.stopVoice();
    }

    /**
     * These record callbacks need no action on this screen; only the recognized text in onResult
     * goes on.
     */
    @Override
    public void onRecordFinish() {
    }

    @Override
    public void onEnterCancel() {
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onExitCancel() {
    }

    @Override
    public void onResult(String text) {
        // Recognized speech follows the same path as typed text.
        CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText(text);
    }

    @Override
    public void onVolumeChanged(int mVolume) {
    }

    @Override
    public void onError() {
    }
}
