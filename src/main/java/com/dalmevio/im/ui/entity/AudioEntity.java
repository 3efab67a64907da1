package com.dalmevio.im.ui.entity;

public class AudioEntity extends BaseEntity {
	private String url;
	private int length;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
