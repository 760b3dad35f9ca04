/*
 * Holds its JSON only; createElement returns null, so this message never produces a view element.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;

import org.json.JSONObject;

public class SilentMessage extends BaseMessage {
	
	public SilentMessage(JSONObject json) {
		super(json);
	}
	
	@Override
	public Message2 createElement() {
		return null;
	}
}
