/*
 * Shows a car-condition summary: a background image with the total distance and a km unit near its
 * top-left corner, and a condition icon near its bottom-right corner. Attributes are read first,
 * then all child views are built in code. The public setters then apply the values that were read,
 * which is why they must run after the views exist. Views that other views align to get ids from
 * nextId, a counter shared by every instance.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.squareup.picasso.Picasso;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 首页车况统计
 */
public class CarSituation extends RelativeLayout {
    private static final int TOP_MARGIN = 17;       // dp
    private static final int LEFT_MARGIN = 10;      // dp
    private static final int RIGHT_MARGIN = 20;     // dp
    private static final int BOTTOM_MARGIN = 12;    // dp

    // 车况等级编号，传参数时需要根据此编号来判断
    public static final int LEVEL_BEST = 0;
    /**
     * Each level value is an index into levelImages, so 0, 1 and 2 pick the best, good and bad
     * icons in that order.
     */
    public static final int LEVEL_GOOD = 1;
    public static final int LEVEL_BAD = 2;

    // 生成 view id
    private static final AtomicInteger idGenerator = new AtomicInteger(1);
    // 背景图
    private int backImgRes;
    // 车况图标（最好、良好、较差）
    private int[] levelImages = {R.mipmap.best, R.mipmap.good, R.mipmap.bad};
    // 总里程
    private double allKmCount;
    // 车况
    private int situation;

    // 内容布局
    private RelativeLayout contentLayout;
    // 车况背景图
    private ImageView backImg;
    // 车况图标
    private ImageView levelIcon;
    // kmIcon
    private ImageView kmIcon;
    // 总大小显示
    private TextView kmCountText;
    // 单位，km
    private TextView kmLabel;

    public CarSituation(Context context) {
        this(context, null);
    }

    public CarSituation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarSituation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CarSituation);
        // Missing attributes fall back to the built-in background, 0 km and condition 0
        // (LEVEL_BEST). The distance is read as an int, so XML can only supply whole numbers.
        backImgRes = ta.getResourceId(0, R.mipmap.all_distaance_back_img);
        allKmCount = ta.getInt(1, 0);
        situation = ta.getInt(2, 0);
        ta.recycle();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 背景图片
        backImg = new ImageView(getContext());
        // 内容布局
        contentLayout = new RelativeLayout(getContext());
        // 相对布局: 车况背景图
        backImg.setId(nextId());
        // FIT_XY stretches the background to fill its view without keeping the aspect ratio.
        backImg.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams backImgParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(backImg, backImgParams);
        // 相对布局：车况信息内容布局
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The content block sits at the top-left of this view, 17 dp down and 10 dp in. Neither it
        // nor the background is positioned relative to the other, so the block lies over the
        // background image.
        contentLayoutParams.addRule(ALIGN_PARENT_LEFT);
        contentLayoutParams.addRule(ALIGN_PARENT_TOP);
        contentLayoutParams.topMargin = DensityUtils.dp2px(TOP_MARGIN);
        contentLayoutParams.leftMargin = DensityUtils.dp2px(LEFT_MARGIN);
        addView(contentLayout, contentLayoutParams);
        // 布局容器1：kmIcon
        kmIcon = new ImageView(getContext());
        // kmIcon needs an id because the text row below aligns to it by id.
        kmIcon.setId(nextId());
        kmIcon.setImageResource(R.mipmap.all_km);
        RelativeLayout.LayoutParams kmIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        contentLayout.addView(kmIcon, kmIconParams);
        // 线性布局
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The row shares the icon's left, right and bottom edges, so it lies over the lower part
        // of the icon and is exactly as wide as it.
        lineParams.addRule(ALIGN_BOTTOM, kmIcon.getId());
        lineParams.addRule(ALIGN_RIGHT, kmIcon.getId());
        lineParams.addRule(ALIGN_LEFT, kmIcon.getId());
        contentLayout.addView(linearLayout, lineParams);
        // 文字控件：总的km数量
        kmCountText = new TextView(getContext());
        kmCountText.setTextSize(DensityUtils.sp2px(5));
        kmCountText.setTextColor(Color.WHITE);
        kmCountText.setGravity(Gravity.RIGHT);
        kmCountText.setSingleLine(true);
        // Kept to one line, cut with an ellipsis at the end when the number is wider than its
        // share.
        kmCountText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams kmCountParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With zero widths, weights 6 and 3 split the row: two thirds go to the number and one
        // third to the label. For example, a 90 px wide icon gives 60 px and 30 px.
        kmCountParams.weight = 6;
        linearLayout.addView(kmCountText, kmCountParams);
        // 文字控件：公里单位
        kmLabel = new TextView(getContext());
        kmLabel.setTextSize(DensityUtils.sp2px(5));
        kmLabel.setTextColor(Color.GRAY);
        LinearLayout.LayoutParams kmLabelParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        kmLabelParams.weight = 3;
        kmLabel.setText("km");
        linearLayout.addView(kmLabel, kmLabelParams);
        // 相对布局，车况图标
        levelIcon = new ImageView(getContext());
        RelativeLayout.LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The condition icon sits at the background's bottom-right corner, 12 dp up and 20 dp in,
        // using the id given to backImg above.
        iconParams.addRule(ALIGN_BOTTOM, backImg.getId());
        iconParams.addRule(ALIGN_RIGHT, backImg.getId());
        iconParams.bottomMargin = DensityUtils.dp2px(BOTTOM_MARGIN);
        iconParams.rightMargin = DensityUtils.dp2px(RIGHT_MARGIN);
        addView(levelIcon, iconParams);
        // 默认的设定
        setSituarion(situation);
        setBackImg(backImgRes);
        setAllkmCount(allKmCount);
    }

    /**
     * 设置总公里数
     */
    public void setAllkmCount(double allkmCount) {
        // The double becomes text through string concatenation, so 1234 shows as "1234.0" and
        // 10000000 shows as "1.0E7".
        this.allKmCount = allkmCount;
        kmCountText.setText(allkmCount + "");
    }

    /**
     * 设置背景图
     */
    public void setBackImg(int backImgRes) {
        this.backImgRes = backImgRes;
        backImg.setImageResource(backImgRes);
    }

    /**
     * 设置背景图
     */
    public void setBackImg(String backImgUrl) {
        // Picasso loads the URL into the same view asynchronously; unlike the resource overload,
        // this leaves backImgRes unchanged.
        Picasso.with(getContext())
                .load(backImgUrl)
                .into(backImg);
    }

    /**
     * 根据 传入的车况编号，计算出车况图标
     *
     * @param situation 车况编号
     */
    public void setSituarion(int situation) {
        // The value is stored even when it is outside 0 to 2, but then the icon keeps what it
        // showed before. For example, 1 shows R.mipmap.good, while 5 changes nothing visible.
        this.situation = situation;
        if (situation >= 0 && situation <= 2) {
            setLevelImage(levelImages[situation]);
        }
    }

    /**
     * 根据 车况的资源图片，设置车况图片
     *
     * @param level 车况图片资源
     */
    private void setLevelImage(int level) {
        levelIcon.setImageResource(level);
    }

    /**
     * Returns the current counter value and advances it with compareAndSet, retrying if another
     * thread moved it in between, so concurrent callers get distinct ids. The sequence runs 1, 2,
     * and so on up to 0x00FFFFFF, then wraps back to 1.
     */
    public static int nextId() {
        for (; ; ) {
            final int result = idGenerator.get();
            // Aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (idGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

}
