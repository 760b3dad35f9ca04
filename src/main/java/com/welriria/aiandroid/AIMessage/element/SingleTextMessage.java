/*
 * Single text bubble message whose text can be replaced after creation, drawn as a
 * TextMessageCell; TextBuilder creates it from its stored text.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.TextMessageCell;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class SingleTextMessage extends Message2 {

    private String text;

    public SingleTextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    @Override
    public ChatItemView buildView() {
        TextMessageCell itemView = new TextMessageCell(this);
        // Set here too, so the type is recorded when buildView is called directly.
        viewType=itemView.getViewType();
        return itemView;
    }
}
