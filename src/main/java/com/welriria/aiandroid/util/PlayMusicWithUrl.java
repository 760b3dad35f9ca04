/*
 * Plays audio from URLs through one MediaPlayer shared by a singleton held in a nested holder
 * class. Each play overload resets the player, loads the URL synchronously, starts it and then
 * sets the completion listener; the overloads that take a DoneCallback first notify the previous
 * callback when a different item or callback takes over. release stops, frees and nulls the
 * player, so after it callers must go through getInstance again, which creates a fresh player
 * before start, pause or isPlaying can be used.
 */
package com.welriria.aiandroid.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.welriria.aiandroid.AIMessage.recycleitem.MusicMessage;
import com.welriria.aiandroid.listener.DoneCallback;

import java.io.IOException;

public class PlayMusicWithUrl {

    // 通过静态内部类持有播放器和单例
    private static class PlayerHolder {
        /**
         * Created when the holder class is first loaded; only a player recreated in getInstance
         * after release gets the music stream type set explicitly.
         */
        private static MediaPlayer mediaPlayer = new MediaPlayer();
        private final static PlayMusicWithUrl INSTANCE = new PlayMusicWithUrl();
    }

    public static PlayMusicWithUrl getInstance() {
        // Recreates the player after release has nulled it.
        if (PlayerHolder.mediaPlayer == null) {
            PlayerHolder.mediaPlayer = new MediaPlayer();
            PlayerHolder.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        return PlayerHolder.INSTANCE;
    }

    public boolean isStopped() {
        return stopped;
    }

    private boolean stopped = true;
    private MusicMessage currentItem;
    private DoneCallback playbackListener;

    private PlayMusicWithUrl() {
    }

    public void start() {
        PlayerHolder.mediaPlayer.start();
    }

    /**
     * prepare blocks until the source is ready, so the calling thread waits during the network
     * load; stopped is already false before loading, so it stays false even when a load throws.
     */
    public void play(String urlChat) {
        try {
            stopped = false;
            PlayerHolder.mediaPlayer.reset();
            PlayerHolder.mediaPlayer.setDataSource(urlChat);//设置数据源
            PlayerHolder.mediaPlayer.prepare();// 同步准备
            start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play(String url, MediaPlayer.OnCompletionListener listener) {
        play(url);
        // The listener is attached after playback has already started.
        PlayerHolder.mediaPlayer.setOnCompletionListener(listener);
    }

    /**
     * 主要用于设置监听
     */
    @Deprecated
    public void play(String urlChat, MediaPlayer.OnCompletionListener listener, DoneCallback playbackListener) {//最好把listener传进来
        // The old callback is told it is done only when a different callback is passed in, whether
        // or not anything is playing.
        if (this.playbackListener != null) {
            if (this.playbackListener != playbackListener) {
                this.playbackListener.onDone();
            }
        }
        this.playbackListener = playbackListener;
        play(urlChat);
        PlayerHolder.mediaPlayer.setOnCompletionListener(listener);
    }

    public void play(String urlChat, MediaPlayer.OnCompletionListener listener, MusicMessage currentItem, DoneCallback playbackListener) {//最好把listener传进来
        // onDone fires only while something is playing and a different item takes over, e.g.
        // replaying the same item does not notify its callback.
        if (isPlaying()) {
            if (this.currentItem != null && this.currentItem != currentItem && this.playbackListener != null) {
                this.playbackListener.onDone();
            }
        }
        this.currentItem = currentItem;
        this.playbackListener = playbackListener;
        play(urlChat);
        PlayerHolder.mediaPlayer.setOnCompletionListener(listener);
    }

    public void pause() {
        // The callback is kept after onDone, so a later pause notifies it again.
        if (playbackListener != null) {
            playbackListener.onDone();
        }
        PlayerHolder.mediaPlayer.pause();
    }

    public void release() {
        if (PlayerHolder.mediaPlayer != null) {
            // This is the only place stopped becomes true again after play sets it false.
            stopped = true;
            PlayerHolder.mediaPlayer.stop();// 停止播放
            PlayerHolder.mediaPlayer.release(); // 回收mpMediaPlayer
            PlayerHolder.mediaPlayer = null;
        }
    }

    public void resume() {
        // Restarts without preparing again, so it only continues a player that is still paused.
        start();
    }

    public boolean isPlaying() {
        return PlayerHolder.mediaPlayer.isPlaying();
    }
}
