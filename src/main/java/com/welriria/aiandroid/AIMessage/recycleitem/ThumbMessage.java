package com.welriria.aiandroid.AIMessage.recycleitem;

/**
 * A pushed picture (push flag 3): title, thumbnail and the big picture a tap opens.
 */
public class ThumbMessage extends BaseMessage {
    public String title;
    public String imageUrl;
    public String bigPictureUrl;

    public ThumbMessage(String title, String imageUrl, String bigPictureUrl, String pushTime) {
        // The title is the base text. pushTime is taken but not kept.
        super(title);
        this.title = title;
        this.imageUrl = imageUrl;
        this.bigPictureUrl = bigPictureUrl;
    }
}
