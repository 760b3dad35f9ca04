package com.welriria.aiandroid.AIMessage.action;

import com.welriria.aiandroid.AIMessage.builder.TypedMessage;

/**
 * A skill: works out the answer to one recognised request and posts it to the chat.
 */
public interface IntentHandler {
    /**
     * The handlers here post their answers to the chat through the EventBus.
     */
    void handle(TypedMessage message, SkillCallback callback);
}
