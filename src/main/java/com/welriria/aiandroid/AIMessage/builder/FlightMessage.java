/*
 * Flight message whose element is a single fixed line of text, built once; the JSON passed in is
 * kept but does not shape the element.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.SingleTextMessage;

import org.json.JSONObject;

/**
 * 航班
 */
public class FlightMessage extends BaseMessage {
	
	public FlightMessage() {
		super();
	}

	public FlightMessage(JSONObject json) {
		super(json);
	}
	
	@Override
	public Message2 createElement() {
		if (element != null) {
			return element;
		} else {
			element = new SingleTextMessage("航班信息");
		}
		return element;
	}
}
