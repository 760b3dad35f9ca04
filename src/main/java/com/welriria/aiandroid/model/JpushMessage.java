/*
 * Carries either a push notification or a list of suggested questions, in one shape. It has plain
 * string fields with getters and setters, plus questionsRelate as a list of QuestionsRelateBean,
 * which Gson fills by field name. QuestionBank builds instances that hold only questionsRelate and
 * leave the other fields null. toString prints every field and renders the questions as their
 * texts alone.
 */
package com.welriria.aiandroid.model;

import java.util.List;

/**
 * A received push, or a list of questions to offer: flag (the push kind), title, content, links,
 * picture and push time, and the related questions (Gson).
 */
public class JpushMessage {
    private String flag;
    private String title;
    private String content;
    private String guildUrl;
    private String newsUrl;
    private String imageUrl;
    private String thumb;
    private String pushTime;
    /**
     * Null when the source JSON has no "questionsRelate"; QuestionBank's messages always hold a
     * list.
     */
    private List<QuestionsRelateBean> questionsRelate;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGuildUrl() {
        return guildUrl;
    }

    public void setGuildUrl(String guildUrl) {
        this.guildUrl = guildUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public List<QuestionsRelateBean> getQuestionsRelate() {
        return questionsRelate;
    }

    public void setQuestionsRelate(List<QuestionsRelateBean> questionsRelate) {
        this.questionsRelate = questionsRelate;
    }

    @Override
    public String toString() {
        // Quotes each string field, printing a null one as 'null', but not the list; the list
        // prints through QuestionsRelateBean.toString, e.g. "[附近的加油站, 附近的餐厅]".
        return "JpushMessage{" +
                "flag='" + flag + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", guildUrl='" + guildUrl + '\'' +
                ", newsUrl='" + newsUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", thumb='" + thumb + '\'' +
                ", pushTime='" + pushTime + '\'' +
                ", questionsRelate=" + questionsRelate +
                '}';
    }

    /**
     * One related question: its id and text.
     */
    public static class QuestionsRelateBean {
        private String id;
        private String question;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        @Override
        public String toString() {
            // Returns the bare question text, possibly null, so a list of beans prints as its
            // question texts.
            return question;
        }
    }
}
