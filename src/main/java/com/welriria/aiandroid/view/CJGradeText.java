/*
 * Shows a score from 0 to 100 as white centred text over a face image chosen by the score, and
 * sizes itself to that image. setGrade clamps the number, shrinks the unit character, then calls
 * setGradeTextBackground, which reads the image's pixel size into fields that also block minimum
 * sizes at or below it.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.welriria.aiandroid.R;

public class CJGradeText extends TextView {

    private static final int SMILE_THRESHOLD = 80;
    private static final int FAIL_THRESHOLD = 60;
    private int bgWidth = 0;
    private int bgHeight = 0;

    public CJGradeText(Context context) {
        this(context, null);
    }

    public CJGradeText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJGradeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setGradeTextBackground(R.mipmap.biaoqing_daxiao);
        setTextColor(Color.WHITE);
        setTextSize(DensityUtils.sp2px(10));
        // Starts at a grade of 50, which replaces the image set just above with the one for 60 and
        // below.
        setGrade(50);
    }

    @Override
    public void setMinHeight(int minHeight) {
        if (minHeight > bgHeight) {
            super.setMinHeight(minHeight);
        }
    }

    @Override
    public void setMinWidth(int minWidth) {
        if (minWidth > bgWidth) {
            super.setMinWidth(minWidth);
        }
    }

    public void setGradeTextBackground(@DrawableRes int bg) {
        // The resource is decoded here only to read its pixel size; the view itself shows it
        // through setBackgroundResource.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), bg);
        setBackgroundResource(bg);
        bgWidth = bitmap.getWidth();
        bgHeight = bitmap.getHeight();
        setWidth(bgWidth);
        setHeight(bgHeight);
    }

    public void setGrade(int grade) {
        if (grade < 0)
            grade = 0;
        if (grade > 100)
            grade = 100;
        String content = grade + "分";

        ColorStateList textColor = ColorStateList.valueOf(Color.WHITE);

        // The span covers only the final unit character and draws it at twice sp2px(5) instead of
        // the digits' sp2px(10); 75 gives "75分" with the span on index 2 to 3.
        SpannableStringBuilder spanText = new SpannableStringBuilder(grade + "分");
        spanText.setSpan(
                new TextAppearanceSpan(null, 0, DensityUtils.sp2px(5) * 2, textColor, null),
                content.length() - 1,
                content.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        this.setText(spanText);
        // Thresholds are inclusive upper bounds: 60 and below, 61 to 80, then 81 to 100, so 75
        // takes the middle image.
        if (grade <= FAIL_THRESHOLD)
            setGradeTextBackground(R.mipmap.biaoqing_nanguo);
        else if (grade <= SMILE_THRESHOLD)
            setGradeTextBackground(R.mipmap.biaoqing_weixiao);
        else
            setGradeTextBackground(R.mipmap.biaoqing_daxiao);
    }
}
