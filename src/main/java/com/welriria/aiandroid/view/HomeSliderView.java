/*
 * One slide of the home-page slider. It inflates a layout holding one image, loads imageUrl into
 * it with Picasso, and opens BaiduSearchActivity on a tap, passing the content URL and title. The
 * URL constructors store their values before calling init, because init uses imageUrl right away.
 * The AttributeSet constructors leave all three strings null.
 */
package com.welriria.aiandroid.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.BaiduSearchActivity;
import com.squareup.picasso.Picasso;

/**
 * 首页Slider 内的 view
 */
public class HomeSliderView extends FrameLayout {
    @Bind(R.id.mIv_slider)
    ImageView mIvSlider;
    private Context context;
    String imageUrl;
    String contentUrl;
    String guildTitle;

    public HomeSliderView(Context context, String imageUrl, String contentUrl, String guildTitle) {
        super(context);
        this.imageUrl = imageUrl;
        this.contentUrl = contentUrl;
        this.guildTitle = guildTitle;
        init(context);
    }

    public HomeSliderView(Context context, String imageUrl, String contentUrl) {
        super(context);
        this.imageUrl = imageUrl;
        this.contentUrl = contentUrl;
        // guildTitle stays null here, so a tap sends a null guildTitle extra.
        init(context);
    }

    public HomeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeSliderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(final Context context){
        this.context = context;
        // Inflating with attachToRoot true returns this view, so the click listener below covers
        // the whole slide.
        View view = LayoutInflater.from(context).inflate(R.layout.home_slider_adapter, this,true);
        ButterKnife.bind(this,view);
        Picasso.with(this.context)
                .load(imageUrl)
                .into(mIvSlider);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the context captured when init ran.
                Intent intent = new Intent(context, BaiduSearchActivity.class);
                intent.putExtra("contentUrl",contentUrl);
                intent.putExtra("guildTitle",guildTitle);
                context.startActivity(intent);
            }
        });
    }



}
