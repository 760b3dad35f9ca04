/*
 * Chat item for a blank footer row; height is the row height in pixels that FooterBinder applies.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

public class FooterMessage extends BaseMessage {
    public int height;

    public FooterMessage(int height) {
        super(null);
        this.height = height;
    }
}
