/*
 * Single-method contract that every skill handler implements; HandlerRegistry returns instances of
 * it by command name.
 */
package com.welriria.aiandroid.skill.handler;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;

public interface Handler2 {
	void handle(ServiceMessage msg);
}
