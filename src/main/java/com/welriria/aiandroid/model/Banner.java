/*
 * Holds one banner entry that Jackson fills through the getters and setters; JSON keys it does not
 * recognize are dropped instead of failing the parse.
 */
package com.welriria.aiandroid.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Banner {

    private String guildUrl;
    private String guildTitle;
    /**
     * guildID is a primitive long, so a missing key leaves it at 0 rather than null.
     */
    private long guildID;

    public long getGuildID() {
        return guildID;
    }

    public void setGuildID(long guildID) {
        this.guildID = guildID;
    }

    public String getGuildTitle() {
        return guildTitle;
    }

    public void setGuildTitle(String guildTitle) {
        this.guildTitle = guildTitle;
    }

    /**
     * Declared between accessors, but it is mapped like the other fields through its getter and
     * setter.
     */
    private String guildImg;

    public String getGuildImg() {
        return guildImg;
    }

    public void setGuildImg(String guildImg) {
        this.guildImg = guildImg;
    }

    public String getGuildUrl() {
        return guildUrl;
    }

    public void setGuildUrl(String guildUrl) {
        this.guildUrl = guildUrl;
    }

}
