/*
 * Builder that pairs a list of JumpCard entries with a click listener and passes both to a
 * JumpCardMessage, drawn as a JumpCardListMessageView; setListener lets the no-argument form get
 * its listener later.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.JumpCardMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.messageview.JumpCardListMessageView;
import com.welriria.aiandroid.model.JumpCard;

import java.util.List;

public class JumpCardBuilder extends BaseMessage {
    private List<JumpCard> jumpCards;
    private JumpCardListMessageView.OnJumpCardClickListener listener;

    public JumpCardBuilder() {
    }

    public JumpCardBuilder(List<JumpCard> jumpCards, JumpCardListMessageView.OnJumpCardClickListener listener) {
        this.jumpCards = jumpCards;
        this.listener = listener;
    }

    public void setListener(JumpCardListMessageView.OnJumpCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Message2 createElement() {
        // No caching here: every call yields a new message with its own creation time.
        return new JumpCardMessage(jumpCards,listener);
    }
}
