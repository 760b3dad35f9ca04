/*
 * Answers a car question by sending the user's id and the request text to the car Q&A server. It
 * then handles the reply asynchronously. A reply that yields an item is posted for display and
 * speech. A reply with no usable content posts an expert-consultation prompt instead. A failed
 * request posts a short failure bubble.
 */
package com.welriria.aiandroid.AIMessage.action;

import android.util.Log;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.welriria.aiandroid.AIMessage.builder.TypedMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.AnswerNode;
import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.ConfirmMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsHeardModel;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Looks a car question up in the car Q&A server. The answer is a Q&A tree ("content", read as an
 * AnswerNode): its options or its answer are shown and spoken. With no answer the user is offered
 * to ask a car expert.
 */
public class CarQuestionHandler implements IntentHandler {
    private static final String SEARCH_URL = "http://203.0.113.10:9090/service/app/question/search";

    @Override
    public void handle(TypedMessage message, SkillCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as text. The empty-string prefix makes the concatenation produce a
        // String.
        params.put("uid", "" + PreferencesUtils.getInstance().getUser().getId());
        params.put("content", message.text);
        RequestManager.getInstance().request(0, SEARCH_URL, params, new RequestCallback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject response) {
                // optJSONObject gives null when "content" is absent or not an object, so such a
                // reply takes the expert-offer branch and does not throw.
                JSONObject content = response.optJSONObject("content");
                // toItem may also return null, and that goes to the same expert-offer branch.
                BaseMessage item = content == null ? null : new AnswerNode(content).toItem();
                if (item != null) {
                    EventBus.getDefault().post(new AddAndTtsModel(item));
                } else {
                    ConfirmMessage confirm = new ConfirmMessage("小道暂时无法解决这个问题，是否需要帮您咨询汽车专家?", ConfirmMessage.TYPE_CONFIRM);
                    // The prompt is posted as AddAndTtsHeardModel, not AddAndTtsModel as the
                    // answer is.
                    EventBus.getDefault().post(new AddAndTtsHeardModel(confirm));
                }
            }

            @Override
            protected void onError(Exception err) {
                // Only the error text is logged. The user sees a single failure bubble, and no
                // expert offer is made here.
                Log.i("AI_CarQuestion", err.toString());
                EventBus.getDefault().post(new AddAndTtsModel(new TextBubbleMessage("汽车问题查询失败")));
            }
        });
    }
}
