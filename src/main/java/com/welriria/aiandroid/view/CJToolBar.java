/*
 * Builds a toolbar row inside a RelativeLayout from up to three optional parts: a left image, a
 * centered title and a right-side button or icon. The XML constructor reads the styleable
 * attributes and passes each one to its setter. Each setter creates its child view on first use,
 * so a part whose attribute is missing is never added. The right-side part is handled by a
 * ViewGroupButtonHolder. The text and icon setters share that holder, and show, hide and the right
 * click listener act on it once it exists.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;

/**
 * 自定义Toolbar
 */
public class CJToolBar extends RelativeLayout {
    private static final String TAG = "===CJToolBar===";
    private ImageView leftImage;
    private TextView titleView;
    private Button button;
    /**
     * Resource ids use -1 as the not-set value, which matches the default passed to getResourceId.
     */
    private int leftImageRes;
    private String title;
    private String btnText;
    private int rightSrcRes;
    private int titleColor;
    private ViewGroupButtonHolder<CJToolBar> viewHelper;

    public CJToolBar(Context context) {
        this(context, null);
    }

    public CJToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CJToolBar);
        // Attributes are read by index: title 0, left image 1, button text 2, title color 3, right
        // icon 4. These indices must match the positions in the CJToolBar styleable array. The
        // typed array is recycled only after its last read.
        leftImageRes = typedArray.getResourceId(1, -1);
        setLeftImg(leftImageRes);
        title = typedArray.getString(0);
        setTitle(title);
        btnText = typedArray.getString(2);
        setBtnText(btnText);
        titleColor = typedArray.getColor(3, -1);
        rightSrcRes = typedArray.getResourceId(4, -1);
        setRightSrc(rightSrcRes);
        typedArray.recycle();
    }

    /**
     * 初始化工具栏布局
     */
    private void initLayout(Context context) {
        setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(5), DensityUtils.dp2px(10), DensityUtils.dp2px(5));
        setGravity(CENTER_VERTICAL);
        // Sets full width and wrapped height; these params hold only until a parent assigns its
        // own.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass logs a fifth of the measured height at error level, with no throwable.
        Log.e(TAG, "onLayout: " + getMeasuredHeight()/5,null);
        //布局是否有改变
        if (changed) {
            Log.e(TAG, "onLayout: change" + getMeasuredHeight()/5,null);
            // On a layout change the title, if it exists, is set to 22 scaled pixels, overriding
            // any size set earlier.
            if (titleView != null) {
                titleView.setTextSize(22);
            }
        }
    }

    /**
     * 工具栏左侧图片
     */
    public void setLeftImg(int leftImgRes) {
        // An id of -1 means no image, so the call is ignored and any image already shown stays.
        if (leftImgRes != -1) {
            this.leftImageRes = leftImgRes;
            ensureLeftImage();
            leftImage.setImageResource(leftImgRes);
        }
    }

    private void ensureLeftImage() {
        if (leftImage == null) {
            leftImage = new ImageView(getContext());
            // The image gets a fixed 60 by 100 dp box, vertically centered, with -10 dp left
            // padding and 15 dp on the other three sides.
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60), DensityUtils.dp2px(100));
            layoutParams.addRule(CENTER_VERTICAL);
            leftImage.setPadding(DensityUtils.dp2px(-10), DensityUtils.dp2px(15), DensityUtils.dp2px(15),
                    DensityUtils.dp2px(15));
            leftImage.setLayoutParams(layoutParams);
            // No horizontal rule is added, so RelativeLayout places the image at the left edge.
            addView(leftImage);
        }
    }

    /**
     * 工具栏中间标题
     */
    public void setTitle(String title) {
        // A null or empty title is ignored and the current one stays, so a title cannot be cleared
        // through this method.
        if (title != null && !title.equals("")) {
            this.title = title;
            ensureTitleView();
            titleView.setText(title);
        }
    }

    private void ensureTitleView() {
        if (titleView == null) {
            titleView = new TextView(getContext());
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // The title is centered in the whole toolbar, independent of where the side parts sit.
            layoutParams.addRule(CENTER_IN_PARENT);
            titleView.setGravity(Gravity.CENTER);//垂直和水平居中
            titleView.setLayoutParams(layoutParams);
            titleView.setTextColor(Color.parseColor("#333333"));
            addView(titleView);
        }
    }

    /**
     * 工具栏按钮文字
     */
    public void setBtnText(String btnText) {
        // Null or empty text is ignored. The factory below receives the child view from the
        // holder, casts it to Button and keeps it in button, so button is set only once the holder
        // has called the factory.
        if (btnText != null && !btnText.equals("")) {
            this.btnText = btnText;
            ensureViewHelper();
            viewHelper.setText(btnText, new ViewGroupButtonHolder.LayoutParamsFactory<CJToolBar>() {
                @Override
                public ViewGroup.LayoutParams createLayoutParams(View childView) {
                    button = (Button) childView;
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    // Only a right-edge rule is added here, with no vertical rule.
                    layoutParams.addRule(ALIGN_PARENT_RIGHT);
                    button.setBackgroundColor(Color.TRANSPARENT);
                    button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    return layoutParams;
                }
            });
        }
    }

    /**
     * 设置按钮文本的颜色
     */
    public void setBtnTextStyle(String color) {
        // Requires button to be set, which happens only through the factory in setBtnText. The
        // string goes to Color.parseColor, which throws IllegalArgumentException for a format it
        // does not know; for example, "#FF0000" is accepted.
        button.setTextColor(Color.parseColor(color));
    }

    /**
     * One holder is shared by setBtnText and setRightSrc; it is created on first use with this
     * toolbar as its parent.
     */
    private void ensureViewHelper() {
        if (viewHelper == null) {
            viewHelper = new ViewGroupButtonHolder<>(this);
        }
    }

    /**
     * 工具栏按钮图片
     */
    public void setRightSrc(int rightSrc) {
        // An id of -1 means no icon. Otherwise the icon gets a 40 by 20 dp box at the right edge,
        // vertically centered, with a transparent background.
        if (rightSrc != -1) {
            this.rightSrcRes = rightSrc;
            ensureViewHelper();
            viewHelper.setIcon(rightSrc, new ViewGroupButtonHolder.LayoutParamsFactory<CJToolBar>() {
                @Override
                public ViewGroup.LayoutParams createLayoutParams(View childView) {
                    ImageButton imageButton = (ImageButton) childView;
                    LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(40), DensityUtils.dp2px(20));
                    layoutParams.addRule(ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(CENTER_VERTICAL);
                    // The params are applied to the button directly and also returned to the
                    // holder.
                    imageButton.setLayoutParams(layoutParams);
                    imageButton.setBackgroundColor(Color.TRANSPARENT);
                    return layoutParams;
                }
            });
        }
    }

    /**
     * 设置工具栏中间标题的颜色
     */
    public void setTitleColor(int color) {
        // Has no effect until setTitle with a non-empty title has created titleView.
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * 设置左侧的按钮点击事件
     */
    public void setLeftClickListener(OnClickListener onClickListener) {
        // leftImage exists only after setLeftImg has received an id other than -1, so call this
        // after that.
        leftImage.setOnClickListener(onClickListener);
    }

    /**
     * 设置右侧的按钮或图片点击事件
     */
    public void setRightClickListener(OnClickListener onClickListener) {
        // Does nothing when neither button text nor a right icon was ever set.
        if (viewHelper != null) {
            viewHelper.setOnClickListener(onClickListener);
        }
    }

    /**
     * show and hide forward to the holder's enable and disable, and do nothing when there is no
     * right-side part.
     */
    public void show() {
        if (viewHelper != null) {
            viewHelper.enable();
        }
    }

    public void hide() {
        if (viewHelper != null) {
            viewHelper.disable();
        }
    }
}
