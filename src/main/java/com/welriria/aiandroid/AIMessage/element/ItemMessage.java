/*
 * Wraps one MessageItem with a selection flag and draws it as a PlayCellItemView. setSelected only
 * changes the flag and does not touch any view.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.PlayCellItemView;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.model.MessageItem;

public class ItemMessage extends Message2 {
    private MessageItem item;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean e) {
        this.selected = e;
    }


    /**
     * False until setSelected is called.
     */
    private boolean selected;

    public ItemMessage(MessageItem item) {
        this.item = item;
    }

    public MessageItem getItem() {
        return item;
    }

    @Override
    public ChatItemView buildView() {
        PlayCellItemView itemView = new PlayCellItemView(this);
        // Set here as well as in createView, so a direct buildView call also records the type.
        viewType=itemView.getViewType();
        return itemView;
    }
}
