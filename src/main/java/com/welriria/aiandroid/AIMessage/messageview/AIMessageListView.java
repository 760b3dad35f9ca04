/*
 * A ListView for chat messages that makes flings stop sooner and shows rows supplied by a
 * RecyclerAdapter through a ChatListAdapter wrapper. Every constructor runs init, and
 * setCjBaseAdapter keeps the adapter and installs the wrapper.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.welriria.aiandroid.adapter.base.ChatListAdapter;
import com.welriria.aiandroid.adapter.recycler.RecyclerAdapter;

public class AIMessageListView extends ListView {
    private LayoutInflater inflater;
    private RecyclerAdapter cjBaseAdapter;
    public AIMessageListView(Context context) {
        super(context);
        init(context);
    }



    public AIMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AIMessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context){
        inflater = LayoutInflater.from(context);
        // higher friction slows down fling scrolling
        setFriction(ViewConfiguration.getScrollFriction()*10);

    }

    /**
     * Each call builds a new wrapper around the given adapter and installs it, replacing whatever
     * adapter the list had before.
     */
    public void setCjBaseAdapter(RecyclerAdapter cjBaseAdapter) {
        this.cjBaseAdapter = cjBaseAdapter;
        ChatListAdapter listAdapter = new ChatListAdapter(cjBaseAdapter);

        setAdapter(listAdapter);
    }

}
