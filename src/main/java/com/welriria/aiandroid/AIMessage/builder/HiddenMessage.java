/*
 * Keeps its JSON but never yields a view element: createElement returns null, so getElement
 * returns null too.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;

import org.json.JSONObject;

public class HiddenMessage extends BaseMessage {
	
	public HiddenMessage(JSONObject json) {
		super(json);
	}
	
	@Override
	public Message2 createElement() {
		return null;
	}
}
