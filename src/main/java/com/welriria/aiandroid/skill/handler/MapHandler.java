/*
 * Adapts the map skill to Handler2 by handing each message to a new NavigationHandler, with null
 * as its second argument, on every call.
 */
package com.welriria.aiandroid.skill.handler;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.action.NavigationHandler;

public class MapHandler implements Handler2 {

    @Override
    public void handle(ServiceMessage msg) {
        process(msg);
    }

    private void process(ServiceMessage msg) {
        NavigationHandler navigationHandler = new NavigationHandler();
        navigationHandler.handle(msg, null);
    }

}
