/*
 * Text message whose string is kept both as text5 and as the base text. It is shown through a
 * UrlMessage built once from text5 and a hint, which is null unless the two-argument constructor
 * sets it.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.UrlMessage;

/**
 * 用来呈现一条文本消息
 */
public class TextMessage extends BaseMessage {
	private String hint = null;
	public String text5;

	public TextMessage() {
		super();
	}

	public TextMessage(String text5) {
		this.text5 = text5;
		this.text = text5;
	}

	public TextMessage(String text5, String hint) {
		this.text5 = text5;
		this.text = text5;
		this.hint = hint;
	}
	
	@Override
	public Message2 createElement() {
		if (element != null) {
			return element;
		} else {
			element = new UrlMessage(this.text5, hint);
		}
		return element;
	}
}
