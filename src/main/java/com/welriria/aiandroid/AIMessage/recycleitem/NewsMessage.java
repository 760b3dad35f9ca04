package com.welriria.aiandroid.AIMessage.recycleitem;

/**
 * A pushed news item (push flag 5): its text and the news link a tap opens.
 */
public class NewsMessage extends BaseMessage {
    public String text;
    public String url;

    public NewsMessage(String flag, String title, String content, String newsUrl, String pushTime) {
        // content serves as the base text and the shown text. flag, title and pushTime are not
        // kept.
        super(content);
        this.text = content;
        this.url = newsUrl;
    }
}
