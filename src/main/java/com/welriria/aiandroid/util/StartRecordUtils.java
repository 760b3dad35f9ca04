/*
 * Drives a hold-to-talk voice recorder: a touch listener on a bound view starts speech recognition
 * when the view is pressed and shows a dialog that cannot be cancelled by the user. While the
 * finger is down, vertical dragging switches between a recording view and a cancel view. On
 * release it either cancels or stops recognition. Results, errors and volume levels come back
 * through speechListener, which forwards them to the RecordVoiceListener and dismisses the dialog.
 * All gesture and dialog state sits on the one shared instance, and bindTouchListener must run
 * before any recording, since it sets viewRef, listener and touchConfig.
 */
package com.welriria.aiandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.Speech.RecognizeVoice;
import com.welriria.aiandroid.listener.ProgressCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class StartRecordUtils {
    private static final String TAG = "===Voice===";
    private Dialog dialog;
    private View recordingLayout;
    private View cancelLayout;
    private ImageView volumeImage;
    private ViewConfiguration touchConfig;
    private int lastY;
    private boolean cancelled = false;
    private int distance;
    private WeakReference<View> viewRef;
    private RecordVoiceListener listener;
    /**
     * Maps a volume bucket from getVolumeIcon (0, 1 or 2) to one of three level images.
     */
    static Map<Integer,Integer> volumeIcons=new HashMap<>(3);
    static {
        volumeIcons.put(0,R.mipmap.yinliang_1);
        volumeIcons.put(1,R.mipmap.yinliang_2);
        volumeIcons.put(2,R.mipmap.yinliang_3);
    }


    private static final class InstanceHolder {
        private static final StartRecordUtils instance = new StartRecordUtils();
    }

    private StartRecordUtils() {
    }

    public static StartRecordUtils getInstance() {
        return InstanceHolder.instance;
    }

    public void bindTouchListener(View view, final RecordVoiceListener listener) {
        viewRef = new WeakReference<>(view);
        // The dialog is built once from the first bound view's Context and is reused by later
        // bindings until releaseDialog clears it.
        if (dialog == null) {
            createDialog(view.getContext());
        }
        touchConfig = ViewConfiguration.get(view.getContext());
        this.listener = listener;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e(TAG, "onTouch: "+event.getY(),null );
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording(v);
                        distance = 0;
                        lastY = y;
                        cancelled = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Accumulates the signed vertical movement since the press. Dragging up
                        // lowers y, so with lastY 300 and y 280, distance becomes -20.
                        distance = distance + (y - lastY);
                        Log.e(TAG, "onTouch: distance  "+distance,null );
                        // While cancelled, only downward progress is kept; otherwise only upward
                        // progress is kept. Moving the other way resets to zero instead of
                        // building a negative balance.
                        if(cancelled){
                            distance = distance < 0 ? 0 : distance;
                        }else {
                            distance = distance > 0 ? 0 : distance;
                        }
                        // The touch slop is the threshold in each direction. With a slop of 24 px,
                        // an upward drag past -24 enters the cancel state, and a downward drag
                        // past 24 while cancelled returns to recording.
                        if(distance > touchConfig.getScaledTouchSlop()&&cancelled){
                            restoreRecordingState(v);
                        }
                        if(distance<-touchConfig.getScaledTouchSlop()&&cancelled==false){
                            showCancelState(v);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        finishRecording(v);
                        break;
                }
                // Updated after every event so each MOVE adds only the change since the previous
                // event.
                lastY = y;
                // Returning false leaves the event to the view's own onTouchEvent as well.
                return false;
            }
        });
    }

    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        } else {
            // After releaseDialog the dialog is rebuilt here, but only while the weakly held view
            // still exists.
            if(viewRef.get()!=null) {
                createDialog(viewRef.get().getContext());
                dialog.show();
            }
        }
        showRecordingView();
    }

    public void hideDialog() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void createDialog(Context context) {
        if(viewRef.get()!=null){
            dialog = new Dialog(context, R.style.voice_dialog);
            dialog.setContentView(R.layout.voice_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // These cached child views are used by showCancelView, showRecordingView and
            // onProgress.
            volumeImage = (ImageView) dialog.findViewById(R.id.imageView2);
            cancelLayout = dialog.findViewById(R.id.cancel_layout);
            recordingLayout = dialog.findViewById(R.id.recording_layout);
            showRecordingView();
        }


    }

    private void showCancelView() {
        cancelLayout.setVisibility(View.VISIBLE);
        recordingLayout.setVisibility(View.INVISIBLE);
    }

    private void showRecordingView() {
        cancelLayout.setVisibility(View.INVISIBLE);
        recordingLayout.setVisibility(View.VISIBLE);
    }


    private void restoreRecordingState(View view) {
        listener.onExitCancel();
        showRecordingView();
        // Clearing distance means returning to the cancel state needs a fresh upward drag past the
        // slop.
        distance = 0;
        cancelled = false;
    }

    private void showCancelState(View view) {
        listener.onEnterCancel();
        showCancelView();
        // Clearing distance means leaving the cancel state needs a fresh downward drag past the
        // slop.
        distance = 0;
        cancelled = true;
    }

    private void startRecording(View view) {
        // Recognition starts before the listener is told and before the dialog appears.
        RecognizeVoice.startSpeech(speechListener);
        listener.onRecordStart();
        showDialog();

    }

    private void finishRecording(View view) {
        // The state at release decides between discarding the recording and stopping it for a
        // result.
        if (cancelled) {
            RecognizeVoice.cancel();
            listener.onRecordCancel();
        } else {
            RecognizeVoice.stopListener();//停止录音
            listener.onRecordFinish();
        }
        dismissDialog();

    }

    /**
     * Dismisses and drops the dialog, so the next showDialog creates a new one.
     */
    public void releaseDialog() {
        dialog.dismiss();
        dialog = null;
    }

    /**
     * Receives recognition events and relays them to the bound RecordVoiceListener, closing the
     * dialog on a result or an error.
     */
    ProgressCallback<String> speechListener = new ProgressCallback<String>() {
        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish: ",null );
        }

        @Override
        public void accept(String s) {
            Log.e(TAG, "onResultReturn: "+s,null );
            listener.onResult(s);
            dismissDialog();
        }

        // RecognizeVoice reports a recognition error through onStart.
        @Override
        public void onStart() {
            Log.e(TAG, "onError: ",null );
            listener.onError();
            dismissDialog();
        }

        @Override
        public void onProgress(int volume) {
            Log.e(TAG, "onVolumChange: "+volume,null );
            //第一种 几张图片
            if(!cancelled) {
                volumeImage.setImageResource(getVolumeIcon(volume));
                listener.onVolumeChanged(volume);
            }
        }


    };

    private int getVolumeIcon(int volume) {

        // Buckets volume in steps of ten: 0–9 gives 0, 10–19 gives 1, and 20 or more is capped at
        // 2 (35 gives 3, then 2).
        int index=volume/10;
        if(index>2){
            index=2;
        }

        return volumeIcons.get(index);
    }


    /**
     * Callback for the bound view's owner, covering the recording lifecycle, cancel transitions,
     * recognized text, volume and errors.
     */
    public interface RecordVoiceListener {
        void onRecordStart();

        void onRecordFinish();

        void onEnterCancel();

        void onRecordCancel();

        void onExitCancel();

        void onResult(String text);

        void onVolumeChanged(int mVolume);

        void onError();
    }
}
