/*
 * A horizontal two-label switch that paints a rounded track and a half-width rounded thumb behind
 * its labels. offsetX is the thumb's shift, from 0 (left, daily) to viewWidth / 2 (right,
 * driving). Taps, long presses, drags and flings move it through moveBy, and a finger lift snaps
 * it to the nearer end. onDraw notices when the thumb sits at an end that differs from isRight,
 * then flips the state, restyles the labels and calls the listener. The paths are built in
 * onLayout, so moving or drawing needs a layout pass first.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;

import java.util.concurrent.atomic.AtomicInteger;

public class SwitchLayout extends LinearLayout {

    private static final String TAG = "MyLayout";
    /**
     * Shared by every instance; nextId advances it with compare-and-set so concurrent callers get
     * distinct values.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    private int trackColor;
    private int thumbColor;
    private Paint trackPaint;
    private Paint thumbPaint;
    private Path trackPath;
    private Path slidePath;
    private int radius;
    private OnStateChangeListener listener;
    private boolean isRight;
    private TextView leftLabel;
    private TextView rightLabel;
    private GestureDetector gestureDetector;
    private int viewHeight;
    private int viewWidth;
    private int pendingState;

    private static final int PADDING_SMALL = 5;
    private static final int PADDING_MEDIUM = 10;
    /**
     * Also used as the label text size, which setTextSize(float) reads in sp.
     */
    private static final int PADDING_LARGE = 15;

    public void setOnStateChangeListener(OnStateChangeListener listener){
        this.listener = listener;
    }


    public SwitchLayout(Context context) {
        this(context,null);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
        createLabels();
    }

    private void createLabels(){
        leftLabel = new TextView(getContext());
        rightLabel = new TextView(getContext());

        leftLabel.setGravity(Gravity.CENTER);
        rightLabel.setGravity(Gravity.CENTER);

        leftLabel.setPadding(DensityUtils.dp2px(PADDING_MEDIUM),DensityUtils.dp2px(PADDING_SMALL),DensityUtils.dp2px(PADDING_MEDIUM),DensityUtils.dp2px(PADDING_SMALL));
        rightLabel.setPadding(DensityUtils.dp2px(PADDING_MEDIUM),DensityUtils.dp2px(PADDING_SMALL),DensityUtils.dp2px(PADDING_MEDIUM),DensityUtils.dp2px(PADDING_SMALL));


        // -2 is WRAP_CONTENT for both width and height.
        LayoutParams leftLabelLayoutParams = new LayoutParams(-2,-2);
        LayoutParams rightLabelLayoutParams = new LayoutParams(-2,-2);

        leftLabel.setTextColor(Color.WHITE);
        leftLabel.setText("日常");
        leftLabel.setTextSize(PADDING_LARGE);
        leftLabel.setCompoundDrawablePadding(DensityUtils.dp2px(PADDING_SMALL));
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.richang_bai,0,0,0);

        rightLabel.setTextColor(Color.BLACK);
        rightLabel.setText("驾驶");
        rightLabel.setTextSize(PADDING_LARGE);
        rightLabel.setCompoundDrawablePadding(DensityUtils.dp2px(PADDING_SMALL));
        rightLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.jiashi_heise,0);

        // Only the right label gets a left margin, which sets the gap between the two labels.
        rightLabelLayoutParams.leftMargin = DensityUtils.dp2px(PADDING_MEDIUM);
        addView(leftLabel,leftLabelLayoutParams);
        addView(rightLabel,rightLabelLayoutParams);
    }


    private void initDefaults() {
        setOrientation(HORIZONTAL);

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        trackColor = Color.parseColor("#F1F1F1");
        thumbColor = Color.parseColor("#3f4054");

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);

        setBackgroundColor(Color.WHITE);


        gestureDetector = new GestureDetector(getContext(),new GestureDetector.OnGestureListener(){

            // The detector's return values are not used; onTouchEvent returns true by itself to
            // keep getting the gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.e(TAG, "onSingleTapUp: ",null );
                toggle();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.e(TAG, "onScroll: "+(e2.getAction() == MotionEvent.ACTION_UP),null );
                // distanceX is the previous x minus the current x, so negating it moves the thumb
                // the same way as the finger.
                moveBy(-distanceX);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                toggle();
            }


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                handleFling(velocityX);
                return true;
            }
        });

    }

    /**
     * Only a fast fling toward the other side acts; for example, on the left a velocity of 1500
     * slides right, while -1500 does nothing. isRight changes only in onDraw, so at most one
     * branch fires per call.
     */
    private void handleFling(float velocity) {
        Log.e(TAG, "onLayoutFling: "+velocity,null );
        if (isRight){
            if(velocity < -1000){
                slideToLeft();
            }
        }
        if (!isRight){
            if(velocity > 1000){
                slideToRight();
            }
        }
    }

    private void slideToRight(){
        // Moves by whatever distance remains to the right end, so the thumb lands exactly on
        // viewWidth / 2.
        moveBy(viewWidth / 2 - offsetX);
    }

    private void slideToLeft(){
        moveBy(-offsetX);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Paths are rebuilt only when the bounds change; at other times the thumb path is shifted
        // in place by moveBy.
        if(changed){
            trackPath = new Path();
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();

            radius = viewHeight / 2;

            // Square arc boxes of side viewHeight at each end turn the track into a capsule: the
            // left arc from 90 to 270 degrees draws the left semicircle, and the right arc from
            // 270 through 90 draws the right one.
            RectF leftArcRect = new RectF(0,0, viewHeight, viewHeight);
            RectF rightArcRect = new RectF(viewWidth - viewHeight,0,viewWidth,viewHeight);

            trackPath.addArc(leftArcRect,90,180);
            trackPath.lineTo(viewWidth - radius,0);
            trackPath.addArc(rightArcRect,270,180);
            trackPath.lineTo(radius,viewHeight);

            // The thumb is the same capsule shape spanning only the left half, and its right end
            // is at viewWidth / 2.
            slidePath = new Path();
            slidePath.addArc(leftArcRect,90,180);
            slidePath.lineTo(viewWidth / 2 - radius,0);
            RectF arcRect = new RectF(viewWidth / 2 - viewHeight,0,viewWidth / 2,viewHeight);
            slidePath.addArc(arcRect,270,180);
            slidePath.lineTo(radius,viewHeight);
            // Keeps the position across a resize: a right state pins the thumb to the new half
            // width, otherwise the old offset is clamped. The new path starts at 0, so it is
            // shifted by the full offset.
            offsetX = isRight ? viewWidth / 2 : Math.min(offsetX, viewWidth / 2);
            slidePath.offset(offsetX,0);
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.drawPath(trackPath,trackPaint);
        canvas.restore();

        canvas.save();
        canvas.drawPath(slidePath,thumbPaint);
        canvas.restore();
        super.onDraw(canvas);
        // The state flips only when the thumb is exactly at an end and isRight disagrees, so the
        // listener fires once per arrival and not on every redraw.
        if(offsetX == 0 && isRight) {
            isRight = false;
            notifyStateChanged();
        }else if(offsetX == viewWidth / 2 && !isRight){
            isRight = true;
            notifyStateChanged();
        }
    }

    /**
     * The side under the dark thumb gets white text and the light-variant icon.
     */
    private void notifyStateChanged(){
        if (!isRight){
            applyDailyStyle();
        }else{
            applyDrivingStyle();
        }
        if (listener != null){
            listener.onStateChanged(this,isRight);
        }
    }

    private void applyDrivingStyle(){
        leftLabel.setTextColor(Color.BLACK);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.richang,0,0,0);
        rightLabel.setTextColor(Color.WHITE);
        rightLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.jiashi,0);
    }

    private void applyDailyStyle(){
        leftLabel.setTextColor(Color.WHITE);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.richang_bai,0,0,0);
        rightLabel.setTextColor(Color.BLACK);
        rightLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.jiashi_heise,0);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP){
            Log.e(TAG, "onTouchEvent: up",null );
            // Every lift settles, even after a tap or fling. Those have already moved the thumb to
            // an end before this runs, so the settle leaves it there.
            settle();
        }

        return true;
    }

    private void settle(){
        // Snaps to the nearer end, using a quarter of the width as the midpoint of the range; for
        // example, with viewWidth 400 an offset of 100 or less goes left.
        if(offsetX <= viewWidth / 4){
            slideToLeft();
        }else{
            slideToRight();
        }
    }

    /**
     * Kept within 0 to viewWidth / 2 by moveBy, and compared against those bounds in onDraw.
     */
    float offsetX = 0;

    private void moveBy(float distance){
        // When the move would go past an end, distance is recomputed as the actual change, so the
        // path shift matches offsetX. For example, offset 180, width 400 and +50 becomes +20, with
        // offset 200.
        if(offsetX + distance < 0){
            distance = 0 - offsetX;
            offsetX = 0;
        }else if(offsetX + distance > viewWidth / 2){
            distance = viewWidth / 2 - offsetX;
            offsetX = viewWidth / 2;
        }else{
            offsetX += distance;
        }
        slidePath.offset(distance,0);
        postInvalidate();
    }

    private void toggle(){
        Log.e(TAG, "click: ",null );
        if (isRight){
            // A full half-width move, clamped by moveBy, reaches the opposite end even from a
            // middle position.
            moveBy(-viewWidth / 2);
        }else {
            moveBy(viewWidth / 2);
        }
    }

    public static int nextId() {
        // Compare-and-set retry loop: it returns the value read and stores the next one, wrapping
        // from 0xFFFFFF back to 1, so results run from 1 to 0xFFFFFF and are never 0.
        for (;;) {
            int current = idCounter.get();
            int next = current + 1;
            if (next > 0xFFFFFF) next = 1;
            if (idCounter.compareAndSet(current, next))
                return current;
        }
    }

    public interface OnStateChangeListener{
        /**
         * state is true when the thumb is on the right (driving) side.
         */
        void onStateChanged(SwitchLayout switchLayout,boolean state);
    }

}
