/*
 * Message with no content whose buildView returns null, so it yields no view of its own.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class PlaceholderMessage extends Message2 {
    public PlaceholderMessage() {
    }

    @Override
    public ChatItemView buildView() {
        return null;
    }
}
