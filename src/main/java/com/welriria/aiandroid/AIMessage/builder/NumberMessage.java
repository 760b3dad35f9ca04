/*
 * Message holding a count. createElement makes a new TextMessageViewFactory on each call, and
 * getElement's cache keeps the first one.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.TextMessageViewFactory;

public class NumberMessage extends BaseMessage {

	private int count;

	public NumberMessage(int count) {
		this.count = count;
	}

	@Override
	public Message2 createElement() {
		return new TextMessageViewFactory(count);
	}
}
