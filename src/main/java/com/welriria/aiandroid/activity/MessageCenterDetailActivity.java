/*
 * Shows one locally stored message, received as the "messageItem" extra: the question text, then
 * either a voice reply or a text reply inflated into fl_message. The voice layout is chosen when
 * soundUrl is not the empty string. Its play area toggles PlayMusicWithUrl playback and drives a
 * circular progress view through a Handler that re-posts itself every 10 ms until the counted time
 * reaches the duration. Stopping, finishing and destroying the screen all release the shared
 * player and cancel pending ticks.
 */
package com.welriria.aiandroid.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.MessageItem;
import com.welriria.aiandroid.util.PlayMusicWithUrl;
import com.welriria.aiandroid.view.CJToolBar;
import com.welriria.aiandroid.view.DXCircleProgressView;
import com.welriria.aiandroid.view.RoundImageView;
import com.squareup.picasso.Picasso;

/**
 * 消息中心详情页面
 */
public class MessageCenterDetailActivity extends BaseActivity {


    /**
     * 当前播放状态
     */

    private boolean isPlaying = false;

    /**
     * Read once in init; its fields fill every view and pick the layout.
     */
    private MessageItem messageItem;


    private TextView tv_question;

    private CJToolBar toolBar;
    private FrameLayout fl_message;

    /**
     * 圆形进度条
     */
    private DXCircleProgressView dx_progress;
    /**
     * 播放图标
     */
    private ImageView iv_iconPlay;
    /**
     * 音频时长
     */
    private long duration = 0l;
    /**
     * 已进行时长
     */
    private long takeTime = 0l;
    /**
     * 常量的配置。语音
     */
    private static final String yuYing = "[语音]";

    /**
     * 定时器。
     * 每过十毫秒，进度条走十。
     */
    private Handler timeCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Empty messages leave arg1 at 0, so every tick sent with sendEmptyMessage lands in
            // case 0; removeMessages(0) matches them by their what value, which is also 0.
            switch (msg.arg1) {
                case 0:
                    // The end is found by exact equality. duration is seconds × 1000 and takeTime
                    // starts at 0 and steps by 10, so the two meet exactly: 3 s gives 3000 ms,
                    // reached after 300 ticks. With no duration set, 0 == 0 ends on the first
                    // tick.
                    if (takeTime == duration) {//音频播放完毕
                        iv_iconPlay.setVisibility(View.VISIBLE);
                        dx_progress.setVisibility(View.GONE);
                        isPlaying = false;
                        takeTime = 0;
                    } else {
                        // Progress is counted from handler ticks, not read from the player, so the
                        // circle shows elapsed clock time against the expected length.
                        takeTime += 10;
                        dx_progress.setProgress(takeTime);
                        timeCountHandler.sendEmptyMessageDelayed(0, 10);
                    }
                    break;
            }
        }
    };


    @Override
    protected int getLayout() {
        return R.layout.activity_messagedenterdetail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        fl_message = (FrameLayout) findViewById(R.id.fl_message);
        toolBar = (CJToolBar) findViewById(R.id.toolbar);
        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_question = (TextView) findViewById(R.id.tv_question);

        // The extra must be present; a missing item fails on the next line.
        messageItem = (MessageItem) getIntent().getSerializableExtra("messageItem");
        if (messageItem.duration != null && !"".equals(messageItem.duration)) {
            // The stored duration is in seconds; "15" becomes 15000 ms. Text that is not a number
            // throws NumberFormatException.
            duration = Long.parseLong(messageItem.duration) * 1000;
        }

        tv_question.setText(messageItem.question);

        // Only the exact empty string selects the text layout; a null soundUrl also takes this
        // voice branch.
        if (!"".equals(messageItem.soundUrl)) {//语音
            View view = View.inflate(this, R.layout.view_voice_message_center_detail, null);
            fl_message.addView(view);

            RoundImageView riv_icon = (RoundImageView) view.findViewById(R.id.riv_icon);// 头像
            if(!TextUtils.equals(messageItem.replyHead,"")) {
                Picasso.with(this).load(messageItem.replyHead).into(riv_icon);// 加载头像
            }

            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);// 姓名
            tv_name.setText(messageItem.replyName);

            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(messageItem.replyDes);

            // dx_progress and iv_iconPlay are assigned only in the voice branch; the tick handler
            // and the play click are the only code that touches them.
            dx_progress = (DXCircleProgressView) view.findViewById(R.id.dx_progress);//进度

            RelativeLayout rl_play = (RelativeLayout) view.findViewById(R.id.rl_play);

            iv_iconPlay = (ImageView) view.findViewById(R.id.iv_iconPlay);

            rl_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stopping releases the player, drops any pending tick and resets takeTime, so
                    // the next play starts counting from 0.
                    if (isPlaying) {
                        iv_iconPlay.setVisibility(View.VISIBLE);
                        dx_progress.setVisibility(View.GONE);

                        isPlaying = false;
                        PlayMusicWithUrl.getInstance().release();
                        timeCountHandler.removeMessages(0);
                        takeTime = 0;
                    } else {
                        iv_iconPlay.setVisibility(View.GONE);
                        dx_progress.setVisibility(View.VISIBLE);

                        // The maximum is set before the first tick, which is sent with no delay,
                        // so the progress view already knows the full length when takeTime starts
                        // growing.
                        PlayMusicWithUrl.getInstance().play(messageItem.soundUrl);
                        isPlaying = true;
                        dx_progress.setMaxProgress(duration);
                        timeCountHandler.sendEmptyMessage(0);
                    }
                }
            });
        } else {//普通文本
            // In the text layout, answer fills tv_answer, and no playback or timer is set up.
            View view = View.inflate(this, R.layout.view_normal_message_center_detail, null);
            fl_message.addView(view);
            RoundImageView riv_icon = (RoundImageView) view.findViewById(R.id.riv_icon);// 头像
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);// 姓名
            TextView tv_answer = (TextView) view.findViewById(R.id.tv_answer);// 回答
            tv_answer.setText(messageItem.answer);
            tv_name.setText(messageItem.replyName);

            if(!TextUtils.equals(messageItem.replyHead,"")) {
                Picasso.with(this).load(messageItem.replyHead).into(riv_icon);// 加载头像
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is a singleton, so it is released here in case playback is still running.
        // Pending ticks are removed before the handler reference is cleared.
        PlayMusicWithUrl.getInstance().release();
        timeCountHandler.removeMessages(0);
        timeCountHandler = null;

    }
}
