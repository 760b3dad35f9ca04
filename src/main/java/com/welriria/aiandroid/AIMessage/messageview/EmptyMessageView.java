/*
 * Placeholder chat cell that produces no view and no holder and ignores binding; it keeps only its
 * view type, stored statically and shared by all instances.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.view.View;

import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class EmptyMessageView implements ChatItemView {

    private static int viewType;
    @Override
    public View createView(Context context) {
        // Callers get null here and must handle it.
        return null;
    }

    @Override
    public void bindView(CellHolder cell) {

    }

    @Override
    public CellHolder getHolder(View rootView) {
        return null;
    }

    @Override
    public void setViewType(int type) {

        viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

}
