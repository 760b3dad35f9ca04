/*
 * Shows the details of one driving record passed in the starting Intent and lets the user share
 * them as an image. onCreate reads the record, computes a 0–100 score, speeds, event counts, idle
 * minutes, distance and carbon figures, and pushes each to the CJRootLayout. The toolbar's left
 * button finishes the activity and its right button opens a share popup. A click on a share target
 * stacks a top banner, a capture of the scroll view and a bottom banner into one 1080-pixel-wide
 * image, stored in shareBitmap and handed to a Umeng ShareAction. That bitmap stays owned by the
 * activity until a share callback or onDestroy recycles it.
 */
package com.welriria.aiandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.DrivingData;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.ActionSheet.CJAbstractBottomPushWIndow;
import com.welriria.aiandroid.view.ActionSheet.CJSharePopWindow;
import com.welriria.aiandroid.view.ActionSheet.CJWindowManager;
import com.welriria.aiandroid.view.CJImageButton;
import com.welriria.aiandroid.view.CJRootLayout;
import com.welriria.aiandroid.view.CJToolBar;
import com.welriria.aiandroid.view.DensityUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class RecordDetailActivity extends Activity{

    /**
     * Record from the "drivingData" Intent extra; every calculation method reads this field, so it
     * must be set before they run.
     */
    private DrivingData drivingData;
    private ArrayList<DrivingData> sevenRecords;
    private CJRootLayout rootLayout;
    private CJToolBar toolBar;
    private ScrollView scrollView;
    private Button backButton, saveButton,shareButton;
    private User user;
    /**
     * Size limit handed to the library call that shrinks the image for the favorite target only.
     */
    private static final int MAX_THUMB_SIZE = 225 * 1000;
    private ShareAction shareAction;
    /**
     * Image built for the current share; it is kept until a share callback or onDestroy recycles
     * it and sets it to null.
     */
    private Bitmap shareBitmap;
    /**
     * Each of the three outcomes shows a toast and then frees shareBitmap, so the image lives
     * exactly as long as one share attempt.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Log.e("UMENG_SHARE", "回调成功");
            //回调成功时可以使用 platform.name() 判断是哪一个平台
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(RecordDetailActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RecordDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
            recycleShareBitmap();

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(RecordDetailActivity.this,"分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                System.out.print(t.getMessage());
                Log.d("throw", "throw:" + t.getMessage());
                Log.e("UMENG_SHARE", "回调失败：" + t.getMessage());

            }
            recycleShareBitmap();

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(RecordDetailActivity.this,platform + "分享取消了", Toast.LENGTH_SHORT).show();
            recycleShareBitmap();
        }
    };

    /**
     * Renders the whole scroll content, not just the visible part, then rescales it to 1080 pixels
     * wide.
     */
    private Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        // The height is the sum of the children's heights, so content scrolled off screen is
        // included; each child gets a white background first so the capture has no transparent
        // areas.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Scale factor relative to 1080; for a 720-pixel-wide view it is about 0.667, so the copy
        // below is 1080 wide and 1.5 times as tall.
        float scal = scrollView.getWidth() * 1.0f / 1080;
        Log.e(LOG_TAG, "getBitmapByView: " + scrollView.getHeight(), null);
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas bigCanvas = new Canvas(bitmap);
        scrollView.draw(bigCanvas);
        Bitmap bitmap1080 = Bitmap.createBitmap((int)((float)scrollView.getWidth()/scal),(int)((float)h/scal), Bitmap.Config.ARGB_8888);
        final Canvas bigCanvas1080 = new Canvas(bitmap1080);
        bigCanvas1080.scale(1.0f/scal,1.0f/scal);
        bigCanvas1080.drawBitmap(bitmap, 0, 0, null);
        // The full-size capture is only an intermediate; it is recycled here and only the
        // 1080-wide copy is returned.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
        return bitmap1080;
    }
    /**
     * Called from every share callback; the null check makes repeat calls harmless.
     */
    private void recycleShareBitmap(){
        if(shareBitmap !=null && !shareBitmap.isRecycled()){
            shareBitmap.recycle();
            shareBitmap = null;
            System.gc();
        }
    }
    private static final String LOG_TAG = "RecordDetailActivity===";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        // The stored user is dereferenced for the avatar and nickname below, so it must exist when
        // this screen opens.
        user = PreferencesUtils.getInstance().getUser();
        rootLayout = (CJRootLayout) findViewById(R.id.rootlayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        toolBar = (CJToolBar) findViewById(R.id.toolBar);
        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });
        rootLayout.setIconImgWithRrl(user.getUserImage());
        Intent intent = getIntent();
        // The record must be present; the score and every figure below read it without a null
        // check.
        drivingData = (DrivingData) intent.getSerializableExtra("drivingData");
        sevenRecords = (ArrayList<DrivingData>) intent.getSerializableExtra("sevenRecords");

        // The score computed here drives both the grade display and the situation text chosen by
        // showDrivingSituation.
        int score = calculateScore(drivingData);

        rootLayout.setGrade(score);

        double speedms = drivingData.high_speed;
        // Multiplying by 3.6 converts metres per second to km/h, truncated to an int; 25 m/s gives
        // 90.
        int speedkmh = (int) (speedms*3.6);
        rootLayout.setCurrentSpeed(speedkmh);

        //急刹车
        rootLayout.setJiShaCeProgressCount(drivingData.sudden_braking_count);
        rootLayout.setJiJiaShuProgressCount(drivingData.rapidly_speed_up_count);
        rootLayout.setJiZhuangWanProgressCount(drivingData.sharp_turn_count);

        // Idle time goes through BigDecimal, is divided by 60000 and rounded to one decimal, and
        // intValue then truncates; 150000 gives 2.5 and then 2 whole minutes.
        String idle_speed_time = Long.toString(drivingData.idle_speed_time);
        BigDecimal b1 = new BigDecimal(idle_speed_time);
        BigDecimal b2 = new BigDecimal("60000");
        int daiShuXingShiProgressTime = b1.divide(b2,1,BigDecimal.ROUND_HALF_UP).intValue();

        // Average speed in km/h from calculateAverageSpeed, which returns 0 when no driving time
        // was recorded.
        rootLayout.setKmCount(calculateAverageSpeed());
        if("".equals(PreferencesUtils.getInstance().getTotalDistance())){
            rootLayout.setAllKmCount(0);
        }else {
            // Metres become kilometres with two decimals; Locale.US forces a '.' decimal point so
            // Double.parseDouble can read the formatted text back.
            rootLayout.setAllKmCount(Double.parseDouble(String.format(Locale.US,"%.2f",drivingData.total_mileage/1000)));
        }
        rootLayout.setDaiShuXingShiProgressTime(daiShuXingShiProgressTime);
        showDrivingSituation(score);
        // Runs after drivingData is assigned, since the carbon figures read its mileage.
        updateCarbonStats();

        rootLayout.setNickName("Hi~" + user.getUserName());
    }

    /**
     * The popup callback inflates the share layout and wires the three share targets.
     */
    private void showSharePopup() {
        CJSharePopWindow.showCJSharePopWindow(new CJSharePopWindow.CJSharePopWindowCallBack() {
            @Override
            public View getView(Context context, ViewGroup rootView) {
                View v = LayoutInflater.from(context).inflate(R.layout.dialog_fenxiang, rootView, true);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                params.bottomMargin = DensityUtils.dp2px(30);
                params.topMargin = DensityUtils.dp2px(20);
                return v;
            }

            @Override
            public void setOnCickListener(CJAbstractBottomPushWIndow window, View view) {
                // One listener instance serves all three targets; onClick tells them apart by view
                // id.
                ShareClickListener listener = new ShareClickListener(window);
                view.findViewById(R.id.weixin).setOnClickListener(listener);
                view.findViewById(R.id.weixinshoucang).setOnClickListener(listener);
                view.findViewById(R.id.pengyouquan).setOnClickListener(listener);
            }
        });
    }
    private class ShareClickListener implements View.OnClickListener {
        public ShareClickListener(CJAbstractBottomPushWIndow window) {
        }

        @Override
        public void onClick(View v) {
            // Builds the share image on every click: banner, captured scroll content and tail,
            // each scaled to 1080 wide before stacking.
            Bitmap toppic = BitmapFactory.decodeResource(getResources(),R.mipmap.share_top);
            Bitmap bottompic = captureScrollView(scrollView);
            Bitmap tail = BitmapFactory.decodeResource(getResources(),R.mipmap.share_bottom);


            try {
                // scaleBitmapTo1080 and concatBitmaps both recycle their inputs, so only the
                // combined result survives this step.
                shareBitmap = concatBitmaps(scaleBitmapTo1080(toppic),scaleBitmapTo1080(bottompic),scaleBitmapTo1080(tail));
            }catch (Exception ex){}
            if (toppic != null && !toppic.isRecycled()) {
                toppic.recycle();
                bottompic.recycle();
                tail.recycle();
                System.gc();
            }
            com.umeng.socialize.utils.a_2.e = 100000;
            // The clicked view id selects the platform; all three branches attach shareBitmap as a
            // UMImage.
            switch (v.getId()) {
                case R.id.weixin:
                    shareAction = new ShareAction(RecordDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(new UMImage(RecordDetailActivity.this, shareBitmap));
                    break;
                case R.id.pengyouquan:
                    shareAction = new ShareAction(RecordDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(new UMImage(RecordDetailActivity.this, shareBitmap));
                    break;
                case R.id.weixinshoucang:
                    shareBitmap = com.umeng.socialize.utils.a_2.a(shareBitmap, MAX_THUMB_SIZE);
                    shareAction = new ShareAction(RecordDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).withMedia(new UMImage(RecordDetailActivity.this, shareBitmap));
                    break;
            }
            // Once the share reports success, failure or cancel, shareListener recycles
            // shareBitmap; the popup is closed right after starting it.
            shareAction.setCallback(shareListener).share();
            CJWindowManager.dismissPopWindow();
        }

    }
    /**
     * Width 0 with weight 1 makes buttons in one LinearLayout row split its width equally.
     */
    private CJImageButton createIconButton(Context context, int imageId, String text) {
        CJImageButton button = new CJImageButton(context);
        button.setTopImage(imageId);
        button.setBottomText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Mileage becomes kilometres rounded to two decimals, and carbon is kilometres × 10 × 24.64
     * rounded to two decimals; 12345.6 m gives 12.35 km and 3043.04.
     */
    private void updateCarbonStats() {
        String meters = Double.toString(drivingData.total_mileage);
        BigDecimal b1 = new BigDecimal(meters);
        BigDecimal b2 = new BigDecimal("1000");
        BigDecimal mileage = b1.divide(b2,2,BigDecimal.ROUND_HALF_UP);
        BigDecimal factor1 = new BigDecimal("10");
        BigDecimal factor2 = new BigDecimal("24.64");

        BigDecimal drive_carbon = mileage.multiply(factor1).multiply(factor2).setScale(2,BigDecimal.ROUND_HALF_UP);


        // The subtitle shows the rounded mileage and carbon values, while the reduce count shows
        // the carbon truncated to an int.
        rootLayout.setBottomTitleSubTitle("你上一次出行行驶" + mileage + "公里，造成碳排放" + drive_carbon + "克，跟我们一起以举手之劳，保护环境吧！");
        rootLayout.setReduceCount(drive_carbon.intValue());

        // The three counts share one base, carbon / 3 rounded to two decimals; 3043.04 gives
        // 1014.35, then 1014.35/26 → 39, /436 → 2 and /30 → 33 after rounding to one decimal and
        // truncating.
        b1 = drive_carbon.divide(new BigDecimal("3"),2, BigDecimal.ROUND_HALF_UP);
        b2 = new BigDecimal("26");
        int sleep_time = b1.divide(b2,1,BigDecimal.ROUND_HALF_UP).intValue();

        b2 = new BigDecimal("436");
        int clamp_foot = b1.divide(b2,1,BigDecimal.ROUND_HALF_UP).intValue();

        b2 = new BigDecimal("30");
        int bicycle_time = b1.divide(b2,1,BigDecimal.ROUND_HALF_UP).intValue();

        rootLayout.setFenLanClampFoots(clamp_foot);
        rootLayout.setFenLanSleepTime(sleep_time);
        rootLayout.setBycycleTime(bicycle_time);
    }

    /**
     * Chooses the situation level from the score and one of two matching subtitle strings at
     * random.
     */
    private void showDrivingSituation(int score) {
        String[] good_strings = new String[2];
        good_strings[0] = getString(R.string.driving_good_0);
        good_strings[1] = getString(R.string.driving_good_1);
        String[] normal_strings = new String[2];
        normal_strings[0] = getString(R.string.driving_normal_0);
        normal_strings[1] = getString(R.string.driving_normal_1);
        String[] bad_strings = new String[2];
        bad_strings[0] = getString(R.string.driving_bad_0);
        bad_strings[1] = getString(R.string.driving_bad_1);
        int value = 0;
        // Index 1 is used when the random value exceeds 0.5, otherwise index 0.
        double random = Math.random();
        if(random > 0.5){
            value = 1;
        }
        // Scores below 60 give level 2, 60 to 80 inclusive give level 1, and above 80 give level
        // 0.
        if(score < 60){
            rootLayout.setCarSituation(2);
            rootLayout.setSubTitleText(bad_strings[value]);
        }else if(score >= 60 && score <= 80){
            rootLayout.setCarSituation(1);
            rootLayout.setSubTitleText(normal_strings[value]);
        }else if(score > 80){
            rootLayout.setCarSituation(0);
            rootLayout.setSubTitleText(good_strings[value]);
        }
    }

    /**
     * Four parts of up to 25 points each, weighted 0.35, 0.35, 0.2 and 0.1 and multiplied by 4, so
     * the result lies between 0 and 100.
     */
    private int calculateScore(DrivingData drivingData) {
        // Each event costs one point, floored at zero; 30 hard brakes score 0 rather than −5.
        int jicheScore = 25 - drivingData.sudden_braking_count;
        jicheScore = jicheScore<0 ? 0:jicheScore;

        int jizhuanScore = 25 - drivingData.sharp_turn_count;
        jizhuanScore = jizhuanScore<0 ? 0:jizhuanScore;

        int jijiashuScore = 25 - drivingData.rapidly_speed_up_count;
        jijiashuScore = jijiashuScore<0 ? 0:jijiashuScore;

        long idle_speed_time_long = drivingData.idle_speed_time;
        long total_time = drivingData.total_time;
        int daixingshiScore = 25;
        // When total time is zero the idle part keeps its full 25, which also avoids a BigDecimal
        // division by zero.
        if(total_time!=0) {
            String idle_speed_time = Long.toString(idle_speed_time_long);
            BigDecimal b1 = new BigDecimal(idle_speed_time);
            String total_time_str = Long.toString(total_time);
            BigDecimal b2 = new BigDecimal(total_time_str);
            // The ratio is rounded to two decimals before scaling, so the percentage moves in
            // whole steps; 15000 idle out of 100000 total gives 15.0.
            double idle_speed_percnet = b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).doubleValue();
            // At or below 10% the idle part stays 25; each further band of 10 points takes away 5,
            // down to 0 at 50% or more.
            if(idle_speed_percnet>10 && idle_speed_percnet<20){
                daixingshiScore = 20;
            }else if(idle_speed_percnet>=20 && idle_speed_percnet<30){
                daixingshiScore = 15;
            }else if(idle_speed_percnet>=30 && idle_speed_percnet<40){
                daixingshiScore = 10;
            }else if(idle_speed_percnet>=40 && idle_speed_percnet<50){
                daixingshiScore = 5;
            }else if(idle_speed_percnet>=50){
                daixingshiScore = 0;
            }
        }
        // Example: 1 sharp turn, 3 brakes, 5 speed-ups and 15% idle give 24, 22, 20 and 20, so
        // (8.4 + 7.7 + 4 + 2) × 4 = 88.4, truncated to 88.
        int score = (int) ((0.35 * jizhuanScore + 0.35 * jicheScore + 0.2* jijiashuScore + 0.1 * daixingshiScore) * 4);
        return score;
    }

    /**
     * Kilometres divided by hours, rounded to two decimals and truncated; 12345.6 m over 1800000
     * ms is 12.3456 / 0.5 = 24.69, giving 24.
     */
    private int calculateAverageSpeed() {
        double total_mileage = drivingData.total_mileage;
        String total_mileage_str = String.valueOf(total_mileage);
        BigDecimal b1 = new BigDecimal(total_mileage_str);
        BigDecimal b2 = new BigDecimal("1000");
        b1 = b1.divide(b2,8,BigDecimal.ROUND_HALF_UP);

        long total_time = drivingData.total_time;

        // An early return of 0 keeps the later division from throwing ArithmeticException on a
        // zero divisor.
        if(total_time==0){
            return 0;
        }
        String total_time_str = String.valueOf(total_time);
        b2= new BigDecimal(total_time_str);
        b2 = b2.divide(new BigDecimal("3600000"),8,BigDecimal.ROUND_HALF_UP);

        return b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Stacks the three images top to bottom on a 1080-wide canvas, so each input should already be
     * 1080 wide.
     */
    public Bitmap concatBitmaps(Bitmap top, Bitmap middle, Bitmap bottom) {
        Bitmap bmp = Bitmap.createBitmap(1080, top.getHeight()+middle.getHeight()+bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(middle, 0, top.getHeight(), null);
        canvas.drawBitmap(bottom, 0, top.getHeight()+middle.getHeight(), null);
        // The inputs are recycled after drawing, so callers must not use them again.
        if (top != null && !top.isRecycled()) {
            top.recycle();
            middle.recycle();
            bottom.recycle();
            System.gc();
        }
        return bmp;
    }
    /**
     * Scales any bitmap to exactly 1080 wide, keeping its aspect ratio, and recycles the source; a
     * 540×200 input gives 1080×400.
     */
    public Bitmap scaleBitmapTo1080(Bitmap bitmaps) {
        float scal = bitmaps.getWidth() * 1.0f / 1080;
        Bitmap bitmap1080 = Bitmap.createBitmap(1080,(int)((float)bitmaps.getHeight()/scal), Bitmap.Config.ARGB_8888);
        final Canvas bigCanvas1080 = new Canvas(bitmap1080);
        bigCanvas1080.scale(1.0f/scal,1.0f/scal);
        bigCanvas1080.drawBitmap(bitmaps, 0, 0, null);
        if (bitmaps != null && !bitmaps.isRecycled()) {
            bitmaps.recycle();
            System.gc();
        }
        return bitmap1080;
    }


    /**
     * Frees a share image still held if the activity closes before any share callback has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(shareBitmap!=null && !shareBitmap.isRecycled()){
            shareBitmap.recycle();
            shareBitmap = null;
            System.gc();
        }
    }
}
