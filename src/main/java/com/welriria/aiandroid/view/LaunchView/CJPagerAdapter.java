/*
 * Builds each launch page on demand as a full-screen image with one overlaid button, and forwards
 * button taps to an optional listener. instantiateItem creates a new page layout for each position
 * and adds it to the pager container, and destroyItem takes it out again. isViewFromObject
 * compares by identity because the returned key object is the page layout itself. Each button
 * carries its page index as its tag, which onClick reads back so the listener knows which page was
 * tapped.
 */
package com.welriria.aiandroid.view.LaunchView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.DensityUtils;

import java.util.List;

public class CJPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private List<Integer> imgs;
    private ButtonClickListener clickListener;

    public void setClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CJPagerAdapter(Context context, List<Integer> imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The parent check skips pages that were already detached, so removeView is only called
        // for a view this container still holds.
        if (view.getParent() == container) {
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout rl = new RelativeLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imgs.get(position));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rl.setLayoutParams(new ViewPager.LayoutParams());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Button button = new Button(context);
        button.setOnClickListener(this);
        // The tag is the autoboxed position that onClick unboxes with an int cast, so it must stay
        // an Integer.
        button.setTag(position);

        //设置跳过按钮,或设置下一步按钮
        rl.addView(imageView);
        // Every page but the last gets a 50x30 dp button pinned top-right with 20 dp top and right
        // margins. The last page gets a wrap-content button centred at the bottom, 30 dp up. With
        // three images, pages 0 and 1 get the corner button and page 2 the bottom one.
        if (position < imgs.size() - 1) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(50.0F), DensityUtils.dp2px(30.0F));
            button.setBackgroundResource(R.mipmap.setp_over);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.setMargins(rlp.leftMargin, DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F), rlp.bottomMargin);
            rl.addView(button);
            button.setLayoutParams(rlp);
        } else {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-2, -2);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.bottomMargin = DensityUtils.dp2px(30.0F);
            button.setLayoutParams(rlp);
            button.setBackgroundResource(R.mipmap.enter_btn_bg);
            rl.addView(button);
        }
        if (rl.getParent() == null) {
            container.addView(rl);
        }
        return rl;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (clickListener != null) {
            clickListener.onButtonClick(v,(int)v.getTag());
        }
    }
}
