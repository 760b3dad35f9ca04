/*
 * Draws a speed gauge from three images: a dial that fixes the view's size, a pointer rotated
 * about the dial centre, and an unrotated centre cap over the pointer's pivot, plus the speed as
 * white text near the lower right. setSpeed stores the shown number, turns a clamped copy into a
 * rotation factor and asks for a redraw. The text position depends on the measured size and the
 * text bounds, so onLayout and setSpeed both recompute it.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.welriria.aiandroid.R;

public class CJProgress extends View {

    private static String TAG = "===progress===";


    private static final int ROTATION_DEGREES = 30;

    /** 速度 */
    private int speed = 10;

    /**
     * Each image is decoded once in the constructor and kept with its size for measuring and
     * drawing.
     */
    private BitmapHolder dialBitmap;

    private BitmapHolder pointerBitmap;

    private BitmapHolder centerBitmap;

    private Paint paint;

    private int measuredHeight;

    private int measuredWidth;

    private Rect textBounds = new Rect();

    private float textY;
    private float textX;

    /** 指针旋转的倍数 */
    private float rotationProgress;

    private float offsetX;
    private float offsetY;


    public CJProgress(Context context) {
        this(context, null);
    }

    public CJProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        initPaint();
        dialBitmap = loadBitmap(R.mipmap.shisubiao);
        pointerBitmap = loadBitmap(R.mipmap.zhizhen);
        centerBitmap = loadBitmap(R.mipmap.yaunxin);
    }

    private void updateTextPosition() {
        textBounds = measureText("" + speed);
        // Puts the text at the point 45 degrees along half the size toward the lower right, pulled
        // back by the text size; in a 200 by 200 view x is 100 + 100 × 0.707 ≈ 170.7 minus the
        // text width.
        textX = (float) (measuredWidth / 2 + measuredWidth / 2 * Math.cos(Math.PI / 4) - textBounds.width());
        textY = (float) (measuredHeight / 2 + measuredHeight / 2 * Math.cos(Math.PI / 4) - textBounds.height());
    }

    private Rect measureText(String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.sp2px(20));
        paint.setColor(Color.WHITE);
    }

    private BitmapHolder loadBitmap(int resId) {
        return new BitmapHolder(decodeBitmap(resId));
    }

    private Bitmap decodeBitmap(int resId) {
        return BitmapFactory.decodeResource(getContext().getResources(), resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested specs are ignored; the view is always exactly the dial bitmap's size.
        setMeasuredDimension(dialBitmap.width, dialBitmap.height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
            updateTextPosition();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(dialBitmap.bitmap, 0, 0, paint);
        canvas.save();
        // Each unit of rotationProgress turns the pointer 30 degrees about the dial centre; save
        // and restore keep the rotation off the centre cap and text drawn afterwards.
        canvas.rotate(ROTATION_DEGREES * rotationProgress,
                dialBitmap.width / 2,
                dialBitmap.height / 2
        );
        // The pointer's right edge sits at the horizontal centre and its top at the vertical
        // centre, so it swings from the pivot.
        canvas.drawBitmap(pointerBitmap.bitmap, dialBitmap.width / 2 - pointerBitmap.width,
                measuredHeight / 2, paint);
        canvas.restore();
        canvas.drawBitmap(centerBitmap.bitmap,
                (dialBitmap.width - centerBitmap.width) / 2,
                (dialBitmap.height - centerBitmap.height) / 2, paint
        );
        canvas.drawText("" + speed, textX, textY, paint);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        // The text uses the raw value stored above; only the local copy below is clamped for the
        // pointer.
        updateTextPosition();
        if (speed < 10)
            speed = 10;
        if (speed > 80)
            speed = 85;
        speed -= 10;
        // A speed of 50 gives (50 - 10) / 10 = 4, a 120 degree turn; any speed of 10 or less gives
        // 0.
        rotationProgress = speed * 1.0f / 10;
        postInvalidate();
    }

    /** 图片存放和属性值 */
    class BitmapHolder {
        Bitmap bitmap;
        int width;
        int height;

        public BitmapHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }
    }
}
