/*
 * Builder that wraps a text and a RegisterClickListener in a new ScheduleMessage on every
 * createElement call, drawn as a RegisterCell. The constructor takes the text first, while
 * ScheduleMessage takes the listener first.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.ScheduleMessage;
import com.welriria.aiandroid.AIMessage.messageview.RegisterCell.RegisterClickListener;

public class SearchBuilder extends BaseMessage {
    private String text7;
    private RegisterClickListener listener;

    public SearchBuilder() {
    }


    public SearchBuilder(String text7, RegisterClickListener listener) {
        this.text7 = text7;
        this.listener = listener;
    }

    @Override
    public Message2 createElement() {
        return new ScheduleMessage(listener, text7);
    }
}
