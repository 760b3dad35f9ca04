/*
 * Chat item listing options under a title, tied to the AnswerNode they came from. clickable starts
 * false and must be set for taps to work; OptionsBinder clears it after the first tap.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import java.util.ArrayList;
import java.util.List;

public class OptionsMessage extends BaseMessage {

    public String title;

    public List<String> options;

    public OptionsMessage() {
        super(null);
    }

    public OptionsMessage(String title, ArrayList<String> options, AnswerNode result) {
        super(null);
        this.title = title;
        this.options = options;
        this.searchResult = result;
    }

    public boolean clickable = false;

    /**
     * 供client做选择的时候
     */
    transient AnswerNode searchResult;


}
