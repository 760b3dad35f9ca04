/*
 * A black, rounded card that inflates the card_home layout, binds its icon, title and content
 * views with ButterKnife, and offers setters for them. After construction it limits the content
 * text to the height of two lines plus a small margin.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welriria.aiandroid.R;
import com.squareup.picasso.Picasso;

/**
 * 首页巡航卡片
 */
public class CardOfHome extends CardView {
    @Bind(R.id.mRiv_card_icon)
    RoundImageView mRivCardIcon;
    @Bind(R.id.mTv_card_title)
    TextView mTvCardTitle;
    @Bind(R.id.mTv_card_content)
    TextView mTvCardContent;
    private Context mContext;
    //是否可以展开
    private boolean canExpand = false;
    //是否已经展开
    private boolean isExpand = false;
    /**
     * The number of content lines that the fixed height set in initExpand leaves room for.
     */
    private int maxContentLine = 2;

    public CardOfHome(Context context) {
        super(context);
        initView(context);
    }

    public CardOfHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardOfHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.card_home, this, true);
        // The card is painted black through its rounded background, which keeps the radius and
        // elevation. Inflating into the card returns the card itself, so this paints it all.
        setCardBackgroundColor(Color.BLACK);
        setRadius(DensityUtils.dp2px(5));
        ButterKnife.bind(this, view);
        //限制内容的显示高度
        initExpand();
    }

    public void initExpand() {
        // Posted so it runs later on the UI thread, once the text view is attached. The height is
        // then fixed in pixels; for example, a 40 px line height gives 40 × 2 + 20 = 100 px.
        mTvCardContent.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = mTvCardContent.getLineCount();
                int lineHeight = mTvCardContent.getLineHeight();
                mTvCardContent.setHeight(lineHeight * maxContentLine + 20);
            }
        });
    }


    public void setTitle(String title) {
        mTvCardTitle.setText(title);
    }

    public void setContent(String content) {
        mTvCardContent.setText(content);
    }

    public void setIcon(String iconuUrl) {
        // The icon is requested as a square of DensityUtils.dp2px(40) on each side, and Picasso
        // loads it asynchronously.
        int pixels = DensityUtils.dp2px(40);
        Picasso.with(mContext).load(iconuUrl).resize(pixels, pixels).into(mRivCardIcon);
    }


}
