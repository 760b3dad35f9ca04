package com.welriria.aiandroid.model.messagekeep;

/**
 * A kept message as the server pages it (Gson): id, title, update time in millis, link and type.
 */
public class BaseMessageKeepBean {
    public long id;
    public String title;
    /**
     * Boxed, so it stays null when the server leaves it out. The primitive fields default to 0.
     */
    public Long updateDate;
    public String link;
    public int messageType;
}
