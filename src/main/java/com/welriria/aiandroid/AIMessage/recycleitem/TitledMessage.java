/*
 * The base text joins title and content with no separator; for example, "A" and "B" give "AB", and
 * a null title gives "null" followed by the content.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

/**
 * 包含标题与内容的文本消息实体类，继承于BaseMessage
 */
public class TitledMessage extends BaseMessage {
    public String title;
    public String content;

    public TitledMessage(String title, String content) {
        super(title + content);
        this.title = title;
        this.content = content;
    }
}
