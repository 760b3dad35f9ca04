/*
 * Plays a song from a chat message through the app-wide PlayMusicWithUrl player, spinning the
 * cover image while it plays and showing a play button while it does not. The message's pinned
 * flag records whether this song should be playing: createView consumes it to start or pause
 * playback, clicks toggle it, and playStateListener and the completion callbacks rewrite it along
 * with the control's visibility. bindView rebinds the holder and caches the URL, name and singer
 * that onClick later uses, so it must run before a tap. Because the player is shared, every
 * instance acts on the same playback.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welriria.aiandroid.AIMessage.element.TextMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.listener.DoneCallback;
import com.welriria.aiandroid.util.PlayMusicWithUrl;

public class MusicMessageView implements View.OnClickListener, ChatItemView {


    /**
     * bindView replaces this with the bound cell, so clicks and callbacks update the views of the
     * most recent binding.
     */
    MusicHolder holder;
    private LinearLayout layout;
    private ImageView discView;
    static int viewType;
    public MusicMessageView() {

    }

    public MusicMessageView(final TextMessage tm) {
        this.message = tm;
    }

    /**
     * Holds the running cover spin so stopRotation can cancel it before a new one starts.
     */
    private ObjectAnimator rotateAnimator;

    TextMessage message;

    @Override
    public View createView(Context context) {
        View rootView = View.inflate(context, R.layout.fly_music, null);
        holder = new MusicHolder();
        holder.rootLayout = rootView.findViewById(R.id.ll_fly_music);
        holder.controlView = rootView.findViewById(R.id.control_fly_music);
        // Captured here so startRotation below has a target before bindView runs.
        coverView = rootView.findViewById(R.id.iv_music_pic);
        if (this.message.pinned) {
            startRotation();
            PlayMusicWithUrl.getInstance().play(message.text, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    holder.controlView.setVisibility(View.VISIBLE);
                    message.pinned = false;
                    stopRotation();
                }
            }, playStateListener);

        } else {
            // Creating any cell whose message is not pinned pauses whatever the shared player is
            // playing.
            PlayMusicWithUrl.getInstance().pause();
            stopRotation();
        }
        // Reset after either branch; only a click or playStateListener sets it back to true.
        message.pinned = false;
        return rootView;
    }

    // Keeps the play button and the message state in sync with the player
    DoneCallback playStateListener = new DoneCallback() {
        @Override
        public void onDone() {
            // Reads the player's actual state rather than the flag, and hides the play button
            // while audio runs.
            if (PlayMusicWithUrl.getInstance().isPlaying()) {
                holder.controlView.setVisibility(View.INVISIBLE);
                message.pinned = true;
            } else {
                holder.controlView.setVisibility(View.VISIBLE);
                message.pinned = false;
            }
        }
    };

    @Override
    public void bindView(CellHolder cell) {
        boolean isEq = RecognizeResultParser.isExactClass(cell, MusicHolder.class);
        if (isEq) {
            holder = (MusicHolder) cell;
            holder.rootLayout.setOnClickListener(this);
            holder.controlView.setOnClickListener(this);
            // The message's text holds the song URL, its subtitle the song name and its title the
            // singer.
            musicUrl = message.text;
            musicName = message.subtitle;
            musicSinger = message.title;
            // A null URL shows a toast and detaches the click listeners set above. Name and singer
            // views are then never looked up.
            if (musicUrl == null) {
                holder.rootLayout.setOnClickListener(null);
                holder.controlView.setOnClickListener(null);
                Toast.makeText(MainApplication.getInstance(), "未搜索到歌曲", Toast.LENGTH_SHORT).show();
            } else {
                nameView = holder.rootLayout.findViewById(R.id.tv_music_name);
                singerView = holder.rootLayout.findViewById(R.id.tv_music_singer);
                coverView = holder.rootLayout.findViewById(R.id.iv_music_pic);
                // Name and singer are shown only when both are present; otherwise the views keep
                // their earlier text.
                if (musicName != null && musicSinger != null) {
                    nameView.setText(musicName);
                    singerView.setText(musicSinger);
                }
                // pinned maps to the control: hidden while playing, visible otherwise.
                if (message.pinned) {
                    holder.controlView.setVisibility(View.INVISIBLE);
                } else {
                    holder.controlView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * These are cached from the message by the last bindView and read by onClick and
     * startRotation.
     */
    private String musicUrl;
    private String musicName, musicSinger;
    private TextView nameView, singerView;
    private ImageView coverView;

    @Override
    public CellHolder getHolder(View rootView) {
        return this.holder;
    }

    @Override
    public void setViewType(int type) {
        viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the card toggles playback the same way as the control below, except that
            // starting playback from here does not call startRotation.
            case R.id.ll_fly_music:
                if (PlayMusicWithUrl.getInstance().isPlaying()) {
                    PlayMusicWithUrl.getInstance().pause();
                    holder.controlView.setVisibility(View.VISIBLE);
                    message.pinned = false;
                    stopRotation();
                } else {
                    holder.controlView.setVisibility(View.INVISIBLE);
                    message.pinned = true;
                    // musicUrl comes from the last bindView; the completion callback restores the
                    // play button and stops the spin when the song ends.
                    PlayMusicWithUrl.getInstance().play(musicUrl, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            holder.controlView.setVisibility(View.VISIBLE);
                            message.pinned = false;
                            stopRotation();
                        }
                    }, playStateListener);
                }
                break;
            case R.id.control_fly_music:
                // Same toggle as the card tap, but starting playback here also starts the cover
                // spin.
                if (PlayMusicWithUrl.getInstance().isPlaying()) {
                    PlayMusicWithUrl.getInstance().pause();
                    holder.controlView.setVisibility(View.VISIBLE);
                    message.pinned = false;
                    stopRotation();
                } else {
                    holder.controlView.setVisibility(View.INVISIBLE);
                    message.pinned = true;
                    startRotation();
                    PlayMusicWithUrl.getInstance().play(musicUrl, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            holder.controlView.setVisibility(View.VISIBLE);
                            message.pinned = false;
                            stopRotation();
                        }
                    }, playStateListener);
                }
                break;
        }
    }

    private void startRotation() {
        System.out.println(Thread.currentThread());
        // Rotates 0 to 359 degrees every 2000 ms, repeating forever; stopping 1 degree short of
        // 360 avoids a visible stall at the wrap. The old animator is cancelled first.
        stopRotation();
        rotateAnimator = ObjectAnimator.ofFloat(coverView, "rotation", 0f, 359);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * Does nothing if no rotation has started yet.
     */
    private void stopRotation() {
        System.out.println(Thread.currentThread());
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Holds only the two views the click handling needs; bindView looks up the name, singer and
     * cover views from rootLayout.
     */
    class MusicHolder implements CellHolder {
        LinearLayout rootLayout;
        ImageView controlView;
    }
}
