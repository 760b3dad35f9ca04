/*
 * Two-line message with a title and subtitle, both replaceable through setters, drawn as a
 * TwoLineMessageView that receives this message.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.TwoLineMessageView;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class TitledMessage extends Message2 {
    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }


    /**
     * The final parameters only stop reassignment inside the constructor.
     */
    public TitledMessage(final String title, final String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public ChatItemView buildView() {
        TwoLineMessageView itemView = new TwoLineMessageView(this);
        // Recorded here as well as in createView, so a direct buildView call also sets viewType.
        viewType = itemView.getViewType();
        return itemView;
    }
}
