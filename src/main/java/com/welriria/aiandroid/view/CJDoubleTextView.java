/*
 * Stacks two blocks vertically: a label on a grey background and, below it, a lighter box holding
 * a single-line number followed by a 克 unit in its own text appearance. onMeasure sizes the view
 * to its widest child. The two setters replace the label or rebuild the styled number text.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CJDoubleTextView extends LinearLayout {

    private final static String logTag = "===CJDoubleTextView===";
    private RelativeLayout countContainer;
    private TextView topText, countText;
    /**
     * Widest child width seen so far. It is never reset, so the view keeps the largest width
     * measured over its lifetime.
     */
    int maxChildWidth = 0;
    private final static int defaultTextSize = 10;

    public CJDoubleTextView(Context context) {
        this(context, null);
    }

    public CJDoubleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJDoubleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        // Children are measured first so that getMeasuredWidth in the loop returns current values.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int childWidth = view.getMeasuredWidth();
            if (childWidth > maxChildWidth) {
                maxChildWidth = childWidth;
                Log.e(logTag, "onMeasure: " + maxChildWidth, null);
            }
        }
        // Keeps the incoming spec mode but replaces its size with the widest child, e.g. children
        // of 180 and 240 px under AT_MOST 600 become AT_MOST 240.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.e(logTag, "onMeasure: " + maxChildWidth, null);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        //添加顶部的文字
        topText = new TextView(getContext());
        LinearLayout.LayoutParams topTextContainerParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        topText.setTextSize(DensityUtils.sp2px(defaultTextSize));
        topText.setBackgroundColor(Color.parseColor("#c5c5c5"));
        int px10 = DensityUtils.dp2px(10);
        topText.setPadding(px10, px10, px10, px10);
        topText.setGravity(Gravity.CENTER);
        topText.setTextColor(Color.WHITE);

        // Net padding is 10 + 5 dp horizontally and 10 - 5 dp vertically; at density 2 that is 30
        // px left and right and 10 px top and bottom.
        int topTextPadding = DensityUtils.dp2px(5);
        topText.setPadding(topText.getPaddingLeft() + topTextPadding, topText.getPaddingTop() - topTextPadding,
                topText.getPaddingRight() + topTextPadding, topText.getPaddingBottom() - topTextPadding);
        addView(topText, topTextContainerParam);

        //底部BigNumber的父容器
        countContainer = new RelativeLayout(getContext());
        countContainer.setPadding(px10, px10, px10, px10);
        // MATCH_PARENT makes the count box fill the width fixed in onMeasure, so both blocks end
        // up equally wide.
        LinearLayout.LayoutParams countContainerParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        countContainer.setBackgroundColor(Color.parseColor("#e9e9e9"));
        countContainer.setGravity(Gravity.CENTER);
        countContainerParam.gravity = Gravity.CENTER;
        addView(countContainer, countContainerParam);
        //BigNumber的TextView
        countText = new TextView(getContext());
        RelativeLayout.LayoutParams countTextParam = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        countText.setId(CarSituation.nextId());
        countText.setTextSize(DensityUtils.sp2px(defaultTextSize));
        countText.setTextColor(Color.WHITE);
        countText.setSingleLine(true);

        countTextParam.rightMargin = DensityUtils.dp2px(2);
        countTextParam.leftMargin = DensityUtils.dp2px(2);
        countContainer.addView(countText, countTextParam);

        // Initial content, shown until the setters are called.
        setTopTextText("减排");
        setCountTextText("20");
    }

    //设置顶部的文字
    public void setTopTextText(String title) {
        topText.setText(title);
    }

    //设置底部大数字的文字
    public void setCountTextText(String countTextText) {
        // Appends the unit 克 and spans only that last character with a white TextAppearanceSpan of
        // sp2px(8) * 2 pixels. For example, "20" becomes "20克", with the span over index 2 to 3.
        ColorStateList colorStateList = ColorStateList.valueOf(Color.WHITE);
        countTextText += "克";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(countTextText);

        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, 0,
                DensityUtils.sp2px(8) * 2,
                colorStateList, null);

        spannableStringBuilder.setSpan(textAppearanceSpan, countTextText.length() - 1, countTextText.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        countText.setText(spannableStringBuilder);
    }

}
