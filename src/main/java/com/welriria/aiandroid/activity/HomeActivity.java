/*
 * Drives the home screen and a GPS-based driving report. init reads the stored user and opens
 * LoginActivity when its id is 0. It builds the toolbar, the drawer and a one-column list whose
 * HomeAdapter is filled later by the banner request and by handler's car-master request, and it
 * starts voice wake-up that clicks aiButton. Lifecycle callbacks refresh the drawer through
 * updateUserInfo and pause, resume or release the recognizer. beginRecordTrace keeps all trip
 * state in fields: after a sustained 20 km/h start it feeds getAccelerated and getTurns and
 * tallies speed-band time. A mostly idle 180-second window ends the trip and calls
 * upDrivingRecord.
 */
package com.welriria.aiandroid.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.Point;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welriria.aiandroid.AIMessage.builder.PairMessage;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.HomeAdapter;
import com.welriria.aiandroid.listener.LocationDispatcher;
import com.welriria.aiandroid.listener.LocationListener2;
import com.welriria.aiandroid.model.CarMaster;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.network.HttpRequest;
import com.welriria.aiandroid.network.ResponseCallback;
import com.welriria.aiandroid.protectProcess.ServiceStarter;
import com.welriria.aiandroid.receiver.GuideDialogHandler;
import com.welriria.aiandroid.receiver.ReplyDialogHandler;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.util.SpeechRecognizerUtils;
import com.welriria.aiandroid.view.CJAllDialog;
import com.welriria.aiandroid.view.CardOfMap;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.HomeSliderView;
import com.welriria.aiandroid.view.RoundImageView;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HomeAdapter calls back into onGuildItemClick through this interface when a guide card is tapped.
 */
