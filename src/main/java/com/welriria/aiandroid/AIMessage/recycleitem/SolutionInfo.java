/*
 * Parses an answer record from a JSON response and turns it into an AnswerMessage for the chat
 * list.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import com.welriria.aiandroid.util.CJJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class SolutionInfo {
    public String id;
    public String description;
    public String extraInfo;
    public String media1;
    public String media2;
    public String media3;
    public String media4;
    public String media5;
    public String reason;
    public String repairInfo;
    public String solution;
    public String title;
    public String summary;


    /**
     * Fields are read only from the nested answer object, and when it is absent every field stays
     * null. JSON keys are snake_case, for example extra_info to extraInfo and repaire_info to
     * repairInfo. A JSONException is printed, and fields assigned before it keep their values.
     */
    public SolutionInfo(JSONObject object) {
        try {
            JSONObject answerObj = null;
            if (object.has("answer")) {
                answerObj = object.getJSONObject("answer");
            }
            if (null != answerObj) {
                CJJSONObject json = new CJJSONObject(answerObj);
                this.id = json.getString("id");
                this.description = json.getString("description");
                this.extraInfo = json.getString("extra_info");
                this.reason = json.getString("reason");
                this.repairInfo = json.getString("repaire_info");
                this.solution = json.getString("solution");
                this.title = json.getString("title");
                this.media1 = json.getString("media_1");
                this.media2 = json.getString("media_2");
                this.media3 = json.getString("media_3");
                this.media4 = json.getString("media_4");
                this.media5 = json.getString("media_5");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The title serves as both the spoken and the shown text. The message keeps a reference back
     * to this object so a tap on its bubble can read description. A non-null description appends a
     * fixed hint to the shown text only, so the hint is not spoken.
     */
    public BaseMessage toMessage() {
        AnswerMessage message = new AnswerMessage();
        message.ttsPlayString = this.title;
        message.text = this.title;
        message.answer = this;
        if (null != this.description) {
            message.text += "(点击查看详情)";
        }
        return message;
    }
}
