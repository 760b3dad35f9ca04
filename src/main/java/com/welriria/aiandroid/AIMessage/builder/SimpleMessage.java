/*
 * Message with no data of its own whose element is a DefaultMessage created once on first request.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.DefaultMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;

/**
 * 使用默认视图元素的消息
 */
public class SimpleMessage extends BaseMessage {

	@Override
	public Message2 createElement() {
		if (element != null) {
			return element;
		} else {
			element = new DefaultMessage();
		}
		return element;
	}
}
