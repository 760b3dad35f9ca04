package com.welriria.aiandroid.AIMessage.action;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.builder.TypedMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;
import com.welriria.aiandroid.skill.handler.DefaultHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Shows and speaks the answer text of a service reply ("answer": {"text"}), as the chat and
 * question-answering services give it. A reply without one goes to the default handling.
 */
public class AnswerTextHandler implements IntentHandler {
    @Override
    public void handle(TypedMessage message, SkillCallback callback) {
        // Only a ServiceMessage is handled; any other TypedMessage throws ClassCastException here.
        ServiceMessage serviceMessage = (ServiceMessage) message;
        String answer = answerText(serviceMessage);
        // Empty text counts as no answer and also goes to DefaultHandler.
        if (answer == null || answer.isEmpty()) {
            new DefaultHandler().handle(serviceMessage);
        } else {
            EventBus.getDefault().post(new AddAndTtsModel(new TextBubbleMessage(answer)));
        }
    }

    /**
     * The reply's "answer.text", or null when it has none.
     */
    static String answerText(ServiceMessage message) {
        try {
            // A missing "answer" or "text" throws JSONException inside, which becomes null.
            return message.json != null ? message.json.getJSONObject("answer").getString("text") : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
