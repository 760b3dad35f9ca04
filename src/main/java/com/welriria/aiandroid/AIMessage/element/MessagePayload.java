/*
 * Gson-mapped data object for a rich message payload with ten string fields, each behind a plain
 * getter and setter. Gson fills the private fields by reflection, using each field name as its
 * JSON key, except category, whose key comes from the SerializedName annotation.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.google.gson.annotations.SerializedName;

public class MessagePayload {

    /**
     * All fields stay null until set or filled by Gson; no defaults are given.
     */
    private String title;
    private String author;
    private String source;
    private String summary;
    /**
     * Raw URL strings; nothing here checks or parses them.
     */
    private String imageUrl;
    private String linkUrl;

//    class为关键字，需要另取名字
    @SerializedName(value = "class")
    private String category;

    private String subtitle;
    private String footer;
    private String icon;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Holds the JSON class value; a key missing from the JSON leaves this field, like any other,
     * null.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
