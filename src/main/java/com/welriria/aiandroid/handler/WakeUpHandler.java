/*
 * Handles wake-up items by doing nothing; the builder is ignored.
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;

public class WakeUpHandler implements ActionHandler{
    @Override
    public void handle(ListItemBuilder preListItemBuilder) {
        //不做操作
    }
}
