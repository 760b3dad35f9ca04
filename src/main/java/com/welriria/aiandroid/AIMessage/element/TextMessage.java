/*
 * Message with public text, title, subtitle and pinned fields, drawn as a MusicMessageView built
 * from this message.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.MusicMessageView;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class TextMessage extends Message2 {

    public String text;
    public String title;
    public String subtitle;
    public boolean pinned = false;

    public TextMessage() {

    }


    /**
     * pinned is a Boolean that is unboxed into the field, so passing null throws a
     * NullPointerException.
     */
    public TextMessage(String text, String title, String subtitle, Boolean pinned) {
        this.text = text;
        this.title = title;
        this.subtitle = subtitle;
        this.pinned = pinned;

    }


    @Override
    public ChatItemView buildView() {
        return new MusicMessageView(this);
    }
}
