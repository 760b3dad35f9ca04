/*
 * Builds a centred heading block: a title, a short underline and a padded subtitle stacked
 * vertically. Text and sizes come from the CJDoubleTitle styleable attributes and are kept in
 * fields. Each setter updates both its field and its view.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;

public class CJDoubleTitle extends LinearLayout {

    private TextView titleView, subTitleView;
    private String title, subTitle;
    private int titleSize, subTitleSize;
    /**
     * Fixed colours. The subtitle uses the title's grey at alpha 0x55, 85 of 255, about one third
     * opaque.
     */
    private final static int titleColor = Color.parseColor("#333333"),
            lineColor = Color.parseColor("#c6c6c6"),
            subTitleColor = Color.parseColor("#55333333");

    public CJDoubleTitle(Context context) {
        this(context, null);
    }

    public CJDoubleTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJDoubleTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first because initViews applies the title, subtitle and sizes
        // from these fields.
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CJDoubleTitle);

        // Styleable indices are 0 title, 1 title size, 2 subtitle and 3 subtitle size. Absent
        // strings stay null, and absent sizes fall back to sp2px(7) and sp2px(2).
        title = typedArray.getString(0);
        subTitle = typedArray.getString(2);
        titleSize = typedArray.getDimensionPixelSize(1, DensityUtils.sp2px(7));
        subTitleSize = typedArray.getDimensionPixelSize(3, DensityUtils.sp2px(2));

        typedArray.recycle();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        //添加标题
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(titleColor);
        // TextView.setTextSize(float) reads its argument in sp, so the pixel value from
        // readAttributes is interpreted as sp here.
        titleView.setTextSize(titleSize);

        addView(titleView, titleViewParams);

        //添加下划线
        View lineView = new View(getContext());
        // The underline is 100 x 2 dp, centred, and sits 5 dp below the title.
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(DensityUtils.dp2px(100), DensityUtils.dp2px(2));
        lineParam.gravity = Gravity.CENTER_HORIZONTAL;
        lineParam.topMargin = DensityUtils.dp2px(5);
        lineView.setBackgroundColor(lineColor);
        addView(lineView, lineParam);

        //添加副标题
        subTitleView = new TextView(getContext());
        subTitleView.setTextColor(subTitleColor);
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setTextSize(subTitleSize);
        // 10 dp side padding keeps the subtitle off the edges; the subtitle sits 10 dp below the
        // underline.
        subTitleView.setPadding(DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10), 0);

        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subParams.topMargin = DensityUtils.dp2px(10);
        addView(subTitleView, subParams);

        setTitleText(title);
        setSubTitleText(subTitle);
    }

    /**
     * A null title, as from a missing attribute, leaves the view showing no text.
     */
    public void setTitleText(String titleText) {
        this.title = titleText;
        titleView.setText(this.title);
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitle = subTitleText;
        subTitleView.setText(this.subTitle);
    }

    public void setTitleSize(int size) {
        this.titleSize = size;
        titleView.setTextSize(this.titleSize);
    }

    public void setSubTitleSize(int size) {
        this.subTitleSize = size;
        subTitleView.setTextSize(this.subTitleSize);
    }

}
