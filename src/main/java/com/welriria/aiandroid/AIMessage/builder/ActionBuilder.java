/*
 * Builder that turns its six card strings into an ActionMessage, drawn as a PictureUrlMessageCell.
 * createElement builds the element on first use, stores it in the inherited element field and
 * returns that same instance afterwards, so its creation time stays fixed.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.ActionMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;

public class ActionBuilder extends BaseMessage {

    String title;
    String subtitle;
    String label;
    String imageUrl;
    String linkUrl;
    String detail;


    public ActionBuilder() {
    }

    public ActionBuilder(String title, String subtitle, String label, String imageUrl, String linkUrl, String detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.detail = detail;

    }

    @Override
    public Message2 createElement() {
        // Once an element is cached, later changes to these fields have no effect on what is
        // returned.
        if(element!=null){
            return element;
        }
        // Arguments are passed by position. ActionMessage's parameters are title, imageUrl,
        // subtitle, shareUrl, linkUrl, extra. PictureUrlMessageCell draws the image from shareUrl.
        element  =new ActionMessage(title,  imageUrl, subtitle, imageUrl,  linkUrl,  detail);
        return  element;
    }
}
