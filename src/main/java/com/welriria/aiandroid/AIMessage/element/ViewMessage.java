/*
 * Message carrying a public FunctionItemListener, stored as view2, and drawn as a FunctionNavCell
 * built from this message; ViewBuilder creates one per call.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.FunctionNavCell;
import com.welriria.aiandroid.AIMessage.messageview.FunctionNavCell.FunctionItemListener;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class ViewMessage extends Message2{
    public FunctionItemListener view2;

    public ViewMessage(FunctionItemListener view2) {
        this.view2=view2;
    }

    @Override
    public ChatItemView buildView() {
        return new FunctionNavCell(this);
    }
}
