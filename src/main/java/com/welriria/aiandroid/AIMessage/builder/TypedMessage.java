package com.welriria.aiandroid.AIMessage.builder;

/**
 * Message with a type and a payload
 */
public abstract class TypedMessage {

	/**
	 * Subclasses set type, and getType returns it.
	 */
	public String type;
	
	public String subtype;
	
	/**
	 * 需要具体的type才能明确消息的载荷是什么
	 */
	public Object payload;

	public String text;
	
	public abstract String getType();
}
