/*
 * Delegates the builder to the joke action handler of the AIMessage action package, passing null
 * as the second argument.
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;

public class JokeHandler implements ActionHandler{
    @Override
    public void handle(ListItemBuilder preListItemBuilder) {
        requestJoke(preListItemBuilder);
    }

    private void requestJoke(ListItemBuilder preListItemBuilder) {
        new com.welriria.aiandroid.AIMessage.action.JokeHandler().handle(preListItemBuilder, null);
    }
}
