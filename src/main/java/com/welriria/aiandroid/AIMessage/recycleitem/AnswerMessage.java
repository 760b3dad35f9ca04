/*
 * Chat item for an answer: its display text plus the SolutionInfo it came from, which is transient
 * and so left out of Java serialization.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

public class AnswerMessage extends BaseMessage {

    public transient SolutionInfo answer;
    public AnswerMessage() {
        super(null);
    }



    public AnswerMessage(String text) {
        super(text);

        this.text = text;

    }

    public String text;

}
