package com.welriria.aiandroid.model.messagekeep;

/**
 * A kept message as a row of the search list.
 */
public class UrlItemBean extends BaseMessageKeepBean {

    /**
     * Copies the values into the inherited public fields unchecked. updateDate may be null.
     */
    public UrlItemBean(long id, String title, Long updateDate, String link, int messageType) {
        this.id = id;
        this.title = title;
        this.updateDate = updateDate;
        this.link = link;
        this.messageType = messageType;
    }
}
