/*
 * Option-list message holding a title, the option strings and a selected flag, drawn as an
 * OptionListMessageView built from this message.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.OptionListMessageView;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

import java.util.List;

public class OptionsMessage extends Message2 {

    private String title;
    private List<String> options;
    /**
     * Starts false; only setSelected changes it, and nothing here ties it to a particular option.
     */
    private boolean selected=false;

    public OptionsMessage(String title,List<String> options) {
        this.title = title;
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getOptions() {
        return options;
    }

    /**
     * Stores the given list as is, without copying, so later edits to it show through getOptions.
     */
    public void setOptions(List<String> options) {
        this.options = options;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    @Override
    public ChatItemView buildView() {

        OptionListMessageView itemView = new OptionListMessageView(this);
        viewType=itemView.getViewType();
        return itemView;
    }
}
