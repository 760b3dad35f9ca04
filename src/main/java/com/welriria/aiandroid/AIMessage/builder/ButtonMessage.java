/*
 * Message shown as a clickable button: the listener, label and highlight flag given at
 * construction go, with this message, into a ClickableMessage built once on first request.
 */
package com.welriria.aiandroid.AIMessage.builder;

import android.view.View;

import com.welriria.aiandroid.AIMessage.element.ClickableMessage;
import com.welriria.aiandroid.AIMessage.element.Message2;

import org.json.JSONObject;

/**
 * ButtonMessage
 */
public class ButtonMessage extends BaseMessage {

	/**
	 * transient, so Java serialization skips the listener.
	 */
	private transient View.OnClickListener listener;

	private String label;
	/**
	 * Stays false unless the four-argument constructor sets it.
	 */
	private boolean highlighted = false;

	public ButtonMessage() {
		super();
	}

	public ButtonMessage(View.OnClickListener listener) {
		this.listener = listener;
	}

	public ButtonMessage(View.OnClickListener listener, String label) {
		this.listener = listener;
		this.label = label;
	}

	public ButtonMessage(View.OnClickListener listener, String label,boolean highlighted) {
		this.listener = listener;
		this.label = label;
		this.highlighted = highlighted;
	}

	public ButtonMessage(JSONObject json,View.OnClickListener listener, String label) {
		super(json);
		this.listener = listener;
		this.label = label;
	}

	@Override
	public Message2 createElement() {
		if (element != null) {
			return element;
		} else {
			element = new ClickableMessage(this,listener, label,highlighted);
		}
		return element;
	}
}
