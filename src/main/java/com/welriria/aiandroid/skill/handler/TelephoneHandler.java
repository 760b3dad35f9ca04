/*
 * Adapts the telephone skill to Handler2 by passing each message to a new PhoneCallHandler, with
 * null as the second argument.
 */
package com.welriria.aiandroid.skill.handler;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.action.PhoneCallHandler;

public class TelephoneHandler implements Handler2 {

	@Override
	public void handle(ServiceMessage msg) {
		process(msg);
	}

	private void process(ServiceMessage msg) {
        PhoneCallHandler callHandler = new PhoneCallHandler();
        callHandler.handle(msg, null);
	}

}
