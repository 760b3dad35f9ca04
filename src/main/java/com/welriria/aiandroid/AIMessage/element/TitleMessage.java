/*
 * Message holding a public text field that is set directly; buildView returns null, so it has no
 * view of its own.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class TitleMessage extends Message2 {

    public String text;

    public String getText() {
        return text;
    }

    @Override
    public ChatItemView buildView() {
        return null;
    }
}
