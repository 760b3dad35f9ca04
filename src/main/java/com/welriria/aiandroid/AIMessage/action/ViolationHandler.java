/*
 * Runs a traffic-violation lookup with the ListItemBuilder's params and answers asynchronously.
 * handle returns at once, and the reply or the error later posts a text bubble to be added and
 * spoken. describe turns a reply into that text. Only the success path stores the text in
 * preferences as the last traffic result; a network error posts the fixed failure text without
 * storing it.
 */
package com.welriria.aiandroid.AIMessage.action;

import android.util.Log;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.AIMessage.builder.TypedMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries the traffic violations of the car in the builder's params (Juhe traffic violation
 * service) and shows and speaks what it finds.
 */
public class ViolationHandler implements IntentHandler {
    private static final String QUERY_URL = "http://v.juhe.cn/wz/query";

    @Override
    public void handle(TypedMessage message, SkillCallback callback) {
        // builder is final because the anonymous callback reads its params after handle has
        // returned.
        final ListItemBuilder builder = (ListItemBuilder) message;
        RequestManager.getInstance().request(0, QUERY_URL, builder.params, new RequestCallback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject response) {
                String text;
                try {
                    // The plate named in the text is the request's hphm param, not a value taken
                    // from the reply.
                    text = describe(builder.params.get("hphm"), response);
                } catch (JSONException e) {
                    // Malformed JSON, such as a missing key or a wrong type, falls back to the
                    // plain failure text, which is still stored and shown.
                    text = "违章查询失败";
                }
                PreferencesUtils.getInstance().setCarMasterTrafficResult(text);
                EventBus.getDefault().post(new AddAndTtsModel(new TextBubbleMessage(text)));
            }

            @Override
            protected void onError(Exception err) {
                Log.i("AI_Violation", err.toString());
                EventBus.getDefault().post(new AddAndTtsModel(new TextBubbleMessage("违章查询失败")));
            }
        });
    }

    /**
     * The reply is {"resultcode": "200", "reason", "result": {"lists": [{"date", "area", "act",
     * "fen", "money"}]}}; any other resultcode comes with the reason it failed.
     */
    private String describe(String plate, JSONObject response) throws JSONException {
        if (!"200".equals(response.getString("resultcode"))) {
            return "违章查询失败：" + response.getString("reason");
        }
        JSONArray lists = response.getJSONObject("result").getJSONArray("lists");
        // Example: resultcode "200" with two list entries gives the header with count 2, then one
        // line per entry with its date, area, act, points and fine. An empty list gives the
        // no-record sentence instead.
        if (lists.length() == 0) {
            return "您的爱车" + plate + "没有违章记录";
        }
        StringBuilder text = new StringBuilder("您的爱车" + plate + "有" + lists.length() + "条违章记录：");
        for (int i = 0; i < lists.length(); i++) {
            JSONObject item = lists.getJSONObject(i);
            text.append("\n").append(item.getString("date")).append(" ").append(item.getString("area"))
                    .append(" ").append(item.getString("act")).append("，扣").append(item.getString("fen"))
                    .append("分，罚款").append(item.getString("money")).append("元");
        }
        return text.toString();
    }
}
