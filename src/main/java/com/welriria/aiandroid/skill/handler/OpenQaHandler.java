/*
 * Adapts the open-question skill to Handler2 by giving each message to a new AnswerTextHandler
 * with null as the second argument.
 */
package com.welriria.aiandroid.skill.handler;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.action.AnswerTextHandler;

public class OpenQaHandler implements Handler2 {

	@Override
	public void handle(ServiceMessage msg) {
		process(msg);
	}

	private void process(ServiceMessage msg) {
        AnswerTextHandler answerTextHandler = new AnswerTextHandler();
        answerTextHandler.handle(msg, null);
	}

}
