/*
 * Holds one knowledge answer read from the 'answer' object of a JSON reply and turns it into a
 * text element. The constructor copies each answer field into a public string and reuses the title
 * as the message text. createElement then builds a UrlMessage once, captioned with the title, plus
 * a hint suffix when the description is longer than the title.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.UrlMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerMessage extends BaseMessage {

    /**
     * Not read from JSON; only setContent sets it.
     */
    public String content;
    public String id;
    public String description;
    public String extraInfo;
    public String reason;
    public String repairInfo;
    public String solution;
    public String title;
    /**
     * Read from keys media_1 to media_5 of the answer object.
     */
    public String media1, media2, media3, media4, media5;

    public AnswerMessage() {
    }

    public AnswerMessage(JSONObject json) {
        super(json);
        try {
            // A missing key leaves its field as an empty string; the other fields and text are
            // still read.
            JSONObject answer = json.getJSONObject("answer");
            this.id = answer.optString("id");
            this.description = answer.optString("description");
            this.extraInfo = answer.optString("extra_info");
            this.reason = answer.optString("reason");
            this.repairInfo = answer.optString("repaire_info");
            this.solution = answer.optString("solution");
            this.title = answer.optString("title");
            this.media1 = answer.optString("media_1");
            this.media2 = answer.optString("media_2");
            this.media3 = answer.optString("media_3");
            this.media4 = answer.optString("media_4");
            this.media5 = answer.optString("media_5");
            // The title doubles as the base message text.
            this.text = title;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Message2 createElement() {
        // Built once; later calls return the cached element.
        if (element != null) {
            return element;
        }
        String titleName = this.title;
        // Example: title 'Fan noise' (9 chars) with a 40-char description gets the suffix, while a
        // description no longer than the title leaves it bare. title must be non-null whenever
        // description is, or length() throws NullPointerException.
        if (description != null && description.length() > titleName.length()) {
            titleName = titleName + "(点击查看详情)";
        }
        element = new UrlMessage(titleName);
        return element;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRepairInfo() {
        return repairInfo;
    }

    public void setRepairInfo(String repairInfo) {
        this.repairInfo = repairInfo;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMedia1() {
        return media1;
    }

    public void setMedia1(String media1) {
        this.media1 = media1;
    }

    public String getMedia2() {
        return media2;
    }

    public void setMedia2(String media2) {
        this.media2 = media2;
    }

    public String getMedia3() {
        return media3;
    }

    public void setMedia3(String media3) {
        this.media3 = media3;
    }

    public String getMedia4() {
        return media4;
    }

    public void setMedia4(String media4) {
        this.media4 = media4;
    }

    public String getMedia5() {
        return media5;
    }

    public void setMedia5(String media5) {
        this.media5 = media5;
    }
}
