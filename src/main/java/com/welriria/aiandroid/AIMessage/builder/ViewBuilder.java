/*
 * Builder that passes a FunctionItemListener to a new ViewMessage on each call, drawn as a
 * FunctionNavCell. With the no-argument constructor the listener stays null.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.ViewMessage;
import com.welriria.aiandroid.AIMessage.messageview.FunctionNavCell.FunctionItemListener;

public class ViewBuilder extends BaseMessage {

    private FunctionItemListener view;
    public ViewBuilder() {
    }

    public ViewBuilder(FunctionItemListener view) {
        this.view=view;
    }

    @Override
    public Message2 createElement() {
        return new ViewMessage(view);
    }
}
