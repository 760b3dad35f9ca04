package com.welriria.aiandroid.AIMessage.recycleitem;

/**
 * A pushed picture card (push flag 7): title, text, the picture and the link a tap opens.
 */
public class PushPictureMessage extends BaseMessage {
    public String title;
    public String content;
    public String imageUrl;
    public String linkUrl;

    public PushPictureMessage(String flag, String title, String content, String imageUrl, String linkUrl,
            String pushTime) {
        // content is the base text. flag and pushTime are taken but not kept.
        super(content);
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }
}
