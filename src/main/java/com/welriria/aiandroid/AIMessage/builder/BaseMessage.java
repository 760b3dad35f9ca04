/*
 * Base of every chat message. It keeps the source JSON and a plain text, and getElement lazily
 * builds the view element through the overridable createElement and caches it. A null result is
 * not cached, so createElement runs again on the next call.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;

import org.json.JSONObject;

/**
 * Message for chat list，当中的每一条数据都是一个Message，一个Message有一个 {@link Message2 }のView
 */
public class BaseMessage {
	
	public JSONObject json;
	
	public String text;

	public Message2 element;
	
	public BaseMessage() {
		
	}
	
	public BaseMessage(JSONObject json) {
		this.json = json;
	}
	
	public Message2 createElement() {
		return null;
	}

	public Message2 getElement() {
		if (element != null) {
			return element;
		} else {
			element = createElement();
		}
		return element;
	}

	public BaseMessage(Message2 element) {
		this.element = element;
	}
}
