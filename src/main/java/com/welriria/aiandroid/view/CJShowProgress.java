/*
 * Shows one horizontal row made of a title with a leading icon, a level image that fills the spare
 * width, a number and a unit, all configured from XML attributes. initAttrs must run before
 * initViews, because initViews reads the fields it fills. The unit decides the mode: when it
 * equals the count unit, the number is a count, and otherwise it is a time. Both modes map the
 * number onto one of the six level images in COUNT_ICONS.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;

public class CJShowProgress extends LinearLayout {

    private int iconRes;
    private String title;
    private int titleSize;
    private int count;
    private String unit;
    private int time;
    /**
     * Level images indexed 0 to 5; setCount and setTime clamp their input so that non-negative
     * values stay inside this range.
     */
    private int[] COUNT_ICONS = {R.mipmap.count0,R.mipmap.count1,R.mipmap.count2,R.mipmap.count3,R.mipmap.count4,R.mipmap.count5};
    private TextView titleView;
    private ImageView iconView;
    private TextView countView;
    private TextView unitView;

    public CJShowProgress(Context context) {
        this(context,null);
    }

    public CJShowProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJShowProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }



    private void initAttrs(AttributeSet attrs) {
        // Attributes are read by position in the CJShowProgress styleable: icon, title, title
        // size, count, unit and time, with defaults for each that is missing.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CJShowProgress);
        iconRes = ta.getResourceId(0, R.mipmap.versionchecklib_ic_launcher);
        title = ta.getString(1);
        titleSize = ta.getDimensionPixelSize(2,DensityUtils.sp2px(5));
        count = ta.getInt(3, 0);
        unit = ta.getString(4);
        time = ta.getInt(5,0);
        ta.recycle();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // These params apply only when a parent adds the view without supplying its own.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(10,10,10,10);
        titleView = new TextView(getContext());
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setCompoundDrawablePadding(10);
        titleView.setTextSize(titleSize);
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setGravity(Gravity.LEFT);
        addView(titleView,params1);

        iconView = new ImageView(getContext());
        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = 0;
        // Weight 1 gives the level image all leftover width, which pushes the number and unit to
        // the row's right end.
        params2.weight = 1;
        addView(iconView, params2);
        countView = new TextView(getContext());
        countView.setId(CarSituation.nextId());
        countView.setTextColor(Color.parseColor("#ffffff"));
        LayoutParams params3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(countView,params3);
        unitView = new TextView(getContext());
        unitView.setTextColor(Color.parseColor("#ffffff"));
        LayoutParams params4 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.topMargin = DensityUtils.dp2px(2.5f);
        addView(unitView,params4);
        unitView.setTextSize(DensityUtils.sp2px(3));
        unitView.setText(unit);
        //次
        if("次".equals(unit)){
            //次数
            setCount(count);
        }else{
            // Time mode uses a smaller unit text than count mode.
            unitView.setTextSize(DensityUtils.sp2px(2));
            setTime(time);
        }
        setIcon(iconRes);
        // Without a title attribute the title view keeps only its compound icon.
        if(title != null){
            setTitle(title);
        }
    }

    /**
     * Caps the value at 10 and maps it with value/2 + 0.5, truncated. For example 0 gives index 0,
     * 1 or 2 give 1, 3 gives 2.0 and so index 2, and 10 gives 5.5 and so index 5.
     */
    public void setCount(int mCount){
        this.count = mCount;
        int clamped = mCount>10?10:mCount;
        double index = 1.0*clamped/2+0.5;
        iconView.setImageResource(COUNT_ICONS[(int)index]);
        String countStr = this.count+"";
        countView.setText(countStr);
    }

    /**
     * Caps the value at 50 and maps it with value/10 + 0.9, truncated. So 0 gives index 0, 1 to 10
     * give 1, 11 gives 2.0 and so index 2, and 41 to 50 give 5.
     */
    public void setTime(int mCountTime){
        this.time = mCountTime;
        String timeStr = time+"";
        countView.setText(timeStr);
        mCountTime = mCountTime>50?50:mCountTime;
        double b = 1.0*mCountTime/10+0.9;
        iconView.setImageResource(COUNT_ICONS[(int)b]);
    }

    /**
     * The icon is drawn as the title's left compound drawable, with the 10 px gap set in
     * initViews.
     */
    public void setIcon(int iconRes){
        this.iconRes = iconRes;
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes,0,0,0);
    }

    /**
     * First lays out a fixed text, then after layout freezes the view at that measured width and
     * swaps in the real title. Every title therefore takes the width of the fixed text, whatever
     * its own length.
     */
    public void setTitle(String mTitle){
        this.title = mTitle;
        titleView.setText("怠速行驶");
        titleView.post(new Runnable() {
            @Override
            public void run() {
                float titleWidth = titleView.getWidth();
                titleView.setWidth((int)titleWidth);
                titleView.setText(title);
            }
        });

    }

    /**
     * setTextSize treats the number as sp.
     */
    public void setTitleSize(int titleSize){
        this.titleSize = titleSize;
        titleView.setTextSize(titleSize);
    }

    /**
     * Only the time unit shrinks the text. Changing the unit does not switch modes or redraw the
     * number and level image.
     */
    public void setUtil(String mUnit){
        this.unit = mUnit;
        if("分钟".equals(unit)){
            unitView.setTextSize(DensityUtils.sp2px(2));
        }
        unitView.setText(unit);
    }


}
