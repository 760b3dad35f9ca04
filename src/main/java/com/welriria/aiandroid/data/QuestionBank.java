/*
 * Builds fixed lists of suggested questions as JpushMessage objects in which only questionsRelate
 * is filled. questions wraps each text in a {"question": text} object and nests the array under
 * "questionsRelate". Gson then maps that tree onto JpushMessage, so each QuestionsRelateBean gets
 * its question and a null id.
 */
package com.welriria.aiandroid.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welriria.aiandroid.model.JpushMessage;

/**
 * Questions offered to the user to ask, as the related questions of a JpushMessage.
 */
public class QuestionBank {
    private static final QuestionBank instance = new QuestionBank();

    public static QuestionBank getInstance() {
        return instance;
    }

    public JpushMessage getCarQuestions() {
        return questions("汽车灯光不亮怎么办", "发动机故障灯亮了怎么办", "刹车时有异响是什么原因", "多久需要做一次保养");
    }

    public JpushMessage getNearbyQuestions() {
        return questions("附近的汽修厂", "附近的加油站", "附近的停车场", "附近的餐厅");
    }

    /**
     * Builds a new tree and a new Gson on each call, so every call returns a fresh message that
     * callers can change freely.
     */
    private JpushMessage questions(String... texts) {
        JsonArray list = new JsonArray();
        for (String text : texts) {
            JsonObject question = new JsonObject();
            question.addProperty("question", text);
            list.add(question);
        }
        JsonObject message = new JsonObject();
        message.add("questionsRelate", list);
        return new Gson().fromJson(message, JpushMessage.class);
    }
}
