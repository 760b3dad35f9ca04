/*
 * Draws a horizontal progress bar as two round-capped lines: a grey track across the full width
 * and a blue line whose length is progress divided by max. Once started, a Handler ticks once a
 * second, adds 1 to progress, redraws, and schedules the next tick while running is still true.
 * Reaching max stops it. start, stop, resume and reset all go through the running flag and the
 * pending message with what = 1. The drawing geometry comes from onSizeChanged, so it is only
 * meaningful after the view has been sized.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welriria.aiandroid.R;

import java.lang.ref.WeakReference;

public class ProgressBar extends View {

    private Paint paint; // 画笔


    private int progress = 0; // 当前进度
    private int max; // 最大进度
    private Handler handler;
    private boolean running = false; // 是否保持正在运行
    /**
     * The 30 here is replaced by the styled attribute at index 0, which also defaults to 30.
     */
    private int strokeWidth = 30; // 线条宽度 px

    private int viewWidth, viewHeight;
    private int barWidth;

    public ProgressBar(Context context) {
        super(context);
        initAttrs(null, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
    }

    public void setMaxSize(int max) {
        // No redraw is requested, so a new max shows at the next tick or draw.
        this.max = max;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // This is the distance between the two line endpoints used in onDraw; for example, width
        // 300, no padding and stroke 30 gives 270, which equals (300 - 15) - 15.
        barWidth = viewWidth - getPaddingLeft() - getPaddingRight() - strokeWidth;
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        handler = new ProgressHandler(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置画笔为圆笔触
        paint.setStrokeJoin(Paint.Join.ROUND); // 设置为圆形连接笔触
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ProgressBar, defStyle, 0);
        // Attributes are read by index, 0 to 2, with defaults max 100, progress 0 and stroke 30
        // px.
        max = a.getInteger(1, 100);
        progress = a.getInteger(2, 0);
        strokeWidth = (int) a.getDimension(0, 30.0F);
        a.recycle();
        afterInit();
    }

    private void afterInit() {

    }

    private static class ProgressHandler extends Handler {

        /**
         * Delayed messages hold this handler, so a weak reference keeps a pending tick from
         * keeping the view alive; if the view has been collected the tick does nothing.
         */
        private WeakReference<ProgressBar> bar;

        public ProgressHandler(ProgressBar bar) {
            this.bar = new WeakReference<>(bar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressBar view = bar.get();
            if (view == null) {
                return;
            }
            // Each tick adds exactly 1; with max 100 and a 1000 ms delay the bar fills in about
            // 100 seconds.
            view.progress += 1;
            if (view.progress >= view.max) {
                Log.e("ContentValues", "handleMessage: " + view.progress, null);
                // stop clears running and removes queued ticks, so the check below does not
                // reschedule.
                view.stop();
            }
            view.postInvalidate();
            if (view.running) {
                // Only one tick is queued at a time, because the next one is posted only after the
                // current one has run.
                view.handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.GRAY); // 设置背景为灰色
        paint.setStrokeWidth(strokeWidth);
        // Round caps stick out half a stroke past each endpoint, so the endpoints are inset by
        // strokeWidth / 2 (integer division) to keep the caps inside the padding.
        float startX = getPaddingLeft() + strokeWidth / 2;
        float startY = viewHeight / 2;
        float endX = viewWidth - getPaddingRight() - strokeWidth / 2;
        float endY = viewHeight / 2;
        canvas.drawLine(startX, startY, endX, endY, paint);
        paint.setColor(Color.BLUE);
        // progress * 1.0 forces floating-point division; for example, progress 25, max 100 and
        // barWidth 270 give a 67.5 px blue line.
        canvas.drawLine(startX, startY, startX + (float) (barWidth * ((progress * 1.0) / max)), endY, paint);
    }


    // 开始执行百分进度条
    public void start() {
        // Both conditions stop a second call from starting a second tick chain and stop a full bar
        // from restarting.
        if (!running && progress < max) {
            running = true;
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    //暂停
    public void stop() {
        if (running) {
            running = false;
            // Cancels the pending tick but keeps progress, so resume carries on from the same
            // value.
            handler.removeMessages(1);
        }
    }

    //恢复
    public void resume() {
        if (!running) {
            this.start();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void reset() {
        // Stops first so that no queued tick can add to the cleared value.
        stop();
        progress = 0;
        postInvalidate();
    }


}
