package com.welriria.aiandroid.adapter.recycler;

import android.view.View;
import android.view.ViewGroup;

import com.welriria.aiandroid.adapter.chat.CellHolder;

/**
 * Data side of a list of cells, in the manner of RecyclerView.Adapter: rows are created per view
 * type, their holders kept and reused, and each position bound into a holder.
 */
public interface RecyclerAdapter {

    int getItemCount();

    /**
     * When wrapped by ChatListAdapter, the result must lie in 0 to getTypeCount() - 1.
     */
    int getItemViewType(int position);

    int getTypeCount();

    View onCreateView(ViewGroup parent, int viewType, int typeOffset);

    /**
     * The holder was made by onCreateViewHolder for this position's view type.
     */
    void onBindViewHolder(CellHolder holder, int position);

    CellHolder onCreateViewHolder(View itemView, int viewType);
}
