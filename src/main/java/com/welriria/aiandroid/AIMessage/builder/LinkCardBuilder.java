/*
 * Builder that turns five strings (title, subtitle, label, link and note) into a ShareMessage,
 * drawn as a PushTextMessageView, passing them in the order the ShareMessage constructor takes
 * them.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.ShareMessage;

public class LinkCardBuilder extends BaseMessage{

    String title;
    String subtitle;
    String label;
    String linkUrl;
    String note;

    public LinkCardBuilder() {
    }

    public LinkCardBuilder(String title, String subtitle, String label, String linkUrl, String note) {
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.linkUrl = linkUrl;
        this.note = note;
    }

    @Override
    public Message2 createElement() {
        // Later calls reuse the first element, so its creation time stays fixed.
        if(element!=null){
            return element;
        }
        element  =new ShareMessage( title,  subtitle,  label,  linkUrl,  note);
        return  element;
    }
}
