package com.minovan.txy.bean;

/**
 * A chat message.
 */
public class ChatEy {

	private String messageId;

	public String getMessageId() {
		return messageId;
	}
}
