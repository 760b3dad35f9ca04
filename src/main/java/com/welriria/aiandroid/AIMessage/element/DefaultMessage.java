/*
 * Hint message with no fields of its own: getTimeText returns the creation or setTime timestamp
 * from Message2, and buildView draws it as a HintMessageView.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.HintMessageView;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class DefaultMessage extends Message2 {
    public String getTimeText() {
        return this.getTime();
    }

    @Override
    public ChatItemView buildView() {
        HintMessageView itemView = new HintMessageView(this);
        viewType=itemView.getViewType();
        return itemView;
    }
}
