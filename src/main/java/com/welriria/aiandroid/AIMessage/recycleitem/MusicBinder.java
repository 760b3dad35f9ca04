/*
 * Renders a song card whose taps drive the shared PlayMusicWithUrl player. It keeps the card's
 * play button and spinning cover in step with the message's playing flag. The binder inflates
 * fly_music. Each bind sets both click listeners, shows title and singer, and restores button
 * visibility and rotation from MusicMessage.playing, so a recycled row reflects the song now
 * bound. The end of playback arrives through two listeners, a MediaPlayer completion listener and
 * a DoneCallback, and each one resets the button, the flag and the animation.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.listener.DoneCallback;
import com.welriria.aiandroid.util.PlayMusicWithUrl;

/**
 * 用于展示音乐的列表项绑定类，点击后会执行音乐的播放与停止
 */
public class MusicBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object object) {
        // The cast assumes this binder is registered only for MusicMessage items.
        bindHolder((MusicHolder) holder, (MusicMessage) object);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected MusicHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.fly_music, parent, false);
        return new MusicHolder(view);
    }

    protected void bindHolder(@NonNull MusicHolder holder, @NonNull MusicMessage musicMessage) {
        holder.bind(musicMessage);
    }

    static class MusicHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView controlButton;
        private TextView tvTitle;
        private TextView tvSinger;
        private ImageView ivPic;
        /**
         * Kept so stopRotation can cancel the running animation; it is null until startRotation
         * first runs.
         */
        private ObjectAnimator rotateAnimator;

        /**
         * Recreated whenever the holder is bound to a different message, so it always refers to
         * the song currently bound.
         */
        DoneCallback mPlaybackListener = null;
        /**
         * Holds the message that the current mPlaybackListener was built for; bind compares it by
         * reference, not with equals.
         */
        private MusicMessage mListenerMessage;

        MusicHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_fly_music);
            controlButton = (ImageView) itemView.findViewById(R.id.control_fly_music);
            tvTitle = (TextView) container.findViewById(R.id.tv_music_name);
            tvSinger = (TextView) container.findViewById(R.id.tv_music_singer);
            ivPic = (ImageView) container.findViewById(R.id.iv_music_pic);
        }

        public void bind(final MusicMessage message) {
            // Rebinding the same message instance keeps the existing callback, so a listener
            // already passed to the player still refers to the same objects.
            if (mPlaybackListener == null || mListenerMessage != message) {
                mListenerMessage = message;
                mPlaybackListener = new DoneCallback() {
                    @Override public void onDone() {
                        controlButton.setVisibility(View.VISIBLE);
                        message.playing = false;
                        stopRotation();
                    }
                };
            }
            // Tapping the card pauses if anything is playing, otherwise plays this song. This path
            // does not start the rotation, but its completion handler stops it.
            container.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (PlayMusicWithUrl.getInstance().isPlaying()) {
                        PlayMusicWithUrl.getInstance().pause();
                        controlButton.setVisibility(View.VISIBLE);
                        message.playing = false;
                        stopRotation();
                    } else {
                        controlButton.setVisibility(View.INVISIBLE);
                        message.playing = true;
                        // The anonymous completion listener and mPlaybackListener reset the same
                        // three things, so whichever one fires leaves the card idle.
                        PlayMusicWithUrl.getInstance().play(message.url, new MediaPlayer.OnCompletionListener() {
                            @Override public void onCompletion(MediaPlayer mp) {
                                controlButton.setVisibility(View.VISIBLE);
                                message.playing = false;
                                stopRotation();
                            }
                        }, message, mPlaybackListener);
                    }
                }
            });
            // The play button pauses any current song first, then always starts this one and spins
            // the cover, unlike the card tap, which toggles.
            controlButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (PlayMusicWithUrl.getInstance().isPlaying()) {
                        PlayMusicWithUrl.getInstance().pause();
                    }
                    // The button is hidden while a song plays and visible when it can be started.
                    controlButton.setVisibility(View.INVISIBLE);
                    message.playing = true;
                    startRotation();
                    PlayMusicWithUrl.getInstance().play(message.url, new MediaPlayer.OnCompletionListener() {
                        @Override public void onCompletion(MediaPlayer mp) {
                            controlButton.setVisibility(View.VISIBLE);
                            message.playing = false;
                            stopRotation();
                        }
                    }, message,mPlaybackListener);
                }
            });
            // A null url shows a toast and detaches the click listeners set above.
            if(message.url==null) {
                // These lines run after the listeners were set above, so clearing them here is
                // what leaves a card without a url with no tap action.
                container.setOnClickListener(null);
                controlButton.setOnClickListener(null);
                controlButton.setVisibility(View.VISIBLE);
                stopRotation();
                // The toast uses the application context, so it does not depend on this row's
                // view. It appears on every bind of a message without a url, including rebinds
                // after scrolling.
                Toast.makeText(MainApplication.getAppContext(),"未搜索到歌曲",Toast.LENGTH_SHORT).show();
            }else {
                // show song info
                if(message.singer!=null&&message.title!=null) {
                    // Title goes into tvTitle and singer into tvSinger; both are set only when
                    // both are non-null, so otherwise the recycled text stays.
                    tvTitle.setText(message.title);
                    tvSinger.setText(message.singer);
                }
                // State is restored from the message, not the player. For example, a message still
                // marked playing gets its button hidden and a new rotation starting from 0
                // degrees.
                if (message.playing) {
                    controlButton.setVisibility(View.INVISIBLE);
                    startRotation();
                } else {
                    controlButton.setVisibility(View.VISIBLE);
                    stopRotation();
                }
            }
        }

        private void startRotation() {
            // One full turn every 2000 ms, repeated forever at constant speed. Each call cancels
            // the old animator before making a new one.
            stopRotation();
            rotateAnimator = ObjectAnimator.ofFloat(
                    ivPic, "rotation", 0.0f, 359.0f);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.start();
        }

        private void stopRotation() {
            // Nothing to cancel before the first startRotation. cancel leaves the cover at its
            // current angle rather than resetting it to 0.
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
        }

    }
}
