/*
 * Picture-and-title link message drawn as a PushPictureTitleCell; the getters parse the stored
 * image and link strings into new Uri objects on each call.
 */
package com.welriria.aiandroid.AIMessage.element;

import android.net.Uri;

import com.welriria.aiandroid.AIMessage.messageview.PushPictureTitleCell;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class LinkMessage extends Message2 {

    String title;
    String imageUrl;
    String linkUrl;
    String subtitle;


    public LinkMessage() {
    }

    public LinkMessage(String title, String imageUrl, String linkUrl, String subtitle) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.subtitle = subtitle;

    }

    public Uri getLinkUri() {
        // Call only when linkUrl is set: Uri.parse does not accept null, and the no-argument
        // constructor leaves every field null.
        return Uri.parse(this.linkUrl);
    }

    public Uri getImageUri() {
        return Uri.parse(imageUrl);
    }
    public String getTitle(){
        return title;
    }

    @Override
    public ChatItemView  buildView() {
        return new PushPictureTitleCell(this);
    }
}
