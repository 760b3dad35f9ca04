package com.welriria.aiandroid.AIMessage.recycleitem;

import com.welriria.aiandroid.model.JumpCard;

import java.util.List;

/**
 * A list of jump cards as a chat message: the cards, what a tap on them does (type 0 web search of
 * query, 1 map, 2 commands, 3 music and jokes, 4 Didi, 5 last report) and the query to search.
 */
public class JumpCardItem2 extends BaseMessage {
    public List<JumpCard> cards;
    public int type;
    public String query;

    public JumpCardItem2(List<JumpCard> cards, int type, String query) {
        // The card list passes null to BaseMessage; it carries no text of its own. Any spoken lead
        // goes in a separate bubble.
        super(null);
        this.cards = cards;
        this.type = type;
        this.query = query;
    }
}
