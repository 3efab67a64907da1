/*
 * Serializable, sortable record of a chat contact that holds ids, company, names, department,
 * phone numbers, avatar, gender and flags through plain getters and setters. Identity rests on
 * name alone: equals and compareTo look only at that field, so entries with different ids but the
 * same name count as equal and sort together. Every field except the two ids starts with a
 * default.
 */
package com.dalmevio.im.ui.entity;

import java.io.Serializable;

public class UserEntity implements Comparable<UserEntity>, Serializable {
	/**
	 * The fixed serialVersionUID keeps previously serialized instances readable after recompiling,
	 * as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 6701976711336574282L;
	private String user_id;
	private String user_uid;
	private String company = "";
	private String name = "";
	/**
	 * Placeholder nickname and department text is shown until real values are set; img and gender
	 * both default to "m".
	 */
	private String nickname = "未知用户";
	private String pyname = "";
	private String department = "未知部门";
	private String user_tel = "";
	private String dep_tel = "";
	private String img = "m";
	private int cross = 0;
	private int delTag = -1;
	private String gender = "m";
	private int alert = 1;
	private String host = "";

	public UserEntity() {
	}

	/**
	 * Sets ten descriptive fields; user_id and user_uid stay null, and host, cross and delTag keep
	 * their defaults.
	 */
	public UserEntity(String company, String name, String nickname, String pyname,
			String department, String user_tel, String dep_tel, String img,
			String gender, int alert) {
		super();
		this.company = company;
		this.name = name;
		this.nickname = nickname;
		this.pyname = pyname;
		this.department = department;
		this.user_tel = user_tel;
		this.dep_tel = dep_tel;
		this.img = img;
		this.gender = gender;
		this.alert = alert;
	}
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getAlert() {
		return alert;
	}

	public void setAlert(int alert) {
		this.alert = alert;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPyname() {
		return pyname;
	}

	public void setPyname(String pyname) {
		this.pyname = pyname;
	}

	public int getDelTag() {
		return delTag;
	}

	public void setDelTag(int delTag) {
		this.delTag = delTag;
	}

	public int getCross() {
		return cross;
	}

	public void setCross(int cross) {
		this.cross = cross;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getUser_tel() {
		return user_tel;
	}

	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}

	public String getDep_tel() {
		return dep_tel;
	}

	public void setDep_tel(String dep_tel) {
		this.dep_tel = dep_tel;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * Only name is compared, null-safely, and ids are ignored, so List.contains or remove treat
	 * same-named users as one.
	 */
	public boolean equals(Object obj) {
		boolean b = false;
		if (obj != null) {
			if (obj == this) {
				b = true;
			} else {
				if (obj instanceof UserEntity) {
					UserEntity user = (UserEntity) obj;
					if (name == null ? user.name == null : name.equals(user.name))
						b = true;
				}
			}
		}
		return b;
	}

	public String toString() {
		return super.toString();
	}

	/**
	 * Orders by String.compareTo on name, which compares UTF-16 code units, so pyname is not
	 * consulted and a null name throws.
	 */
	@Override
	public int compareTo(UserEntity another) {
		return this.name.compareTo(another.name);
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_uid() {
		return user_uid;
	}

	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}
}
