/*
 * Holds the image, link and title of one slider entry. It is filled either by Jackson, through the
 * no-arg constructor and setters, or directly from an AIMessageActivity. Unknown JSON keys are
 * skipped.
 */
package com.welriria.aiandroid.model;

import android.content.Context;

import com.welriria.aiandroid.activity.AIMessageActivity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SliderView {

    String guildImg;
    String guildUrl;
    String guildTitle;
    /**
     * context is package-private and has no accessor, so Jackson neither reads nor writes it, and
     * toString leaves it out.
     */
    Context context;

    public SliderView() {

    }

    /**
     * Takes an AIMessageActivity but keeps it only as a Context.
     */
    public SliderView(AIMessageActivity context, String guildImg, String guildUrl, String guildTitle) {
        this.context = context;
        this.guildImg = guildImg;
        this.guildUrl = guildUrl;
        this.guildTitle = guildTitle;
    }

    public void setGuildImg(String guildImg) {
        this.guildImg = guildImg;
    }

    public void setGuildUrl(String guildUrl) {
        this.guildUrl = guildUrl;
    }

    public void setGuildTitle(String guildTitle) {
        this.guildTitle = guildTitle;
    }

    public String getGuildImg() {

        return guildImg;
    }

    public String getGuildUrl() {
        return guildUrl;
    }

    public String getGuildTitle() {
        return guildTitle;
    }

    @Override
    public String toString() {
        return "SliderView{" +
                "guildImg='" + guildImg + '\'' +
                ", guildUrl='" + guildUrl + '\'' +
                ", guildTitle='" + guildTitle + '\'' +
                '}';
    }
}
