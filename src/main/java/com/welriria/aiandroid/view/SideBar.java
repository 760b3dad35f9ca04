/*
 * Draws the 27 index letters in equal-height rows and turns touches into letter picks.
 * dispatchTouchEvent maps the touch's y to a row. On any action except up or cancel, when that row
 * is in range and differs from the current one, it stores the row in choose, tells the listener,
 * shows the letter in the attached TextView and redraws. Up or cancel clears choose and hides the
 * TextView. onDraw paints the chosen row in a different color from the rest.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引栏：A-Z 和 #，手指按到或滑到一个字母时通知 LetterChangeListener，并在 TextView 中显示该字母。
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private LetterChangeListener listener;
    private TextView textDialog;
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each letter gets 1/27 of the view's height; at 540 px tall, each row is 20 px.
        float singleHeight = getHeight() / (float) LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.sp2px(12));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of row i, so in the 540 px example row 0 has its
            // baseline at 20 px and row 26 at 540 px.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Uses the same row math as onDraw: y = 250 in a 540 px view gives 250 / 540 * 27 = 12.5,
        // truncated to 12, which is M. Truncation goes toward zero, so a y slightly above the top
        // still maps to row 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.GONE);
                }
                invalidate();
                break;
            default:
                // Only a change of row fires the listener, so sliding within one letter does not
                // repeat the callback. Indexes outside 0..26, from touches well above the view or
                // at or below its bottom, are ignored.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps this view receiving the whole gesture, including
        // the moves and the final up.
        return true;
    }

    public interface LetterChangeListener {
        void onLetterChanged(String s);
    }
}
