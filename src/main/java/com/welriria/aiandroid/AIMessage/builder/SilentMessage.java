package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.MessageElement;

import org.json.JSONObject;

public class SilentMessage extends BaseMessage {
	
	public SilentMessage(JSONObject json) {
		super(json);
	}
	
	@Override
	public MessageElement createElement() {
		// Like HiddenMessage, this one has no view and only carries JSON.
		return null;
	}
}
