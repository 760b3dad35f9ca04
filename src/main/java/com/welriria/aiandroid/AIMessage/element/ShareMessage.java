/*
 * Text link card message with title, subtitle, label, link URL and an extra string, drawn as a
 * PushTextMessageView; getLinkUri parses the link on each call.
 */
package com.welriria.aiandroid.AIMessage.element;

import android.net.Uri;

import com.welriria.aiandroid.AIMessage.messageview.PushTextMessageView;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class ShareMessage extends Message2 {

    String title;
    String subtitle;
    String label;

    String linkUrl;
    String extra;

    public ShareMessage() {
    }

    public ShareMessage(String title, String subtitle, String label, String linkUrl, String extra) {
        this.title = title;
        this.subtitle=subtitle;
        this.label = label;
        this.linkUrl = linkUrl;
        this.extra = extra;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return label;
    }

    public Uri getLinkUri() {
        // Uri.parse does not accept null, so this needs linkUrl set; the no-argument constructor
        // leaves it null.
        return Uri.parse(linkUrl);
    }

    @Override
    public ChatItemView buildView() {
        return new PushTextMessageView(this);
    }
}
