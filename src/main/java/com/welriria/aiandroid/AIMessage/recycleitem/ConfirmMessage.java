/*
 * Chat item asking the user to confirm, carrying a title that is also the spoken text, and a type
 * that the source-only ConfirmType annotation restricts to TYPE_CONFIRM.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConfirmMessage extends BaseMessage {
    public String text;

    public @ConfirmType
    int type;

    public static final int TYPE_CONFIRM = 1;

    public ConfirmMessage(String text,@ConfirmType int type) {
        super(text);
        this.text = text;
        this.type = type;
    }

    @IntDef({TYPE_CONFIRM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfirmType {

    }
}
