/*
 * Message holding a text and a RegisterClickListener, both replaceable through setters, drawn as a
 * RegisterCell built from this message.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.RegisterCell;
import com.welriria.aiandroid.AIMessage.messageview.RegisterCell.RegisterClickListener;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class ScheduleMessage extends Message2 {


    private String text;
    /**
     * transient, so Java serialization and Gson's defaults leave the listener out; setListener can
     * attach one afterwards.
     */
    private transient RegisterClickListener listener;

    public String getText() {
        return text;
    }
    public void setText(String text) {
         this.text=text;
    }
    public void setListener(RegisterClickListener listener) {
        this.listener=listener;
    }

    public RegisterClickListener getListener() {
        return listener;
    }

    /**
     * The listener comes first here, unlike in SearchBuilder's constructor.
     */
    public ScheduleMessage(RegisterClickListener listener, String text) {
        this.listener=listener;
        this.text = text;
    }

    @Override
    public ChatItemView buildView() {

        return new RegisterCell(this);
    }
}
