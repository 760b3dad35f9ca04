/*
 * Scroll listener that asks a subclass for the next page when a downward scroll reaches the end of
 * a linear list. onScrolled reads the attached child count, the total item count and the first
 * fully visible position on every event. A loading flag stops onLoadMore from firing twice in a
 * row, and the next scroll event that sees the total not shrink clears it; an unchanged total also
 * clears it.
 */
package com.welriria.aiandroid.view.messagekeep;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 自定义监听器,当RecycleView滚动到底部的时候，加载数据
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener{
    /**
     * 当前页
     */
    private int currentPage = 0;
    /**
     * 上一个totalItemCount
     */
    private int previousTotal = 0;
    /**
     * 是否正在加载
     */
    private boolean loading = true;
    /**
     * 屏幕可见的view的个数
     */
    private int visibleItemCount;
    /**
     * 可滚动的总的item的个数
     */
    private int totalItemCount;
    /**
     * 第一个可见的view在adpter中的位置
     */
    private int firstVisibleItem;
    /**
     * 布局管理器
     */
    private LinearLayoutManager mLinearLayoutManager;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    //当页面滚动的时候会被调用-->在这里执行是否加载数据的策略
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (loading) {
            if (totalItemCount >= previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 20 items, 8 attached children and first fully visible item 12 give 20 - 8 = 12
        // <= 12, so page 1 is requested. The dy > 0 test keeps upward scrolls from triggering it.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)&&dy>0) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    /**
     * 这里用来处理数据加载的事宜，主要是子页面要实现这个方法
     * @param currentPage
     */
    public abstract void onLoadMore(int currentPage);
}
