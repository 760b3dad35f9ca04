/*
 * Message carrying a list of JumpCard entries and a click listener, both public and also exposed
 * through getters, drawn as a JumpCardListMessageView built from this message.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.JumpCardListMessageView;
import com.welriria.aiandroid.AIMessage.messageview.JumpCardListMessageView.OnJumpCardClickListener;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.model.JumpCard;

import java.util.List;

public class JumpCardMessage extends Message2 {
    public List<JumpCard> jumpCards;
    /**
     * transient, so Java serialization and Gson's defaults skip the listener while the card list
     * is kept.
     */
    public transient OnJumpCardClickListener listener;

    public JumpCardMessage(List<JumpCard> jumpCards, OnJumpCardClickListener listener) {
        this.jumpCards = jumpCards;
        this.listener = listener;
    }

    public List<JumpCard> getJumpCards() {
        return jumpCards;
    }

    public OnJumpCardClickListener getListener() {
        return listener;
    }


    @Override
    public ChatItemView buildView() {
        return new JumpCardListMessageView(this);
    }

}
