/*
 * Vertical button with an icon above a single-line grey label, both taken from the CJImageButton
 * XML attributes and changeable later through setTopImage and setBottomText. The constructor reads
 * the attributes before building the children because initViews applies the stored icon and label
 * to them.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;

public class CJImageButton extends LinearLayout {

    private ImageView icon;
    private TextView titleView;

    private String label;
    private int iconRes;


    public CJImageButton(Context context) {
        this(context, null);
    }

    public CJImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CJImageButton);
        // Index 0 of the styleable array is the icon and falls back to the bycycle image when
        // absent; index 1 is the label and is null when absent.
        iconRes = array.getResourceId(0, R.mipmap.bycycle);
        label = array.getString(1);
        // Recycled only after both values are copied into fields.
        array.recycle();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(icon, iconParams);
        titleView = new TextView(getContext());
        titleView.setSingleLine(true);
        titleView.setTextSize(DensityUtils.sp2px(6));
        titleView.setTextColor(Color.parseColor("#999999"));
        LayoutParams iconTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8dp top margin separates the label from the icon.
        iconTextParams.topMargin = DensityUtils.dp2px(8);
        addView(titleView, iconTextParams);
        setTopImage(iconRes);
        setBottomText(label);
    }

    public void setTopImage(@DrawableRes int icon) {
        this.icon.setImageResource(icon);
    }

    public void setBottomText(String title) {
        titleView.setText(title);
    }


}
