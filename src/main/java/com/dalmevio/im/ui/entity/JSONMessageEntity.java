package com.dalmevio.im.ui.entity;

/**
 * 消息体 JSON：{"type":类型, "content":内容}
 */
public class JSONMessageEntity<T> {
	private int type;
	private T content;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}
}
