/*
 * Stacks four CJShowProgress rows vertically on a faint translucent background, each set up with a
 * title, unit text, starting value, darker translucent background and icon. The three count rows
 * start at 3, 6 and 6 and the time row at 30; each public setter only forwards a new value to one
 * stored row.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welriria.aiandroid.R;

public class CJProgressGroup extends LinearLayout {

    private CJShowProgress accelProgress;
    private CJShowProgress turnProgress;
    private CJShowProgress brakeProgress;
    private CJShowProgress idleProgress;


    public CJProgressGroup(Context context) {
        this(context, null);
    }

    public CJProgressGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJProgressGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // The colour strings are ARGB, so both backgrounds are black with low alpha: #11 for the
        // group, #33 for each row.
        setBackgroundColor(Color.parseColor("#11000000"));
        brakeProgress = new CJShowProgress(getContext());
        // Each row gets its own LayoutParams from createParams, so the extra bottom margin later
        // given to the last row's object does not reach the other rows.
        LayoutParams params = createParams();
        brakeProgress.setTitle("急刹车");
        brakeProgress.setUtil("次");
        brakeProgress.setCount(3);
        brakeProgress.setBackgroundColor(Color.parseColor("#33000000"));
        brakeProgress.setIcon(R.mipmap.jishace);
        addView(brakeProgress, params);
        accelProgress = new CJShowProgress(getContext());
        LayoutParams params1 = createParams();
        accelProgress.setTitle("急加速");
        accelProgress.setUtil("次");
        accelProgress.setCount(6);
        accelProgress.setBackgroundColor(Color.parseColor("#33000000"));
        accelProgress.setIcon(R.mipmap.jijiashu);
        addView(accelProgress, params1);
        turnProgress = new CJShowProgress(getContext());
        LayoutParams params2 = createParams();
        turnProgress.setTitle("急转弯");
        turnProgress.setUtil("次");
        turnProgress.setCount(6);
        turnProgress.setBackgroundColor(Color.parseColor("#33000000"));
        turnProgress.setIcon(R.mipmap.jizhuangwan);
        addView(turnProgress, params2);
        idleProgress = new CJShowProgress(getContext());
        LayoutParams params3 = createParams();
        // Only the last row adds a 7dp bottom margin, leaving space under the stack as well as
        // between rows.
        params3.bottomMargin = DensityUtils.dp2px(7);
        idleProgress.setTitle("怠速行驶");
        idleProgress.setUtil("分\n钟");
        idleProgress.setTime(30);
        idleProgress.setBackgroundColor(Color.parseColor("#33000000"));
        idleProgress.setIcon(R.mipmap.daishuxingshi);
        addView(idleProgress, params3);
    }

    /**
     * Forwards to brakeProgress, the first row.
     */
    public void setJiShaCeProgressCount(int count) {
        brakeProgress.setCount(count);
    }

    /**
     * Forwards to turnProgress, the third row.
     */
    public void setJiZhuangWanProgressCount(int count) {
        turnProgress.setCount(count);
    }

    /**
     * Forwards to accelProgress, the second row.
     */
    public void setJiJiaShuProgressCount(int count) {
        accelProgress.setCount(count);
    }

    /**
     * Forwards to idleProgress, the last row, which takes a time through setTime rather than a
     * count.
     */
    public void setDaiShuXingShiProgressTime(int time) {
        idleProgress.setTime(time);
    }

    /**
     * 设置进度条的宽度
     *
     * @param view 进度条
     * @param width 进度条宽度
     */
    private void setViewWidth(View view, int width) {
        // Writes into the view's existing LayoutParams, so the view must already have them, for
        // example after addView.
        view.getLayoutParams().width = width;
    }

    private int maxOf(int a, int b) {
        return Math.max(a, b);
    }

    /**
     * Each row wraps its content, with a 7dp top margin and 5dp side margins converted to pixels.
     */
    private LayoutParams createParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp2px(7);
        params.leftMargin = DensityUtils.dp2px(5);
        params.rightMargin = DensityUtils.dp2px(5);
        return params;
    }
}
