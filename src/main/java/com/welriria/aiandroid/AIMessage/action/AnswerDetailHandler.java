package com.welriria.aiandroid.AIMessage.action;

import com.welriria.aiandroid.AIMessage.recycleitem.AnswerNode;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows and speaks the answer of a chosen Q&A node (its next options, or the answer it holds).
 */
public class AnswerDetailHandler {
    public void handle(AnswerNode node, SkillCallback callback) {
        // The answer reaches the chat only through the event bus; callback is not called.
        EventBus.getDefault().post(new AddAndTtsModel(node.toItem()));
    }
}
