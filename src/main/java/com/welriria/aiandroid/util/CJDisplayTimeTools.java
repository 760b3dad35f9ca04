/*
 * Drives once-a-second text updates on a TextView through three Handlers tied to the Looper of the
 * thread that builds the object. One handler runs a bounded count-up set by setEndValue, one an
 * open-ended count-up, and one a countdown. Each tick writes the number with an "s" suffix and
 * reposts itself one second later, so stopping means removing the pending message. All three share
 * currentSecond. The view is held weakly, and updates are skipped once it is gone.
 */
package com.welriria.aiandroid.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CJDisplayTimeTools  {

    private Handler timerHandler;
    private int currentSecond ;
    private WeakReference<TextView> textViewRef;
    private Handler countUpHandler;
    private Handler countDownHandler;
    private CJDisplayTimeToolsInterface listener;
    private boolean running;
    private int countDownStart;
    //结束值
    private int countUpEnd;

    public interface CJDisplayTimeToolsInterface{

        void didFinishCountTime();

    }

    public CJDisplayTimeTools(TextView textView, CJDisplayTimeToolsInterface listener){
        timerHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Pre-increment shows the next value. After setEndValue(3), currentSecond is 1, so
                // the ticks show "2s" and then "3s", and the third tick finds 3 == 3 and finishes.
                if(currentSecond < countUpEnd){
                    if(textViewRef != null && textViewRef.get() != null ){
                        textViewRef.get().setText(++currentSecond + "s");
                    }
                    timerHandler.sendEmptyMessageDelayed(0,1000);

                }else if(currentSecond == countUpEnd){
                    //结束
                    running = false;
                    // Calls the listener parameter captured by this anonymous class, which is the
                    // same object the constructor stores in the field.
                    listener.didFinishCountTime();
                    timerHandler.removeMessages(0);
                }else{
                    // Reached only when currentSecond is already past the end value; it stops
                    // without calling the listener.
                    timerHandler.removeMessages(0);
                }

            }
        };
        currentSecond = 1;
        countUpHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(textViewRef != null && textViewRef.get() != null ){
                    // Post-increment shows the value before counting, so a fresh instance shows
                    // "0s" on the first tick, one second after startCountUp.
                    textViewRef.get().setText(currentSecond++ + "s");
                }
                sendEmptyMessageDelayed(0,1000);
            }
        };
        countDownHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(textViewRef != null && textViewRef.get() != null ){
                    textViewRef.get().setText(currentSecond-- + "s");
                }
                // startCountDown(5) sets currentSecond to 4, so the ticks show "4s" down to "1s".
                // After the fourth tick the value is 0, the text becomes the bare start value "5",
                // and the listener fires.
                if(currentSecond == 0){
                    if(textViewRef != null && textViewRef.get() != null ){
                        textViewRef.get().setText("" + countDownStart);
                    }
                    stopCountDown();
                    CJDisplayTimeTools.this.listener.didFinishCountTime();
                }else{
                    sendEmptyMessageDelayed(1,1000);
                }
            }
        };
        textViewRef = new WeakReference<>(textView);
        this.listener = listener;
        // Overrides the 1 assigned above, so a new instance counts from 0 until setEndValue or
        // startCountDown sets the value.
        currentSecond = 0;
    }

    public void startCountUp(){
        countUpHandler.sendEmptyMessageDelayed(0,1000);
    }

    public void stopCountUp(){
        countUpHandler.removeMessages(0);
    }

    public void startCountDown(int countDownStart){
        this.countDownStart = countDownStart;
        currentSecond = countDownStart - 1;
        countDownHandler.sendEmptyMessageDelayed(1,1000);
    }

    public void stopCountDown(){
        countDownHandler.removeMessages(1);
    }

    /**
     * Leaves currentSecond and the other two handlers untouched, so a later startCountUp continues
     * from the last value.
     */
    public void reset(){
        stopCountUp();
        if(textViewRef != null && textViewRef.get() != null){
            textViewRef.get().setText("0");
        }
    }

    /**
     * Set by startTimer and cleared only when the bounded count-up reaches its end value;
     * stopTimer does not clear it.
     */
    public boolean isRunning() {
        return running;
    }

    public void setEndValue(int endValue) {
        countUpEnd = endValue;
        currentSecond = 1;
    }

    public void startTimer(){
        running = true;
        timerHandler.sendEmptyMessageDelayed(0,1000);
    }

    public void stopTimer(){
        timerHandler.removeMessages(0);
    }

    /**
     * The handlers are nulled after their messages are removed, so no start or stop method may be
     * called on this instance afterwards.
     */
    public void release(){
        countDownHandler.removeMessages(1);
        countUpHandler.removeMessages(0);
        timerHandler.removeMessages(0);
        countDownHandler = null;
        countUpHandler = null;
        timerHandler = null;
    }
}
