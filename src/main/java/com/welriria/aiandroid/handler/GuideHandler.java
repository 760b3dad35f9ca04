/*
 * Responds by posting an empty message on the default EventBus to be added and spoken; the builder
 * is passed to addGuideItem, but its contents are not read.
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.AIMessage.recycleitem.EmptyMessage;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;

import org.greenrobot.eventbus.EventBus;

public class GuideHandler implements ActionHandler{

    @Override
    public void handle(ListItemBuilder preListItemBuilder) {
        addGuideItem(preListItemBuilder);
    }

    private void addGuideItem(ListItemBuilder builder) {
        EmptyMessage msg = new EmptyMessage();
        AddAndTtsModel model = new AddAndTtsModel(msg);
        EventBus.getDefault().post(model);
    }

}
