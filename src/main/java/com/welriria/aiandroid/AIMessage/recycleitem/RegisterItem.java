package com.welriria.aiandroid.AIMessage.recycleitem;

/**
 * A chat message that shows a sign-up prompt. The text is stored both in the base class and in
 * this field.
 */
public class RegisterItem extends BaseMessage{
    public String text;

    public RegisterItem(String text){
        super(text);
        this.text = text;
    }
}
