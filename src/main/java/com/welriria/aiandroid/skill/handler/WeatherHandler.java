/*
 * Adapts the weather skill to Handler2 by passing each message to a new WeatherSkill on every
 * call, with null as the second argument.
 */
package com.welriria.aiandroid.skill.handler;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.action.WeatherSkill;

public class WeatherHandler implements Handler2 {
    @Override
    public void handle(ServiceMessage msg) {
        process(msg);
    }

    private void process(ServiceMessage msg) {
        WeatherSkill weatherHandler = new WeatherSkill();
        weatherHandler.handle(msg, null);
    }

}
