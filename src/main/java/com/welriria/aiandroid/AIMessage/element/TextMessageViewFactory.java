package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.UnreadPushCell;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

/**
 * Unread-push prompt for a count of unread pushes, shown as an UnreadPushCell (no unread pushes
 * and some unread pushes have their own layouts).
 */
public class TextMessageViewFactory extends Message2 {
    private int count;

    public TextMessageViewFactory(int count) {
        this.count = count;
    }

    @Override
    public ChatItemView buildView() {
        UnreadPushCell itemView = new UnreadPushCell(count);
        // viewType is known only once buildView has made the cell, because the cell decides it
        // from count.
        viewType = itemView.getViewType();
        return itemView;
    }
}
