package com.dalmevio.im.ui.entity;

import java.util.ArrayList;

/**
 * Per-group chat summary. The int fields default to 0, need defaults to false, and the strings
 * default to null.
 */
public class GroupChatInfoEntity {
	
	private String groupid;
	private String groupname;
	private String from;
	private String from_nick;
	private String from_avatar;
	private String to_avatar;
	/**
	 * Unread messages in this group, separate from memberCount.
	 */
	private int unreadCount;
	//我在这个群组中的昵称
	private String mynick;
	private int memberCount;
	private boolean need;
	
	/**
	 * Null until setArray. getArray returns the stored list itself, so edits made through it
	 * change this entity.
	 */
	private ArrayList<EALLChatEntity> array;

	public boolean isNeed() {
		return need;
	}

	public void setNeed(boolean need) {
		this.need = need;
	}

	public String getMynick() {
		return mynick;
	}

	public void setMynick(String mynick) {
		this.mynick = mynick;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getFrom_nick() {
		return from_nick;
	}

	public void setFrom_nick(String from_nick) {
		this.from_nick = from_nick;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getFrom_avatar() {
		return from_avatar;
	}

	public void setFrom_avatar(String from_avatar) {
		this.from_avatar = from_avatar;
	}

	public String getTo_avatar() {
		return to_avatar;
	}

	public void setTo_avatar(String to_avatar) {
		this.to_avatar = to_avatar;
	}

	public ArrayList<EALLChatEntity> getArray() {
		return array;
	}

	public void setArray(ArrayList<EALLChatEntity> array) {
		this.array = array;
	}

	 
}
