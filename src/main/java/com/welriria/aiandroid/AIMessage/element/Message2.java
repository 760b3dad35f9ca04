/*
 * Abstract base of the message types here: the constructor stamps the creation time as a formatted
 * day-and-time string, and createView calls the subclass's buildView and copies the returned
 * view's type into viewType.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.util.Time;

public abstract class Message2 {
    public String time;
    transient ChatItemView view;
    public int viewType;


    protected Message2() {
        time = formatCurrentTime();
    }

    /**
     * Needs buildView to return a view, since its type is read straight away.
     */
    public ChatItemView createView() {

        ChatItemView itemView=buildView();
        viewType=itemView.getViewType();
        return itemView;
    }


    abstract public ChatItemView buildView();

    private String formatCurrentTime() {
        Time time2 = new Time(System.currentTimeMillis());
        return time2.formatDayAndTime();
    }

    public void setTime(long date) {
        Time time2 = new Time(date);
        this.time = time2.formatDayAndTime();
    }

    public String getTime() {
        return this.time;
    }
}
