/*
 * Message holding two strings, shown through a TitledMessage element built from them once on first
 * request.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.TitledMessage;

/**
 * PairMessage
 */
public class PairMessage extends BaseMessage {

	private String first;
	
	private String second;
	
	public PairMessage() {
		super();
	}

	public PairMessage(String first, String second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public Message2 createElement() {
		if (element != null) {
			return element;
		} else {
			element = new TitledMessage(first, second);
		}
		return element;
	}
}
