/*
 * Builder that turns a title, image URL, link URL and subtitle into a LinkMessage, drawn as a
 * PushPictureTitleCell; the arguments go across in the order LinkMessage's constructor takes them.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.LinkMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;

public class MediaBuilder extends BaseMessage {

    String title;
    String imageUrl;
    String linkUrl;
    String subtitle;

    public MediaBuilder() {
    }

    public MediaBuilder(String title, String imageUrl, String linkUrl, String subtitle) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.subtitle = subtitle;

    }

    @Override
    public Message2 createElement() {
        // Later calls reuse the first element.
        if(element!=null){
            return element;
        }
        element  =new LinkMessage( title,  imageUrl,  linkUrl,  subtitle);
        return  element;
    }
}
