/*
 * Plain holder for anonymous-call status: whether a number may be shown, the anonymous and regular
 * numbers, whether anonymous calling is enabled, and a verification state with its description.
 */
package com.dalmevio.beaver.entity;

public class AnonymousStatusEntity{
	
	private boolean can_show_number;
	private String anonymous_call_number;
	private String tel;
	private boolean enable_anonymous_call;
	/**
	 * Kept as a String while the other flags are booleans, so callers read and compare it as text.
	 */
	private String is_number_verified;
	
	private String verify_desc;
	
	
	public boolean isCan_show_number() {
		return can_show_number;
	}
	public void setCan_show_number(boolean can_show_number) {
		this.can_show_number = can_show_number;
	}
	public String getAnonymous_call_number() {
		return anonymous_call_number;
	}
	public void setAnonymous_call_number(String anonymous_call_number) {
		this.anonymous_call_number = anonymous_call_number;
	}
	
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	/**
	 * Boolean getter with a get prefix, unlike isCan_show_number.
	 */
	public boolean getEnable_anonymous_call() {
		return enable_anonymous_call;
	}
	public void setEnable_anonymous_call(boolean enable_anonymous_call) {
		this.enable_anonymous_call = enable_anonymous_call;
	}
	public String getIs_number_verified() {
		return is_number_verified;
	}
	public void setIs_number_verified(String is_number_verified) {
		this.is_number_verified = is_number_verified;
	}
	public String getVerify_desc() {
		return verify_desc;
	}
	public void setVerify_desc(String verify_desc) {
		this.verify_desc = verify_desc;
	}

}
