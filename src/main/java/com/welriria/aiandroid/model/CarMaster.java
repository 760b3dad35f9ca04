package com.welriria.aiandroid.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A home card (Jackson): title, card text, the guide text handed to the chat, and an icon URL.
 * The texts may hold a literal "\n" that callers turn into a line break.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarMaster {
    /**
     * There are no setters. Jackson fills these private fields directly because each has a public
     * getter.
     */
    private String title;
    private String content;
    private String content2;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContent2() {
        return content2;
    }

    public String getIcon() {
        return icon;
    }
}
