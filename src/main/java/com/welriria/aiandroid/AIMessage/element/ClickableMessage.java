/*
 * Button-like chat message holding a click listener, label text and enabled and visible flags;
 * buildView hands the listener and this message to an AskExpertMessageView.
 */
package com.welriria.aiandroid.AIMessage.element;

import android.view.View;

import com.welriria.aiandroid.AIMessage.builder.ButtonMessage;
import com.welriria.aiandroid.AIMessage.messageview.AskExpertMessageView;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class ClickableMessage extends Message2 {
    /**
     * transient, so Java serialization and Gson's default settings leave the listener out.
     */
    private transient View.OnClickListener listener;
    private String text;
    /**
     * Defaults to false; only the four-argument constructor sets it.
     */
    private boolean enabled;
    /**
     * Starts hidden; only setVisible changes it.
     */
    private boolean visible = false;

    /**
     * This form leaves text null and enabled false.
     */
    public ClickableMessage(View.OnClickListener listener,ButtonMessage buttonMessage) {
        this.listener=listener;

    }
    public ClickableMessage(ButtonMessage buttonMessage,View.OnClickListener listener, String text) {
        this.listener=listener;
        this.text = text;

    }
    public ClickableMessage(ButtonMessage buttonMessage,View.OnClickListener listener, String text,boolean enabled) {
        this.listener=listener;
        this.text = text;
        this.enabled = enabled;

    }
    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean g) {
         this.visible=g;
    }

    public String getText() {
        return text;
    }


    @Override
    public ChatItemView buildView() {
        AskExpertMessageView askView = new AskExpertMessageView(listener,this);
        viewType=askView.getViewType();
        return askView;
    }
    public boolean isVisible() {
        return visible;
    }
}