public class HomeActivity extends BaseActivity implements HomeAdapter.OnGuildItemClickListener{
    /**
     * The Bind fields are package-private because HomeActivity$$ViewBinder assigns them directly.
     * init and bindListener dereference them, so binding must already have run.
     */
    @Bind(R.id.mRl_home)
    RelativeLayout relativeLayout;
    @Bind(R.id.tb_custom)
    Toolbar mToolbar;
    @Bind(R.id.dl_left)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.mRv_home)
    RecyclerView mRvHome;
    @Bind(R.id.feedBackMenu)
    TextView feedBackMenuItem;
    @Bind(R.id.mTv_settings)
    TextView mTvSettings;
    /**
     * Created in init. It links the drawer to the toolbar's home button and is registered as the
     * drawer listener, so the icon follows the drawer state.
     */
    ActionBarDrawerToggle mDrawerToggle;
    @Bind(R.id.tv_drivingRecord)
    TextView tv_drivingRecord;
    @Bind(R.id.drawer_avatar)
    RoundImageView mIvDrawerAvatar;
    @Bind(R.id.tagsRoot)
    LinearLayout tagsRootLayout;
    @Bind(R.id.drawer_username)
    TextView mTvDrawerUsername;
    @Bind(R.id.drawer_car)
    TextView mTvDrawerCar;
    @Bind(R.id.ai_button)
    ImageButton aiButton;

    /**
     * Fed asynchronously after creation: getBanner replaces its slider views and handler appends
     * the car-master cards.
     */
    HomeAdapter homeAdapter;

    /**
     * Cached copy of the stored user, reloaded from PreferencesUtils in init, onNewIntent and
     * updateUserInfo. An id of 0 means no one is logged in.
     */
    private User user;

    private LocationClient lc;

    private BaiduMap baiduMap;

    private Overlay marker;

    private BDLocation preLocation;

    /**
     * Screen size in pixels, captured once in init. scaleAIButton uses the width to work out how
     * far to slide the button.
     */
    private int window_width;
    private int window_height;

    /**
     * True while aiButton is shrunk. The fling listener flips it so each animation runs only when
     * the state actually changes.
     */
    private Boolean isAIButtonScale;

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    /**
     * Wall-clock timestamps in ms of the previous and the current location fix. initSet sets
     * currentTime and the listener then moves it into preTime, so their difference is the time
     * step behind every duration and acceleration.
     */
    private long preTime = 0;
    private long currentTime = 0;

    /**
     * describe:急加速，急转弯，仪表数据
     */
    private double preSpeed = 0.0;
    private double preAccelerated = 0.0;
    /**
     * Peak speed in km/h over the trip, reset to 0 by clearData.
     */
    private double highestSpeed;
    private double lowestSpeed;
    /**
     * Counts of sudden accelerations and brakes, maintained by getAccelerated and sent by
     * upDrivingRecord.
     */
    private int accelarates;
    private int brakes;
    /**
     * Per-band driving time in ms, each increased by the fix-to-fix time step while recording.
     * Speeds above 0 and up to STOP_SPEED fall into no band.
     */
    private long recordIdleSpeedTime;// 怠速
    private long recordLowSpeedTime;// 低速
    private long recordMidSpeedTime;// 中速
    private long recordHighSpeedTime;// 高速
    /**
     * Trip distance in meters, summed from DistanceUtil between consecutive fixes.
     */
    private double recordTotalDistance;// 总路程
    private long recordTotaTime;// 总时长
    /**
     * Position of the previous fix. initSet seeds it on the first fix, so the first distance comes
     * out as 0.
     */
    private LatLng preLatLng;
    /**
     * When true, the next fix seeds preLatLng and preTime. resetStates sets it again so each new
     * trip starts from a fresh point.
     */
    private boolean isFirst = true;

    /**
     * Milliseconds spent above START_TELL_SPEED inside the 20-second start window; judged against
     * PRERECORD_TIME.
     */
    private long preAboveStandardTime;// 20秒20公里以上累计时长
    private boolean sameAccelerateEventLock = false;
    private boolean sameBrakeEventLock = false;

    /**
     * Start-detection flags, used in order. firstTouchTwenty waits for the first fix at 20 km/h or
     * more. firstFiveStartTimeLock then stamps the window start exactly once. isTellingFiveMinutes
     * keeps the window open until it is judged.
     */
    private boolean firstTouchTwenty = true;
    /**
     * True while waiting for a trip to start. It is cleared when the 20-second window qualifies,
     * which also sets startRecordLock.
     */
    private boolean beforeRecordLock = true;
    private boolean firstFiveStartTimeLock = false;
    private boolean isTellingFiveMinutes = false;
    private long finalFirstFiveStartTime;

    /**
     * True while a trip is being recorded. Only then do the acceleration, turn, band and
     * stop-window tallies run.
     */
    private boolean startRecordLock = false;

    /**
     * True while no stop window is open. A fix at speed 0 clears it and stamps
     * finalAfterThirtyStartTime as the window start.
     */
    private boolean afterRecordTimeLock = true;
    private long finalAfterThirtyStartTime;
    /**
     * Tallies for the open stop window, in ms and meters. On a confirmed stop they are subtracted
     * from the trip totals, so the parked tail is not reported.
     */
    private long afterIdelSpeedTime;
    private long afterZeroSpeedTime;
    private long afterLowSpeedTime;
    private long afterMidSpeedTime;
    private long afterHighSpeedTime;
    private double aftRecordTotalDistance;
    /**
     * Set while acceleration stays outside the ACCELERATION_UP/DOWN band, so one long surge counts
     * once rather than at every fix.
     */
    private boolean acceleratorLock = false;
    /**
     * Fraction threshold: a window qualifies only when its qualifying time is strictly above 0.8
     * of its length.
     */
    private final double LITE = 0.8;
    /**
     * Acceleration band in m/s². It is compared with the value getAccelerated derives from speeds
     * converted out of km/h.
     */
    private final double ACCELERATION_UP = 3.0;
    private final double ACCELERATION_DOWN = -3.0;
    /**
     * Speed in km/h that triggers trip detection and that must be sustained during the start
     * window.
     */
    private final double START_TELL_SPEED = 20;
    /**
     * Window lengths in ms: 20 s for the start window and 180 s for the stop window.
     */
    private final long PRERECORD_TIME = 20000;
    private final long AFTRECORD_TIME = 180000;
    /**
     * Meters a fix must move away from the last turn sample before getTurns adds it to the window.
     */
    private final double TURN_DISTANCE = 2;
    /**
     * Speed band edges in km/h: exactly 0 is idle, above STOP_SPEED up to 40 is low, above 40 up
     * to 80 is mid, and above 80 is high.
     */
    private final double SPEED_A = 0;
    private final double SPEED_B = 40;
    private final double SPEED_C = 80;
    private final double STOP_SPEED = 8;
    /**
     * Sharp-turn rule: the average heading change must be above 25 degrees. In addition, one of
     * these must hold: a peak speed above 30 km/h, a peak absolute acceleration above 2.5 m/s², or
     * a peak gyroscope sum above 2.4.
     */
    private final double TURN_ANGLE = 25;
    private final double TURN_SPEED = 30;
    private final double TURN_ACC = 2.5;
    private final double TURN_GYRO = 2.4;

    /**
     * Car-master cards parsed in handler. onGuildItemClick indexes into this list, so it stays
     * null until that response arrives.
     */
    private ArrayList<CarMaster> carMasterArrayList;
    @Override
    protected void init(Bundle savedInstanceState) {

        Log.e("home", "init: ",null);

        user = PreferencesUtils.getInstance().getUser();
        MainApplication.log("user=====" + user.getId());

        // A logged-out user gets the login screen, started for a result. The location service
        // starts only for a known user.
        if (user.getId() == 0L) {
            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
        } else {
            // install service
            ServiceStarter.startLocationService(this);
        }

        // Wake-up reuses the button's click handler, so a spoken wake word opens the same
        // AIMessageActivity screen as a tap.
        speechRecognizerUtils = new SpeechRecognizerUtils(this,new SpeechRecognizerUtils.OnwakeupCallback() {
            @Override
            public void onWakeup() {
                aiButton.performClick();
            }
        });
        speechRecognizerUtils.startWakeup();

        // Looks the toolbar up again by the same id ButterKnife used. It has to be installed as
        // the support action bar before getSupportActionBar is called below.
        mToolbar = (Toolbar) findViewById(R.id.tb_custom);
        //不显示标题
        mToolbar.setTitle("");
        //支持ToolBar
        setSupportActionBar(mToolbar);
        //左上角返回
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.open, R.string.close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }
        };
        // syncState aligns the drawer icon with the drawer's current state. Adding the toggle as a
        // listener then keeps the icon in step with later slides.
        mDrawerToggle.syncState();
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        window_width = dm.widthPixels;
        window_height = dm.heightPixels;

        // The adapter starts with no car-master cards and a single placeholder slide. Both are
        // replaced once the network responses arrive.
        ArrayList<CarMaster> datas = new ArrayList<>();

        isAIButtonScale = false;

        List<HomeSliderView> list = new ArrayList<>();
        list.add(new HomeSliderView(HomeActivity.this, "2130837888", ""));

        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        mRvHome.setLayoutManager(layoutManager);
        // Gives every item a 5 dp margin on all four sides, so neighbouring items end up 10 dp
        // apart.
        mRvHome.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = DensityUtils.dp2px(5);
                outRect.set(space, space, space, space);
            }
        });

        homeAdapter = new HomeAdapter(this, onSizeControlClick, HomeActivity.this, datas, list);
        mRvHome.setAdapter(homeAdapter);


        // Three requests start from here: the banners, the car masters into handler, and the push
        // id inside updateUserInfo. Their results can arrive in any order.
        getBanner();
        bindListener();
        HttpRequest.request(0,handler,"http://203.0.113.10:9090/api/app/getCarMaster",null,JsonParser.getCollectionType(CarMaster.class));

        updateUserInfo();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A relaunch whose homeFlag is recordDetailActivity only forwards to UserInfoActivity. Any
        // other relaunch re-checks the login.
        super.onNewIntent(intent);
        String homeFlag = intent.getStringExtra("homeFlag");
        if ("recordDetailActivity".equals(homeFlag)){
            startActivity(new Intent(HomeActivity.this,UserInfoActivity.class));
        }else {
            if (PreferencesUtils.getInstance().isJpush()){
                JPushInterface.onResume(getApplicationContext());
            }

            user = PreferencesUtils.getInstance().getUser();
            MainApplication.log("onRestart==" + user.getId());
            // When the stored user is logged out, the activity finishes.
            if (user.getId()==0L){
                MainApplication.log("finish==" + user.getId());
                // Finishing also stops push, so a logged-out device stops receiving notifications.
                // The return skips the refresh and the service start, which both need a user.
                finish();
                JPushInterface.stopPush(getApplicationContext());
                return;
            }
            updateUserInfo();

            ServiceStarter.startLocationService(this);

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Refreshes the drawer text and tags on return from screens, such as settings or user
        // info, that can change the stored user.
        updateUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        speechRecognizerUtils.resumeListening();
        // The guide dialog shows on every resume while isTouched is set. Otherwise the reply
        // dialog shows when isShow is set, and isShow is cleared right away so that dialog appears
        // once.
        if (PreferencesUtils.getInstance().isTouched()){
            MainApplication.log("onResum====");
            CJAllDialog cjAllDialog = new CJAllDialog(this);
            cjAllDialog.setContent(new GuideDialogHandler());
            cjAllDialog.show();
        }

        if (!PreferencesUtils.getInstance().isTouched() && PreferencesUtils.getInstance().isShow()){
            CJAllDialog dialog = new CJAllDialog(this);
            dialog.setContent(new ReplyDialogHandler());
            dialog.show();
            PreferencesUtils.getInstance().setShow(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening while the screen is hidden; onResume resumes it.
        speechRecognizerUtils.pause();

    }

    /**
     * Created in init and used by every later lifecycle callback, so those callbacks assume init
     * has already run.
     */
    private SpeechRecognizerUtils speechRecognizerUtils;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the recognizer can continue with the permission requests it
        // started.
        speechRecognizerUtils.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        Log.e("home", "onDestroy: ",null);
        super.onDestroy();
        // Releases the recognizer and stops gyroscope updates if getTurns registered them. It then
        // releases the application's resources.
        speechRecognizerUtils.release();
        if (gyroListener != null) {
            ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(gyroListener);
        }
        ((MainApplication) getApplication()).release();
        // The map card sits at adapter position 1, and its map view is destroyed only if that
        // holder is still attached. findViewHolderForAdapterPosition returns null for an item that
        // is not laid out.
        HomeAdapter.MapViewHolder viewHolder = (HomeAdapter.MapViewHolder) mRvHome.findViewHolderForAdapterPosition(1);
        if (viewHolder !=null && viewHolder.mCmBdMap != null){
            viewHolder.mCmBdMap.destroy();
        }
        
    }

    //bar上绑定布局文件
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu. Item clicks are handled by the toolbar listener
        // set in bindListener.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    /**
     * Rebuilds the drawer header from the stored user and sends the push id. It is called from
     * init, onRestart and onNewIntent, and the tag-view reuse below keeps repeated calls from
     * piling up views.
     */
    private void updateUserInfo(){
        // The avatar is loaded into a 72 dp square. The load is skipped when the URL is null or
        // empty, which leaves the current image in place.
        int pixSize = DensityUtils.dp2px(72);
        user = PreferencesUtils.getInstance().getUser();
        if (user.getUserImage() != null && !"".equals(user.getUserImage()))
            Picasso.with(HomeActivity.this).load(user.getUserImage()).resize(pixSize, pixSize).placeholder(R.drawable.placeholder_img).into(mIvDrawerAvatar);

        mTvDrawerUsername.setText(user.getUserName());
        mTvDrawerCar.setText(user.getUserCarType());

        HashSet<String> stringHashSet = user.getUserTags();
        Log.e("====", "updateUserInfo: "+stringHashSet,null);
        // Shows at most four tags, in the set's iteration order. Existing children of
        // tagsRootLayout are reused by index, and a new TextView is appended only when none exists
        // at that index. Children beyond the tag count keep their old text. For example, three
        // tags with five children rewrite children 0 to 2 and leave 3 and 4 untouched.
        if (user.getId() != 0L && stringHashSet !=  null && stringHashSet.size()>0){
            Iterator<String> iterator = stringHashSet.iterator();
            int isfor = 0;
            while (iterator.hasNext() && isfor < 4){
                String tagTxt = iterator.next() + " ";
                TextView tagView;
                if (isfor < tagsRootLayout.getChildCount()){
                    tagView = (TextView) tagsRootLayout.getChildAt(isfor);
                }else {
                    tagView = null;
                }

                if (tagView == null){
                    tagView = new TextView(this);
                    tagsRootLayout.addView(tagView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                tagView.setText(tagTxt);
                tagView.setTextColor(Color.WHITE);
                tagView.setTextSize(15);

                isfor++;
            }
        }

        // The registration id is sent together with the user id. The upload is skipped when the id
        // is empty or null, and its response is ignored.
        String jpushId = JPushInterface.getRegistrationID(this);
        Map<String,Object> pushParams = new HashMap<>();
        pushParams.put("uid",user.getId()+"");
        pushParams.put("jpushid",jpushId);
        if (!"".equals(jpushId) && jpushId != null){
            RequestManager.getInstance().request(0,"http://203.0.113.10:9090/api/app/updatePushId" , pushParams, new RequestCallback() {
                @Override
                protected void onSuccess(Object jsonObject) {
                    onPushIdUpdated((JSONObject) jsonObject);
                }

                protected void onPushIdUpdated(JSONObject jsonObject) {

                }

                @Override
                protected void onError(Exception exception) {

                }
            });
        }
    }

    /**
     * Receives the car-master list. handleResponse unwraps the JSON envelope itself: it requires
     * code equal to "200", parses content into the list type passed with the request, stores it in
     * carMasterArrayList and appends it to the adapter. A null parse or any other code reports 400
     * through fail instead.
     */
    ResponseCallback<ArrayList<CarMaster>> handler = new ResponseCallback<ArrayList<CarMaster>>() {
        @Override
        public void success(ArrayList<CarMaster> data) {
            addBanners(data);
        }

        @Override
        public void handleResponse(String rawResponse, JavaType javaType) {

            ObjectNode objectNode = JsonParser.parseObjectNode(rawResponse);

            if (objectNode == null || !"200".equals(objectNode.get("code").asText())) {
                fail(400, "");
                return;
            }

            carMasterArrayList = JsonParser.parseValue(objectNode.get("content").toString(), javaType);
            addBanners(carMasterArrayList);
        }

        public void addBanners(ArrayList<CarMaster> carMasters){
            homeAdapter.addBanner(carMasters);
        }

        @Override
        public void fail(int statusCode, String errorMessage) {
            // Shows the status code in a short toast; no retry is made.
            Toast.makeText(HomeActivity.this, statusCode + ",net work error", Toast.LENGTH_SHORT).show();
        }
    };

    //请求广告
    private void getBanner() {

        // Each entry of content becomes one slide built from guildImg, guildUrl and guildTitle.
        // The finished list replaces the adapter's slides, including the placeholder from init. A
        // missing key raises JSONException, which drops the whole list and keeps the old slides.
        RequestManager.getInstance().request("http://203.0.113.10:9090/api/app/getBannerGuild",null, new RequestCallback() {
            @Override
            protected void onSuccess(Object jsonObject) {
                onBannerLoaded((JSONObject) jsonObject);
            }

            protected void onBannerLoaded(JSONObject jsonObject) {
                Log.i("Home_Banner", jsonObject.toString());


                JSONArray jsonArray;
                try {

                    jsonArray = jsonObject.getJSONArray("content");

                    List<HomeSliderView> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        //读取键值对
                        JSONObject mBannerObject = jsonArray.getJSONObject(i);
                        list.add(new HomeSliderView(HomeActivity.this, mBannerObject.getString("guildImg"), mBannerObject.getString("guildUrl"), mBannerObject.getString("guildTitle")));
                    }

                    homeAdapter.setHomeSliderViews(list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onError(Exception exception) {

            }
        });
    }

    /**
     * Passed to HomeAdapter. It opens the full MapActivity when the map card's size control is
     * tapped.
     */
    CardOfMap.OnSizeControlClickListener onSizeControlClick = new CardOfMap.OnSizeControlClickListener() {
        @Override
        public void onClick3() {

            Intent intent = new Intent();
            intent.setClass(HomeActivity.this, MapActivity.class);
            startActivity(intent);

        }
    };

    /**
     * 绑定点击事件
     */
    private void bindListener() {

        // A fling with positive velocityY shrinks the button once, and a negative one restores it.
        // isAIButtonScale stops repeated flings in the same direction from replaying the
        // animation. Returning false lets the RecyclerView still perform the fling.
        mRvHome.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                Log.i("Home_Scroll:", velocityY + "");
                if (velocityY > 0 && !isAIButtonScale) {
                    Log.i("Home_Scroll:", "缩小");
                    isAIButtonScale = true;
                    scaleAIButton();
                } else if (velocityY < 0 && isAIButtonScale) {
                    Log.i("Home_Scroll:", "放大");
                    isAIButtonScale = false;
                    openAIButton();
                }
                return false;
            }
        });

        // Opens the assistant chat with a fixed greeting as its title and opening message.
        aiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, AIMessageActivity.class);
                intent.putExtra("guildTitle", "主人你好！");
                intent.putExtra("guildContent","Hi！小道在此！特别热心肠的小道！\n车有问题？问我问我\n出去找不着道儿？问我问我\n有啥好听的歌？问我问我\n明天下不下雨？问我问我 \n就是爱帮人，快来问我吧");
                startActivity(intent);
            }
        });

        mTvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, SettingsActivity.class);
                // Started for a result so that onActivityResult can react to result code 222 or
                // 111.
                startActivityForResult(intent, 111);
            }
        });

        feedBackMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        });

        tv_drivingRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, LastRecordActivity.class);
                startActivity(intent);
            }
        });

        // Only the message item is handled here; returning false leaves every other item to
        // default handling.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.home_message) {
                    Intent intent = new Intent(HomeActivity.this, MessageCenterActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });

        mIvDrawerAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startActivity(HomeActivity.this);
            }
        });
    }

    /**
     * 卡片点击，打开对应的引导对话
     */
    @Override
    public void onGuildItemClick(View view, int postion) {
        // Cards start at adapter position 3, so position 3 maps to index 0 and position 5 to index
        // 2. This relies on handler having filled the list. Literal backslash-n pairs in the
        // content become real line breaks.
        Intent intent = new Intent(this, AIMessageActivity.class);

        CarMaster carMaster = carMasterArrayList.get(postion - 3);
        intent.putExtra("guildTitle", carMaster.getTitle());
        intent.putExtra("guildContent", carMaster.getContent2().replace("\\n", "\n"));
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        MainApplication.log("===resultCode===" + resultCode);
        // The result code, not the request code, decides the action. 222 clears the stored login
        // and opens LoginActivity again. 111 finishes when no user is stored any more. Any other
        // code is ignored.
        if (resultCode == 222) {
            //logout
            PreferencesUtils.getInstance().logout();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, 0);
            MainApplication.log("start=== longin");
        } else if (resultCode == 111) {
            User user = PreferencesUtils.getInstance().getUser();
            MainApplication.log("id===" + user.getId());
            if (user.getId() == 0L) {
                finish();
            }
        }

    }

    /**
     * Turn-detection state. isFirstTurn seeds the window with the first recorded point.
     * mAccelerator holds the latest value from getAccelerated. preTurnLatLng is the last point
     * added to the window.
     */
    private boolean isFirstTurn = true;
    double mAccelerator = 0;
    private double turnDistance;// 急转弯距离

    private LatLng preTurnLatLng;
    private LatLng currentTurnLatLng;
    /**
     * Sharp-turn count, uploaded and then zeroed by clearData.
     */
    private int turns;
    /**
     * Registered at most once, by getTurns, and unregistered in onDestroy.
     */
    private SensorEventListener gyroListener;
    ArrayList<Double> anglesValues = new ArrayList<>();
    /**
     * Parallel sliding windows of up to six entries: positions, speeds in km/h and accelerations.
     * gyros collects gyroscope sums between judgements, at the sensor's own rate.
     */
    ArrayList<LatLng> angles = new ArrayList<>();
    ArrayList<Double> speeds = new ArrayList<>();
    ArrayList<Double> acceralates = new ArrayList<>();
    ArrayList<Double> gyros = new ArrayList<>();

    /**
     * 按钮缩放动画,base position: right-bottom 角
     */
    private void scaleAIButton() {
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // Slides the button by toX horizontally and toY vertically while halving its size; integer
        // division rounds the offsets down. For example, window_width 1080 and a 180-pixel button
        // give toX = 540 - 60 = 480 and toY = 60 * 2 = 120. The scale animators have only an end
        // value, so they start from the current scale.
        int offset = aiButton.getWidth();
        int toX  = (window_width / 2) - (offset)/3;
        int toY  = ((offset)/3)*2;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(aiButton, "translationX", 0, toX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(aiButton, "translationY", 0, toY);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(aiButton, "scaleX", 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(aiButton, "scaleY", 0.5f);

        animatorSet.play(translationX).with(translationY).with(scaleX).with(scaleY);//动画同时开始
        animatorSet.start();
    }

    /**
     * 按钮放大动画
     */
    private void openAIButton() {
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // Returns translation and scale to their resting values from wherever the button currently
        // is, because each animator has only an end value.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(aiButton, "translationX", 0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(aiButton, "translationY", 0);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(aiButton, "scaleX", 1.f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(aiButton, "scaleY", 1.f);

        animatorSet.play(translationX).with(translationY).with(scaleX).with(scaleY);//动画同时开始
        animatorSet.start();
    }

    /**
     * 用户更换的时候 更新UI
     *
     * @param userName
     */
    private void setUseName(String userName) {
        mTvDrawerUsername.setText(userName);
    }

    /**
     * 用户更换头像的时候 更新UI
     *
     * @param url
     */
    private void setUserAvatar(String url) {
        // Uses the same 72 dp size and placeholder as updateUserInfo, so both paths show the
        // avatar alike.
        int pixSize = DensityUtils.dp2px(72);
        Picasso.with(HomeActivity.this).load(url).resize(pixSize, pixSize).placeholder(R.drawable.placeholder_img).into(mIvDrawerAvatar);
    }

    /**
     * 用户更换车型车辆的时候 更新UI
     *
     * @param carModel
     */
    private void setUserCar(String carModel) {
        mTvDrawerCar.setText(carModel);
    }

    /**
     * 评分系统算法
     */
    private void beginRecordTrace() {

        // Registers a listener with LocationDispatcher, and every fix runs the whole report
        // pipeline below. All trip state lives in activity fields, not in the listener.
        LocationDispatcher.getInstance().addListener(new LocationListener2() {

            @Override
            public void onLocationReceived(BDLocation bdLocation) {
                // initSet stamps currentTime. The time step is taken here, before preTime is
                // overwritten further down, so the order of these lines matters.
                initSet(bdLocation);
                final BigDecimal H_PRE_SPEED = new BigDecimal(Double.toString(preSpeed));//前一刻速度
                final BigDecimal H_CUR_SPEED = new BigDecimal(Double.toString(bdLocation.getSpeed()));//当前速度
                final BigDecimal H_D_PRE_CUR_TIME = new BigDecimal(Long.toString(currentTime - preTime));//时间差 毫秒
                // Time step in hours at 8 decimals, used only in the log. For example, 1000 ms
                // gives 0.00027778.
                final BigDecimal H_H_PRE_CUR_TIME = H_D_PRE_CUR_TIME.divide(new BigDecimal("3600000"), 8, BigDecimal.ROUND_HALF_UP);//时间差 小时

                double speed = H_CUR_SPEED.doubleValue();//当前速度(公里/小时)
                LatLng currentLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

                Log.e("行车报告", "前一刻速度：" + H_PRE_SPEED
                        + ",当前速度：" + H_CUR_SPEED
                        + ",前时间戳：" + preTime
                        + ",现时间戳:" + currentTime
                        + ",时间差：" + H_D_PRE_CUR_TIME
                        + ",时间差(小时)：" + H_H_PRE_CUR_TIME

                );

                /**
                 * 当前速度和最高速度（公里/小时）
                 * */
                if (speed > highestSpeed) {
                    highestSpeed = speed;
                    Log.e("行车报告", "最高速度：" + highestSpeed);
                }
                if (speed < lowestSpeed) {
                    lowestSpeed = speed;
                }

                //最近两次行驶过程中的路程（米单位）
                double distance = DistanceUtil.getDistance(preLatLng, currentLatLng);
                Log.e("行车报告", "本次行驶距离：" + distance);

                //重置前一刻数据
                preLatLng = currentLatLng;
                preTime = currentTime;//现在变成前一个时间戳
                preSpeed = speed;//当前变成前一木的时速

                if (beforeRecordLock) {

                    //首次触及20公里/小时测试
                    if (firstTouchTwenty) {
                        // Before the first trigger, a fix under 20 km/h stops here and nothing is
                        // tallied.
                        if (speed < START_TELL_SPEED) return;

                        firstTouchTwenty = false;
                        firstFiveStartTimeLock = true;
                    }

                    //取出20秒开始时间
                    if (firstFiveStartTimeLock) {
                        // Stamped with the same wall clock as currentTime, so the window test
                        // compares plain milliseconds.
                        finalFirstFiveStartTime = System.currentTimeMillis();
                        Log.e("行车报告", "20秒起始时间戳" + finalFirstFiveStartTime);
                        firstFiveStartTimeLock = false;
                        isTellingFiveMinutes = true;
                    }

                    //开始判断20秒是否到了
                    if (isTellingFiveMinutes) {

                        // Inside the window, each fix above 20 km/h adds its time step. For
                        // example, 17000 ms above that speed gives 17000/20000 = 0.85, which is
                        // above LITE, so recording starts. 16000 ms gives 0.80, which is not above
                        // LITE, so detection restarts.
                        Log.e("行车报告", "20秒判断");

                        //没到20秒累积时长
                        if (finalFirstFiveStartTime + PRERECORD_TIME > currentTime) {

                            // 20公里以上累计时长
                            if (speed > START_TELL_SPEED) {
                                preAboveStandardTime += H_D_PRE_CUR_TIME.longValue();
                                Log.e("行车报告", "没到20秒大于20公里/小时时长" + preAboveStandardTime);
                            }

                        } else {

                            Log.e("行车报告", "到了20秒开始判断算法");

                            //符合条件的时长总和(毫秒)
                            BigDecimal H_STANDARD_SPEED_MILLISECOND = new BigDecimal(Long.toString(preAboveStandardTime));
                            //20秒开始判断20公里以上判断结果=适合时长（毫秒）/20000（毫秒）
                            BigDecimal H_STANDARD_SPEED_MICROSECOND = H_STANDARD_SPEED_MILLISECOND
                                    .divide(new BigDecimal(Long.toString(PRERECORD_TIME)), 8, BigDecimal.ROUND_HALF_UP);

                            Log.e("行车报告", "20秒20公里/小时以上：" + H_STANDARD_SPEED_MILLISECOND
                                    + ",20秒20公里/小时占比：" + H_STANDARD_SPEED_MICROSECOND
                            );

                            //判断是否属于符合条件
                            //LITE 0.8 超过80%+
                            if (H_STANDARD_SPEED_MICROSECOND.doubleValue() > LITE) {
                                //判断成功，开始行车报告
                                Log.e("行车报告", "20秒结束 进入行车报告");
                                // Recording begins, and the sample windows are replaced with empty
                                // lists so turn detection starts fresh.
                                beforeRecordLock = false;
                                startRecordLock = true;
                                anglesValues = new ArrayList<>();
                                angles = new ArrayList<>();
                                speeds = new ArrayList<>();
                                acceralates = new ArrayList<>();
                                gyros = new ArrayList<>();
                            } else {
                                //重新开始
                                Log.e("行车报告", "20秒结束 重新20秒判断");
                                // resetStates reopens detection at the 20 km/h trigger.
                                // preAboveStandardTime must be zeroed separately because
                                // resetStates leaves it alone.
                                resetStates();
                                preAboveStandardTime = 0;
                            }

                        }
                    }
                }

                if (startRecordLock) {
                    // Speeds are divided by 3.6 to get m/s and the step by 1000 to get seconds, so
                    // the result is in m/s². getAccelerated runs first so that getTurns stores the
                    // fresh mAccelerator.
                    getAccelerated(H_PRE_SPEED.divide(new BigDecimal("3.6"), 8, BigDecimal.ROUND_HALF_UP),
                            H_CUR_SPEED.divide(new BigDecimal("3.6"), 8, BigDecimal.ROUND_HALF_UP),
                            H_D_PRE_CUR_TIME.divide(new BigDecimal("1000"), 8, BigDecimal.ROUND_HALF_UP));
                    getTurns(bdLocation, speed);
                    /**
                     * 当前速度区间的时间纪录
                     */
                    if (speed == SPEED_A) {
                        // Banding uses the current speed. A speed above 0 and up to STOP_SPEED
                        // lands in no band, but it still counts toward total time. Total time and
                        // distance take every recorded step, whatever the band.
                        recordIdleSpeedTime += H_D_PRE_CUR_TIME.longValue();//怠速
                    } else if (speed > STOP_SPEED && speed <= SPEED_B) {
                        recordLowSpeedTime += H_D_PRE_CUR_TIME.longValue();//低速
                    } else if (speed > SPEED_B && speed <= SPEED_C) {
                        recordMidSpeedTime += H_D_PRE_CUR_TIME.longValue();//中速
                    } else if (speed > SPEED_C) {
                        recordHighSpeedTime += H_D_PRE_CUR_TIME.longValue();//高速
                    }

                    /**
                     * 统计行车报告
                     */
                    recordTotaTime += H_D_PRE_CUR_TIME.longValue();//总时间
                    recordTotalDistance += distance;//总路程
                    Log.e("行车报告", "开始行车报告：怠速时间" + recordIdleSpeedTime
                            + ",低速时间" + recordLowSpeedTime
                            + ",中速时间" + recordMidSpeedTime
                            + ",高速时间" + recordHighSpeedTime
                            + ",路程" + recordTotalDistance
                    );

                    /** 开始停车统计 */
                    if (speed == 0 && afterRecordTimeLock) {
                        Log.e("行车报告", "开始停车判断");
                        // Only the first fix at exactly 0 opens the 180-second stop window. Later
                        // zero fixes do not restart it while it is open.
                        finalAfterThirtyStartTime = System.currentTimeMillis();
                        afterRecordTimeLock = false;
                    }

                    // While the window is open it keeps its own tallies. Here idle means 8 km/h or
                    // less, and time at exactly 0 is tracked separately so it can later be taken
                    // off recordIdleSpeedTime.
                    if (!afterRecordTimeLock) {
                        //没到统计时长
                        if (finalAfterThirtyStartTime + AFTRECORD_TIME > currentTime) {
                            //怠速时间
                            if (speed <= STOP_SPEED) {
                                afterIdelSpeedTime += H_D_PRE_CUR_TIME.longValue();
                                Log.e("行车报告", "5分钟内怠速时间：" + afterIdelSpeedTime);
                            }
                            if (speed == SPEED_A) {
                                afterZeroSpeedTime += H_D_PRE_CUR_TIME.longValue();
                            }
                            // 低速时间
                            if (speed > STOP_SPEED && speed <= SPEED_B) {
                                afterLowSpeedTime += H_D_PRE_CUR_TIME.longValue();
                            }
                            // 中速时间
                            if (speed > SPEED_B && speed <= SPEED_C) {
                                afterMidSpeedTime += H_D_PRE_CUR_TIME.longValue();
                            }
                            // 高速时间
                            if (speed > SPEED_C) {
                                afterHighSpeedTime += H_D_PRE_CUR_TIME.longValue();
                            }

                            //路程
                            aftRecordTotalDistance += distance;
                            Log.e("行车报告", "没到5分钟怠速时间：" + afterIdelSpeedTime
                                    + ",没到5分钟路程：" + aftRecordTotalDistance
                            );
                        } else {
                            //判断停车算法

                            BigDecimal beforeIdleTime = new BigDecimal(Long.toString(afterIdelSpeedTime)).divide(new BigDecimal(Long.toString(AFTRECORD_TIME)), 8, BigDecimal.ROUND_HALF_UP);
                            Log.e("行车报告", "停车前怠速时间:" + afterIdelSpeedTime
                                            + "停车前走的总路程" + aftRecordTotalDistance
                                            + "总路程：" + recordTotalDistance
                                            + "停车前LITE:" + beforeIdleTime
                            );
                            // Idle share of the full 180000 ms window. For example, 150000 ms at 8
                            // km/h or less gives 0.83333333, which is above LITE, so the trip is
                            // treated as ended.
                            if (beforeIdleTime.doubleValue() > LITE) {
                                //停车了
                                Log.e("行车报告", "停车了");
                                // Recording ends and start detection is re-armed. The window's
                                // tallies are then removed from the trip totals, and exactly
                                // AFTRECORD_TIME is taken off the total time.
                                resetStates();
                                Log.e("行车报告", "最终：时间：" + recordTotaTime + ",路程：" + recordTotalDistance);
                                Log.e("行车报告", "最终：5分钟路程：" + aftRecordTotalDistance
                                                + ",路程：" + recordTotalDistance
                                );

                                recordTotalDistance = recordTotalDistance - aftRecordTotalDistance;
                                recordTotaTime = recordTotaTime - AFTRECORD_TIME;
                                recordIdleSpeedTime = recordIdleSpeedTime - afterZeroSpeedTime;
                                recordLowSpeedTime = recordLowSpeedTime - afterLowSpeedTime;
                                recordMidSpeedTime = recordMidSpeedTime - afterMidSpeedTime;
                                recordHighSpeedTime = recordHighSpeedTime - afterHighSpeedTime;
                                Log.e("行车报告", "最终：时间：" + recordTotaTime + ",路程：" + recordTotalDistance);

                                // The window tallies are zeroed before the upload. The trip
                                // counters stay until clearData runs when the upload succeeds.
                                aftRecordTotalDistance = 0;
                                afterIdelSpeedTime = 0;
                                afterZeroSpeedTime = 0;
                                afterLowSpeedTime = 0;
                                afterMidSpeedTime = 0;
                                afterHighSpeedTime = 0;

                                Log.e("行车报告", "上传");

                                upDrivingRecord();

                            } else {
                                // Not a stop: the window is discarded and closed, so the next fix
                                // at 0 opens a new one while the trip keeps recording.
                                aftRecordTotalDistance = 0.0;
                                afterIdelSpeedTime = 0;
                                afterZeroSpeedTime = 0;
                                afterLowSpeedTime = 0;
                                afterMidSpeedTime = 0;
                                afterHighSpeedTime = 0;
                                afterRecordTimeLock = true;
                            }
                        } //end判断算法

                    }
                    /** 结束停车统计 */

                }

            }//end bdlocation
        });

    }


    /**
     * describe:急转弯的统计
     */
    private void getTurns(BDLocation bdLocation, double speed) {

        // Runs on every recorded fix. A new sensor listener object is built on each call, but only
        // the first one is kept, and only once gyroListener is empty.
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroScope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        final Sensor finalGyroScope = gyroScope;
        SensorEventListener sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                /**
                 * 0:x;1:y;2:z;
                 */
                double x = event.values[0];
                double y = event.values[1];
                double z = event.values[2];

                /**
                 * 角速
                 */
                final double ELECTRONIC_Y = Math.abs(x) + Math.abs(y) + Math.abs(z);
                Log.e("陀螺仪", "x+y+z:" + ELECTRONIC_Y);
                // Each gyroscope event adds one figure, the sum of the absolute angular speeds in
                // rad/s on the three axes.
                gyros.add(ELECTRONIC_Y);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        // On the first call of a trip, the current fix becomes the reference point and is stored
        // along with its speed and acceleration.
        if (isFirstTurn) {
            preTurnLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            Log.e("急转弯", "第一次记录经纬度：" + bdLocation.getLatitude() + "," + bdLocation.getLongitude());
            // The window starts with the first recorded point.
            angles.add(preTurnLatLng);
            speeds.add(speed);
            acceralates.add(mAccelerator);
            isFirstTurn = false;
        }
        currentTurnLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        Log.e("急转弯", "当前速度：" + speed);
        Log.e("急转弯", "行动距离：" + preLatLng.latitude + "," + preLatLng.longitude + "," + currentTurnLatLng.latitude + "," + currentTurnLatLng.longitude + ",最终距离：" + DistanceUtil.getDistance(preLatLng, currentTurnLatLng));
        // This distance compares the fix with the last point added to the window.
        if (DistanceUtil.getDistance(preTurnLatLng, currentTurnLatLng) > TURN_DISTANCE) {//距离大于2米
            // Keeps a sliding window of six samples by dropping the oldest before adding. gyros is
            // filled by the sensor callback at its own rate and cleared after each judgement, so it
            // may be empty here.
            if (angles.size() == 6) {
                angles.remove(0);
                speeds.remove(0);
                acceralates.remove(0);
                if (!gyros.isEmpty()) gyros.remove(0);
            }

            // The listener is registered once and unregistered in onDestroy.
            if (gyroListener == null) {
                gyroListener = sensorEventListener;
                sensorManager.registerListener(gyroListener, finalGyroScope, SensorManager.SENSOR_DELAY_FASTEST);
            }
            angles.add(currentTurnLatLng);
            preTurnLatLng = currentTurnLatLng;
            speeds.add(speed);
            acceralates.add(mAccelerator);

            // Six points give four consecutive triples, 0-1-2 through 3-4-5, so the summed signed
            // angles are divided by 4. Signed angles of opposite sign cancel in the sum. For
            // example, turns of 30, 30, 20 and 20 degrees average to 25, which is not above
            // TURN_ANGLE, so no turn is counted.
            if (angles.size() == 6) {
                double aveAngTemp = 0;
                for (int i = 2; i < angles.size(); i++) {

                    LatLng A = angles.get(i - 2);
                    LatLng B = angles.get(i - 1);
                    LatLng C = angles.get(i);

                    Point a = millerXY(A);
                    Point b = millerXY(B);
                    Point c = millerXY(C);

                    double angleTemp = angleBetweenLines(a, b, c);
                    aveAngTemp += angleTemp;
                }
                aveAngTemp = Math.abs(aveAngTemp / 4);

                // Takes the peaks over the window: the highest speed, the largest absolute
                // acceleration, and the largest gyroscope sum since the last judgement.
                double high = 0;
                for (int i = 0; i < speeds.size(); i++) {
                    if (high < speeds.get(i)) high = speeds.get(i);
                }
                double acc = 0;
                for (int i = 0; i < acceralates.size(); i++) {
                    if (acc < Math.abs(acceralates.get(i))) acc = Math.abs(acceralates.get(i));
                }
                double gy = 0;
                for (int i = 0; i < gyros.size(); i++) {
                    if (gy < gyros.get(i)) gy = gyros.get(i);
                }
                Log.e("陀螺仪", "最大值：" + gy);
                gyros.clear();

                //平均角度大于25度,且时速、加速度或角速度之一超限
                if (aveAngTemp > TURN_ANGLE && (high > TURN_SPEED || acc > TURN_ACC || gy > TURN_GYRO)) {
                    turns++;
                }
            }
        }
    }

    /**
     * 保存相关数据
     */
    private void saveDatas() {
        // Adds this trip's distance and time to running totals stored as strings. An empty stored
        // value counts as no earlier total. For example, a stored 1500.0 plus 300.0 meters saves
        // 1800.0.
        String totalDistance = PreferencesUtils.getInstance().getStringValue("totalDistance");
        String totalTime = PreferencesUtils.getInstance().getStringValue("totalTime");
        double TOTAL_DIS;
        if ("".equals(totalDistance)) {//第一次记录
            TOTAL_DIS = recordTotalDistance;
        } else {
            TOTAL_DIS = Double.parseDouble(totalDistance) + recordTotalDistance;
        }
        PreferencesUtils.getInstance().setTotalDistance(Double.toString(TOTAL_DIS));

        long TOTAL_TIME;
        if ("".equals(totalTime)) {//第一次记录
            TOTAL_TIME = recordTotaTime;
        } else {
            TOTAL_TIME = Long.parseLong(totalTime) + recordTotaTime;
        }
        PreferencesUtils.getInstance().setTotalTime(Long.toString(TOTAL_TIME));

        Log.e("行车报告", "存储的总时间总路程：" + TOTAL_TIME + "," + TOTAL_DIS);
    }

    /**
     * 重置状态
     */
    private void resetStates() {
        // Resets the phase flags only, not the counters. Detection returns to the 20 km/h trigger,
        // the next fix re-seeds preLatLng and preTime, and the next recorded fix restarts the turn
        // window.
        beforeRecordLock = true;
        firstTouchTwenty = true;
        afterRecordTimeLock = true;
        firstFiveStartTimeLock = false;
        isTellingFiveMinutes = false;
        startRecordLock = false;
        isFirst = true;
        isFirstTurn = true;
    }

    /**
     * 上传行车报告
     */
    private void upDrivingRecord() {

        // The report time is the moment of upload, in ms.
        long REPORT_DATE = System.currentTimeMillis();
        double TOTAL_MILEAGE = recordTotalDistance;
        long TOTAL_TIME = recordTotaTime;
        double LOW_SPEED = lowestSpeed;
        double HIGH_SPEED = highestSpeed;
        int SHARP_TURN_COUNT = turns;
        int SUDDEN_BRAKING_COUNT = brakes;
        int REPIDLY_SPEED_UP_COUNT = accelarates;
        long IDLE_SPEED_TIME = recordIdleSpeedTime;
        long LOW_SPEED_TIME = recordLowSpeedTime;
        long MID_SPEED_TIME = recordMidSpeedTime;
        long HIGH_SPEED_TIME = recordHighSpeedTime;

        Log.e("行车报告", "uid:" + user.getId()
                        + ",report_date" + REPORT_DATE
                        + ",total_mileage" + TOTAL_MILEAGE
                        + ",total_time" + TOTAL_TIME
                        + ",low_speed" + LOW_SPEED
                        + ",high_speed" + HIGH_SPEED
                        + ",sharp_turn_count" + SHARP_TURN_COUNT
                        + ",sudden_braking_count" + SUDDEN_BRAKING_COUNT
                        + ",repidly_speed_up_count" + REPIDLY_SPEED_UP_COUNT
                        + ",idle_speed_time" + IDLE_SPEED_TIME
                        + ",low_speed_time" + LOW_SPEED_TIME
                        + ",mid_speed_time" + MID_SPEED_TIME
                        + ",high_speed_time" + HIGH_SPEED_TIME
        );

        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getId() + "");
        params.put("report_date", REPORT_DATE + "");
        // Mileage in meters, truncated to whole meters.
        params.put("total_mileage", (int) TOTAL_MILEAGE + "");
        params.put("total_time", TOTAL_TIME + "");
        // Speeds are sent after dividing km/h by 3.6, rounded to 2 places, then truncated by
        // intValue. For example, 100 km/h becomes 27.78 and is sent as 27.
        int kmLOW_SPEED = new BigDecimal(Double.toString(LOW_SPEED)).divide(new BigDecimal("3.6"), 2, BigDecimal.ROUND_HALF_UP).intValue();
        int ymHIGH_SPEED = new BigDecimal(Double.toString(HIGH_SPEED)).divide(new BigDecimal("3.6"), 2, BigDecimal.ROUND_HALF_UP).intValue();

        params.put("low_speed", kmLOW_SPEED + "");
        params.put("high_speed", ymHIGH_SPEED + "");
        params.put("sharp_turn_count", SHARP_TURN_COUNT + "");
        params.put("sudden_braking_count", SUDDEN_BRAKING_COUNT + "");
        params.put("repidly_speed_up_count", REPIDLY_SPEED_UP_COUNT + "");
        params.put("idle_speed_time", IDLE_SPEED_TIME + "");
        params.put("low_speed_time", LOW_SPEED_TIME + "");
        params.put("mid_speed_time", MID_SPEED_TIME + "");
        params.put("high_speed_time", HIGH_SPEED_TIME + "");

        // Counters are cleared only on success. On error they stay, and the next trip keeps adding
        // to them.
        RequestManager.getInstance().request(0, "http://203.0.113.10:9090/api/app/upDrivingReport", params, new RequestCallback() {
            @Override
            protected void onSuccess(Object jsonObject) {
                String jsonStr = (String) jsonObject;
                onDrivingReportUploaded(jsonStr);
            }

            protected void onDrivingReportUploaded(String jsonObject) {
                Log.e("行车报告", "上传成功:" + jsonObject);
                clearData();
            }

            protected void onError(Exception exception) {

            }
        });
    }

    /**
     * On the first fix of a trip it seeds the previous point and time, which makes the first
     * distance 0 and the first time step close to 0. Every fix then gets its currentTime stamp.
     */
    private void initSet(BDLocation bdLocation) {
        if (isFirst) {
            preLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            preTime = System.currentTimeMillis();
            isFirst = false;
        }
        if (bdLocation == null) {
            System.out.print("location有误");
        } else {
            currentTime = System.currentTimeMillis();
        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备,若为GPS只取GPS为优先定位方式

        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系,bd09ll 百度经纬度坐标系

        option.setIsNeedAddress(true);
        option.setOpenGps(true);//可选，默认false,设置是否使用gps

        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个service，并放到了独立进程。
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        option.setOpenAutoNotifyMode();
    }

    /**
     * 清除数据
     */
    private void clearData() {
        // Zeros the trip counters and the sample windows after a successful upload; the phase
        // flags are handled by resetStates.
        brakes = 0;//急刹车
        accelarates = 0;// 急加速
        turns = 0;//急转弯
        highestSpeed = 0;
        lowestSpeed = 0;
        recordMidSpeedTime = 0;// 中速时间
        recordLowSpeedTime = 0;// 低速时间
        recordIdleSpeedTime = 0;// 怠速时间
        recordHighSpeedTime = 0;// 高速时间
        recordTotalDistance = 0;// 总路程
        recordTotaTime = 0;// 总时长
        aftRecordTotalDistance = 0;// 检查停车时总路程
        preAboveStandardTime = 0;// 20秒20公里/小时以上
        savedAccelerator = 0;
        angles = new ArrayList<>();
        speeds = new ArrayList<>();
        acceralates = new ArrayList<>();
        gyros = new ArrayList<>();
    }

    /**
     * describe: 急加速和急刹车
     */
    private double savedAccelerator = 0;

    /**
     * Derives acceleration in m/s² from two speeds in m/s and a step in seconds, and stores it in
     * mAccelerator for getTurns. The step must be nonzero, because BigDecimal.divide throws
     * ArithmeticException on a zero divisor.
     */
    private void getAccelerated(BigDecimal H_PRE_SPEED, BigDecimal H_CUR_SPEED, BigDecimal H_D_PRE_CUR_TIME) {

        //加速度
        mAccelerator = H_CUR_SPEED.subtract(H_PRE_SPEED)
                .divide(H_D_PRE_CUR_TIME, 8, BigDecimal.ROUND_HALF_UP)
                .doubleValue();

        //计数
        if (acceleratorLock) {
            // Coming back inside the band ends the event, which counts by the sign of the value
            // that opened it. For example, 36 to 54 km/h in 1 s is 10 to 15 m/s, or 5 m/s², which
            // locks with savedAccelerator at 5. A following 1 m/s² then unlocks and counts one
            // acceleration.
            if (mAccelerator < ACCELERATION_UP && mAccelerator > ACCELERATION_DOWN) {
                acceleratorLock = false;

                if (savedAccelerator > 0) {
                    accelarates++;
                    Log.e("行车报告", "保存的加速度:" + savedAccelerator);
                    Log.e("行车报告", "急加速增加:" + accelarates);
                } else {
                    Log.e("行车报告", "保存的加速度:" + savedAccelerator);
                    Log.e("行车报告", "急减速增加:" + brakes);
                    brakes++;
                }

            } else {

                // The value is still outside the band but has flipped sign against
                // savedAccelerator. A positive value after a saved negative counts a brake; a
                // negative one after a saved positive counts an acceleration. The new value is
                // saved, and a value with the same sign as the saved one adds nothing.
                if (mAccelerator > 0) {
                    if (savedAccelerator > 0) {
                        // 已记录为急加速，跳过
                    } else {
                        brakes++;
                        savedAccelerator = mAccelerator;
                        Log.e("行车报告", "保存的加速度:" + savedAccelerator);
                        Log.e("行车报告", "急减速增加:" + brakes);
                    }
                } else {
                    if (savedAccelerator > 0) {
                        accelarates++;
                        savedAccelerator = mAccelerator;
                        Log.e("行车报告", "保存的加速度:" + savedAccelerator);
                        Log.e("行车报告", "急加速增加:" + accelarates);
                    }
                }
            }
        } else {
            // Leaving the band while unlocked opens an event and records its value. Nothing is
            // counted until that event ends or flips sign.
            if (mAccelerator > ACCELERATION_UP || mAccelerator < ACCELERATION_DOWN) {
                savedAccelerator = mAccelerator;
                Log.e("行车报告", "保存的加速度:" + savedAccelerator);
                acceleratorLock = true;
            }
        }


    }

    /**
     * 用户行车建议
     *
     * @param content
     */
    //ask the expert
    private void askExpertRequest(final String content) {
        // Posts a fixed set of profile fields with request type 1. On success the content argument
        // only goes into a local PairMessage, and errors are printed.
        Map<String, Object> params = new HashMap<>();
        params.put("mileage", "145");
        params.put("carTypeId", "24");
        params.put("monthCount", "2");
        params.put("uid", "44");
        params.put("userGender", "1");
        params.put("userTags", "{[\" 呵呵 \",\" 呵呵哒\"]}");

        //ask the expert
        RequestManager.getInstance().request(1, "http://203.0.113.10:9090/api/app/updateUserInfo", params, new RequestCallback() {
            @Override
            protected void onSuccess(Object jsonObject) {
                String jsonStr = (String) jsonObject;
                onUserInfoUpdated(jsonStr);
            }

            protected void onUserInfoUpdated(String jsonObject) {
                PairMessage askExpertMessage = new PairMessage(content, "");
            }

            @Override
            protected void onError(Exception exception) {
                System.out.print(exception);
            }
        });
    }

    /**
     * 行车建议辅助方法
     */

    private double angleBetweenLines(Point first, Point second, Point third) {
        // Component differences giving the direction of segment first to second and of segment
        // second to third.
        double angle1 = (second.x - first.x);
        double angle2 = (second.y - first.y);
        double angle3 = (third.x - second.x);
        double angle4 = (third.y - second.y);

        double cosfi = (angle1 * angle3 + angle2 * angle4) / (Math.sqrt(angle1 * angle1 + angle2 * angle2) * Math.sqrt(angle3 * angle3 + angle4 * angle4));

        // A cosine of exactly 1 means both segments point the same way, so the result is 0.
        // Otherwise the sign comes from comparing slopes. For example, (0,0),(1,0),(2,1) gives
        // directions (1,0) and (1,1) and a cosine of 0.7071. The slopes are 0 and 1, and 0 < 1, so
        // the result is +45 degrees.
        if (cosfi - 1 == 0) {
            return 0;
        } else {
            // 比较两段的斜率 angle2/angle1 与 angle4/angle3 决定转向
            if (angle2 / angle1 > angle4 / angle3) {
                double angle = Math.acos((angle1 * angle3 + angle2 * angle4) / (Math.sqrt(angle1 * angle1 + angle2 * angle2) * Math.sqrt(angle3 * angle3 + angle4 * angle4)));
                return -angle * 180 / Math.PI;

            } else if (angle2 / angle1 < angle4 / angle3) {
                double angle = Math.acos((angle1 * angle3 + angle2 * angle4) / (Math.sqrt(angle1 * angle1 + angle2 * angle2) * Math.sqrt(angle3 * angle3 + angle4 * angle4)));
                return angle * 180 / Math.PI;
            } else {
                double angle = Math.acos((angle1 * angle3 + angle2 * angle4) / (Math.sqrt(angle1 * angle1 + angle2 * angle2) * Math.sqrt(angle3 * angle3 + angle4 * angle4)));
                return angle * 180 / Math.PI;
            }
        }

    }

    /**
     * Projects a coordinate onto integer plane coordinates. x grows linearly with longitude and is
     * shifted by the half circumference r, so -180 to 180 degrees map to 0 to 2r, and longitude 0
     * gives r, about 20047671. y decreases as latitude grows.
     */
    private Point millerXY(LatLng la) {
        // 地球周长
        double longC = 40095342.79004721d;
        // 半周长
        double r = longC / 2d;
        double lng = la.longitude;
        double lat = la.latitude;
        // 经度为lng时对应的X值
        double longx = longC / (2 * Math.PI) * (lng * Math.PI / 180d);
        // 维度为lat时对应的Y值
        double laty = 1.25d * Math.log(Math.tan(Math.PI / 4d + 0.4d * (lat * Math.PI / 180d)));
        double y = r / 2d - (r / (2d * 2.3d)) * laty;
        // The int casts drop the fractions. The largest x, about 40 million, fits in an int.
        return new Point((int) (longx + r), (int) (y));
    }
}
