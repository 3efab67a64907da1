package com.dalmevio.im.ui.entity;

/**
 * The extra fields start as empty strings, not null, so the getters return "" until set.
 */
public class BaseEntity {

	private String extra = "";
	private String extra_uid = "";
	private String extra_hid = "";
	
	
	
	public String getExtra_hid() {
		return extra_hid;
	}
	public void setExtra_hid(String extra_hid) {
		this.extra_hid = extra_hid;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getExtra_uid() {
		return extra_uid;
	}
	public void setExtra_uid(String extra_uid) {
		this.extra_uid = extra_uid;
	}

}
