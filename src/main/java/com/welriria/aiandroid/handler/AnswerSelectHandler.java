/*
 * Turns a chosen answer into a message: the builder's title is the index of a child answer node,
 * whose item is posted on the default EventBus for adding and speech.
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.AIMessage.recycleitem.AnswerNode;
import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AnswerSelectHandler implements ActionHandler{
    @Override
    public void handle(ListItemBuilder preListItemBuilder) {
        // Title must be a decimal index; for example "1" picks the second child. Non-numeric text
        // throws NumberFormatException, and an out-of-range index throws from get.
        int answerSelect = Integer.parseInt(preListItemBuilder.title);

        List<AnswerNode> answerNodes = preListItemBuilder.action.getChildren();

        AnswerNode node = answerNodes.get(answerSelect);
        BaseMessage msg = node.toItem();
        AddAndTtsModel model = new AddAndTtsModel(msg);
        EventBus.getDefault().post(model);
    }
}
