package com.welriria.aiandroid.adapter.chat;

import android.content.Context;
import android.view.View;

/**
 * One kind of chat cell: builds its row view, hands out the row's holder and binds its message into it.
 */
public interface ChatItemView {

    View createView(Context context);

    /**
     * The holder comes from getHolder on a view made by createView.
     */
    void bindView(CellHolder holder);

    CellHolder getHolder(View rootView);

    void setViewType(int type);

    int getViewType();
}
