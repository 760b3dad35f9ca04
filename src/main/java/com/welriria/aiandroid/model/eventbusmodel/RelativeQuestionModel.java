/*
 * Pairs a JpushMessage with a huaShu string that one constructor leaves unset.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.model.JpushMessage;

public class RelativeQuestionModel {
    public JpushMessage jpushMessage;
    public String huaShu;

    public RelativeQuestionModel(JpushMessage jpushMessage, String huaShu) {
        this.jpushMessage = jpushMessage;
        this.huaShu = huaShu;
    }
    /**
     * Leaves huaShu null, so readers should check it before use.
     */
    public RelativeQuestionModel(JpushMessage jpushMessage){
        this.jpushMessage = jpushMessage;
    }

}
