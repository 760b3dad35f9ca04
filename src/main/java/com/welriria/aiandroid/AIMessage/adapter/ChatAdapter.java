/*
 * Backs a chat list in which each BaseMessage becomes a ChatItemView through its element's
 * createView. The adapter answers count, view type, view creation, holder creation and binding
 * from that list. View type numbers come from registerType, which numbers classes 0, 1, 2… in
 * registration order. Creating a view or holder for a type borrows the first list item that
 * carries that type, so the list must already hold such an item.
 */
package com.welriria.aiandroid.AIMessage.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.welriria.aiandroid.AIMessage.builder.BaseMessage;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.adapter.recycler.RecyclerAdapter;
import com.welriria.aiandroid.adapter.recycler.ViewIdGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表适配器
 */
public class ChatAdapter implements RecyclerAdapter {

    /**
     * Items in display order, index 0 at the top; setMessages swaps in a new list rather than
     * clearing this one.
     */
    private List<ChatItemView> messages = new ArrayList<>();

    /**
     * Maps each registered view type number to the class registered under it.
     */
    private Map<Integer, Class<? extends ChatItemView>> typeMap = new HashMap<>();

    /**
     * 设置消息
     */
    public void setMessages(List<BaseMessage> list) {
        // A fresh list is made, so a list obtained earlier from getMessages no longer tracks the
        // adapter.
        messages = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ChatItemView view = list.get(i).getElement().createView();
            messages.add(view);
        }
    }

    /**
     * 添加一条消息
     */
    public void addMessage(BaseMessage al) {
        ChatItemView view = al.getElement().createView();
        messages.add(view);
    }

    /**
     * 添加一条消息到第一条
     */
    public void addMessageFirst(BaseMessage al) {
        ChatItemView view = al.getElement().createView();
        messages.add(0, view);
    }

    /**
     * 将消息设置到最前面
     */
    public void prependMessages(List<BaseMessage> list) {
        // Reverses the caller's list in place, then inserts all views ahead of the current items;
        // e.g. given [a, b, c] with [x] shown, the result is c, b, a, x.
        Collections.reverse(list);
        List<ChatItemView> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            views.add(list.get(i).getElement().createView());
        }
        messages.addAll(0, views);
    }

    /**
     * 清空所有消息
     */
    public void clearMessages() {
        messages.clear();
    }

    public <T extends ChatItemView> void registerType(Class<T> clazz) {
        ChatItemView t = ViewIdGenerator.create(clazz);
        if (t == null) {
            // 反射失败
            throw new RuntimeException("反射失败");
        } else {
            // The number is the map size before insertion, so the first class gets 0 and the next
            // 1; registering the same class twice gives it a second number.
            t.setViewType(typeMap.size());
            typeMap.put(t.getViewType(), t.getClass());
        }
    }

    public List<ChatItemView> getMessages() {
        return messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getViewType();
    }

    @Override
    public int getTypeCount() {
        return typeMap.size();
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType, int typeOffset) {
        return ofType(viewType).createView(parent.getContext());
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        messages.get(position).bindView(holder);
    }

    @Override
    public CellHolder onCreateViewHolder(View itemView, int viewType) {
        // The same cell as in onCreateView, so its holder is the one made with the view.
        return ofType(viewType).getHolder(itemView);
    }

    /**
     * Linear scan returning the first item whose view type matches, or null when no current item
     * has that type.
     */
    private ChatItemView ofType(int viewType) {
        for (ChatItemView view : messages) {
            if (view.getViewType() == viewType) {
                return view;
            }
        }
        return null;
    }
}
