/*
 * Message with primary, secondary and tertiary texts, shown through a TextMessage element built
 * once with its last flag false. The url argument is stored as the base text, not passed to the
 * element.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;

/**
 * 多域消息（主文案 副文案 三级文案 文字四种格式显示）
 */
public class MultiFieldMessage extends BaseMessage {

	public String primary;
	
	public String secondary;
	
	public String tertiary;

	
	public MultiFieldMessage() {
		super();
	}
	
	public MultiFieldMessage(String primary, String secondary, String tertiary, String url) {
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
		this.text = url;
	}
	
	@Override
	public Message2 createElement() {
		if (element != null) {
			return element;
		} else {
			element = new com.welriria.aiandroid.AIMessage.element.TextMessage(primary, secondary, tertiary,false);
		}
		return element;
	}
}
