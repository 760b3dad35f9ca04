/*
 * Wraps a MessageItem and builds once the element class of the same simple name, written fully
 * qualified because it shares this class's name.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.model.MessageItem;

/**
 * 包含MessageItem的消息
 */
public class ItemMessage extends BaseMessage {

	private MessageItem messageItem;

	public ItemMessage() {
		super();
	}

	public ItemMessage(MessageItem messageItem) {
		this.messageItem = messageItem;
	}

	@Override
	public Message2 createElement() {

		if (element != null) {
			return element;
		} else {
			element = new com.welriria.aiandroid.AIMessage.element.ItemMessage(messageItem);
		}
		return element;
	}
}
