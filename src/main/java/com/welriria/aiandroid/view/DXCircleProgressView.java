/*
 * Draws a countdown ring: a black full circle, a teal arc over it for the elapsed share, and the
 * remaining time as mm:ss in the middle. progress and maxProgress are in milliseconds, since the
 * center text formats their difference with formatTime. setProgress redraws at once on the UI
 * thread, and setProgressNotInUiThread redraws from another thread.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class DXCircleProgressView extends View {
    private static final String TAG = "CircleProgressBar";
    private final Paint paint;
    private final Context context;
    private final RectF arcBounds;
    private final int strokeWidth = 8;
    private final int innerStrokeWidth = 2;
    private long maxProgress = 100;
    private long progress = 30;
    private String centerText;
    private String hintText1;
    private String hintText2;

    /**
     * The only constructor takes an AttributeSet, so the view can be created only that way, for
     * example through layout inflation.
     */
    public DXCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.arcBounds = new RectF();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int bwidth;
        int bheight;

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // The ring is drawn in a square whose side is the smaller view dimension, anchored at the
        // top-left; for example, 200 × 150 gives a 150 px square.
        if (viewWidth != viewHeight) {
            int min = Math.min(viewWidth, viewHeight);
            bwidth = min;
            bheight = min;
        }else {
            bwidth = viewWidth;
            bheight = viewHeight;
        }
        //画笔抗锯齿
        paint.setAntiAlias(true);
        //画笔颜色
        paint.setColor(Color.parseColor("#000000"));
        //背景色
        canvas.drawColor(Color.TRANSPARENT);
        //线条宽度
        paint.setStrokeWidth(strokeWidth);
        //画空心圆
        paint.setStyle(Paint.Style.STROKE);
        // Insetting by half the 8 px stroke keeps the stroke inside the square; with a 150 px side
        // the bounds run from 4 to 146.
        arcBounds.left = 0 + strokeWidth / 2;
        arcBounds.top = 0 + strokeWidth / 2;
        arcBounds.right = bwidth - strokeWidth / 2;
        arcBounds.bottom = bheight - strokeWidth / 2;
        canvas.drawArc(arcBounds, -90, 360, false, paint);
        paint.setColor(Color.parseColor("#1bced3"));
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 30 of 100
        // gives 108 degrees.
        canvas.drawArc(arcBounds, -90, 360 * ((float) progress / maxProgress), false, paint);
        paint.setStrokeWidth(innerStrokeWidth);
        //画圆圈内部的文字
        this.centerText = formatTime(maxProgress - progress);
        //字体大小
        int fontSize = bheight/4;
        paint.setTextSize(fontSize);
        // The text size is a quarter of the side. The measured width centers the text
        // horizontally, and the baseline sits half a font size below the center. For example, a
        // 150 px side gives 37 px text with its baseline at 93.
        int align = (int) paint.measureText(centerText, 0, centerText.length());
        //填充样式改为实心
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(centerText, bwidth / 2 - align / 2, bheight / 2 + fontSize / 2, paint);

    }


    public long getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(long maxProgress) {
        // Takes effect on the next redraw, since this setter does not invalidate.
        this.maxProgress = maxProgress;
    }

    /**
     * @param progress 已经走的时长
     */
    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 在子线程中更新进度
     *
     * @param progress 已经走的时长
     */
    public void setProgressNotInUiThread(int progress) {
        // postInvalidate queues the redraw on the UI thread, which is why this one may be called
        // from a worker thread.
        this.progress = progress;
        this.postInvalidate();
    }

    public String getmTxtHint1() {
        return hintText1;
    }

    public void setmTxtHint1(String mTxtHint1) {
        this.hintText1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return hintText2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.hintText2 = mTxtHint2;
        //可在非UI线程中刷新
        this.postInvalidate();
    }

    /**
     * Only minutes and seconds are printed, so one hour or more shows as total minutes; 90000 ms
     * gives "01:30". No time zone is applied, so the minutes are never shifted.
     */
    public static String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

}
