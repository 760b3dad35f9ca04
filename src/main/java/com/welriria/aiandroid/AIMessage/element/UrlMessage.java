/*
 * Text bubble message with optional title, URL, label and extra string and a visible flag, drawn
 * as a TextBubbleMessageView. Four constructors fill growing subsets of the fields, and the URL
 * getter and setter write each access to the app log through MainApplication.log.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.TextBubbleMessageView;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class UrlMessage extends Message2 {

    private String text;
    private String url;

    private String title;
    private String label;
    /**
     * Public and true by default; no constructor sets it to false.
     */
    public boolean visible =true;

    private String extra;



    public UrlMessage(String text) {
        this.text = text;
    }

    public UrlMessage(String text,String url) {
        this.text = text;
        this.url = url;
    }

    public UrlMessage(String title,String text, String url,String label) {
        this.title = title;
        this.text = text;
        // With a null url the field keeps its default null.
        if (url != null) {
            this.url =  url;
        }
        this.label=label;
        this.visible=true;

    }

    /**
     * Like the four-argument form plus extra; visible stays at its default true.
     */
    public UrlMessage(String title,String text, String url,String label,String extra) {
        this.title = title;
        this.text = text;
        if (url != null) {
            this.url =  url;
        }
        this.label=label;
        this.extra=extra;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        MainApplication.log("getUrl==="+url);
        return url;
    }

    /**
     * Logs the value before and after storing it; both lines show the same string.
     */
    public void setUrl(String url) {
        MainApplication.log("url==="+url);
        this.url = url;
        MainApplication.log("url==="+this.url);

    }

    @Override
    public ChatItemView buildView() {
        TextBubbleMessageView itemView = new TextBubbleMessageView(this);
        viewType = itemView.getViewType();
        return itemView;
    }

}
