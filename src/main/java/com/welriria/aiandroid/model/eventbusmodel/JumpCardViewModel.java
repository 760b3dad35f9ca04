/*
 * Groups a huaShu string, a list of JumpCard items and an int type.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.model.JumpCard;

import java.util.List;

public class JumpCardViewModel {

    public String huaShu;
    /**
     * Not set by the constructor, so it stays null until assigned directly.
     */
    public String question;
    public List<JumpCard> cards;
    public int type;

    public JumpCardViewModel(String huaShu,List<JumpCard> cards,int type){
        this.huaShu = huaShu;
        this.cards = cards;
        this.type = type;
    }


}
