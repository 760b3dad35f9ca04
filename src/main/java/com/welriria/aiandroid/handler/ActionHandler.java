/*
 * Common contract for the handlers that act on one list item builder.
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;

public interface ActionHandler {

    void handle(ListItemBuilder preListItemBuilder);
}
