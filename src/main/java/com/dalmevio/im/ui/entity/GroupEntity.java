package com.dalmevio.im.ui.entity;

import java.io.Serializable;

/**
 * 群组（room 表一行）
 */
public class GroupEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupid;
	private String groupname;
	private String groupShowName;
	private String members;
	private String img;
	private int save;
	private int alert;

	public GroupEntity(String groupid, String groupname, String members, String img, int save, int alert) {
		this.groupid = groupid;
		this.groupname = groupname;
		this.members = members;
		this.img = img;
		this.save = save;
		this.alert = alert;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public String getGroupShowName() {
		return groupShowName;
	}

	public void setGroupShowName(String groupShowName) {
		this.groupShowName = groupShowName;
	}

	public String getMembers() {
		return members;
	}

	public String getImg() {
		return img;
	}

	public int getSave() {
		return save;
	}

	public int getAlert() {
		return alert;
	}
}
