package com.dalmevio.im.ui.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Field names match the JSON keys read by fastjson, except user_im.
 */
public class FMLUserEntity {
	
	private int allow_msg;
	private String host;
	private String me;
	/**
	 * Defaults to 1 when the JSON has no alert key. allow_msg and update_time default to 0.
	 */
	private int alert = 1;
	private String user_name;
	private String user_avatar;
	private String user_gender;
	/**
	 * Read from and written to the JSON key "im", so renaming the field does not change the key.
	 */
	@JSONField(name = "im")
	private String user_im;
	private String user_phone;
	private long update_time;
	public int getAllow_msg() {
		return allow_msg;
	}
	public void setAllow_msg(int allow_msg) {
		this.allow_msg = allow_msg;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getMe() {
		return me;
	}
	public void setMe(String me) {
		this.me = me;
	}
	public int getAlert() {
		return alert;
	}
	public void setAlert(int alert) {
		this.alert = alert;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public String getUser_gender() {
		return user_gender;
	}
	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	}
	public String getUser_im() {
		return user_im;
	}
	public void setUser_im(String user_im) {
		this.user_im = user_im;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public long getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

}
