package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.MessageElement;

import org.json.JSONObject;

/**
 * Message for chat list，当中的每一条数据都是一个Message，一个Message有一个 {@link MessageElement }のView
 */
public class BaseMessage {
	
	public JSONObject json;
	
	public String text;

	public MessageElement element;
	
	public BaseMessage() {
		
	}
	
	public BaseMessage(JSONObject json) {
		this.json = json;
	}
	
	/**
	 * Subclasses override this. A null return means the message has no view.
	 */
	public MessageElement createElement() {
		return null;
	}

	/**
	 * The element is created lazily on first access. A null result is not cached, so createElement
	 * runs again next time.
	 */
	public MessageElement getElement() {
		if (element != null) {
			return element;
		} else {
			element = createElement();
		}
		return element;
	}

	public BaseMessage(MessageElement element) {
		this.element = element;
	}
}
