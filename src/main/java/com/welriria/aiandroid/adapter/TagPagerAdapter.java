/*
 * Pages a fixed list of prebuilt tag grids. Each page is the GridView at its index: it is added to
 * the pager's container when shown and removed when dropped. Its title is read from titles at the
 * same index on every getPageTitle call, so a change the caller makes to that list shows the next
 * time the pager asks.
 */
package com.welriria.aiandroid.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * 标签分组分页：每页一个标签网格，页标题取自 titles（选中标签后调用方会改写它）。
 */
public class TagPagerAdapter extends PagerAdapter {
    private final List<GridView> pages;
    private final List<String> titles;

    public TagPagerAdapter(List<GridView> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself as the page object, so an identity check
        // matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
