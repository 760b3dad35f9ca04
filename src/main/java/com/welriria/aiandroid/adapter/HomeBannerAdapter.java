/*
 * Pages a list of HomeSliderView objects in a ViewPager, using each view itself as the page key.
 * instantiateItem adds the view at a position to the container and returns it, isViewFromObject
 * matches by identity, and destroyItem removes that same view.
 */
package com.welriria.aiandroid.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welriria.aiandroid.view.HomeSliderView;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

    List<HomeSliderView> homeBanners = new ArrayList<>();

    @Override
    public int getCount() {
        return homeBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(homeBanners.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(homeBanners.get(position));

        return homeBanners.get(position);
    }

    public List<HomeSliderView> getHomeBanners() {
        return homeBanners;
    }

    /**
     * Swaps the list by reference and asks the pager to refresh its page count.
     */
    public void setHomeBanners(List<HomeSliderView> homeBanners) {
        this.homeBanners = homeBanners;
        notifyDataSetChanged();
    }
}
