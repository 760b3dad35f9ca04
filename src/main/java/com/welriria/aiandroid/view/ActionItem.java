/*
 * Mutable record for one action entry: an int position plus title and subtitle strings. The
 * constructor sets all three together, and each can be read or replaced on its own afterwards.
 */
package com.welriria.aiandroid.view;

public class ActionItem {
    private int position;
    private String title;
    private String subtitle;

    public ActionItem(int position, String title, String subtitle) {
        super();
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
