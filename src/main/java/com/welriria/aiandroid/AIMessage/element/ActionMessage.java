/*
 * Image card message holding title, image, subtitle, share URL, link URL and an extra string,
 * drawn as a PictureUrlMessageCell.
 */
package com.welriria.aiandroid.AIMessage.element;

import android.net.Uri;

import com.welriria.aiandroid.AIMessage.messageview.PictureUrlMessageCell;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class ActionMessage extends Message2 {

    String title;
    String imageUrl;
    String linkUrl;
    String subtitle;
    String shareUrl;


    String extra;

    public ActionMessage(String title, String imageUrl, String subtitle, String shareUrl, String linkUrl, String extra) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.shareUrl = shareUrl;
        this.linkUrl = linkUrl;
        this.extra = extra;

    }

    public Uri getLinkUri() {
        // Uri.parse does not accept null, so a missing link is replaced by an empty string, kept
        // in the field, and parsed to an empty Uri.
        if (linkUrl == null) {
            linkUrl = "";
        }
        return Uri.parse(this.linkUrl);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Uri getShareUri() {
        // Same null guard as getLinkUri, applied to the share URL.
        if (shareUrl == null) {
            shareUrl = "";
        }

        return Uri.parse(this.shareUrl);
    }

    @Override
    public ChatItemView  buildView() {
        return new PictureUrlMessageCell(this);
    }
}
