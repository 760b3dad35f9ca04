/*
 * Delegates nearby requests to PoiSkill, handing over the builder with null as the second
 * argument.
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.AIMessage.action.PoiSkill;

public class NearbyHandler implements ActionHandler{
    @Override
    public void handle(ListItemBuilder preListItemBuilder) {
        requestNearby(preListItemBuilder);
    }

    private void requestNearby(ListItemBuilder preListItemBuilder) {
        new PoiSkill().handle(preListItemBuilder, null);
    }
}
