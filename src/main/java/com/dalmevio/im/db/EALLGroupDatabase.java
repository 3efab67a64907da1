/*
 * Static data access for group chats over two tables. "room" holds one row per group with its
 * exact name, display name (dname), a comma-separated member id list, image, and save and alert
 * flags. "room_member" holds one row per group and user, with an owner flag. Writes go through the
 * inherited database handle and most reads through databaseRO. The members column is a copy that
 * updateMembers rebuilds from room_member. When a group has no exact name, dname is built from
 * member nicknames looked up in EALLUserDatabase.
 */
package com.dalmevio.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalmevio.im.ui.entity.GroupEntity;
import com.dalmevio.im.ui.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class EALLGroupDatabase extends KFDatabase {

	/**
	 * Package-private, and EALLGroupHelper creates one instance with a Context before using the
	 * static methods.
	 */
	EALLGroupDatabase(Context context) {
		super(context);
	}

	/**
	 * Deletes every room row, but room_member rows are left in place.
	 */
	public static void deleteGroups() {
		database.delete("room", null, null);
	}

	public static ArrayList<String> getAllGroupIDs() {
		ArrayList<String> list = new ArrayList<String>();

		// Distinct over the pair (_id, groupid), so every row is kept, and the id is read from
		// column 1.
		Cursor cur = databaseRO.query(true, "room", new String[] { "_id",
				"groupid" }, null, null, null, null, null, null);
		int rowcount = cur.getCount();

		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++) {
			String groupid = cur.getString(1);

			list.add(groupid);

			cur.moveToNext();
		}

		cur.close();
		return list;
	}

	/**
	 * The owner argument is a user id. This sets owner to 1 on that member's row and changes
	 * nothing if no such row exists.
	 */
	public static void setOwner(String group_id, String owner) {
		ContentValues mValue = new ContentValues();
		mValue.put("owner", 1);
		database.update("room_member", mValue, "groupid = ? and user_id = ?",
				new String[] { String.valueOf(group_id), String.valueOf(owner) });// userid
	}

	/**
	 * Replaces the member rows with exactly the given comma-separated list. The room.members
	 * column is not touched here.
	 */
	public static void updateGroupMembers(String group_id, String members) {
		removeAllGroupMembers(group_id);
		addGroupMembers(group_id, members);
	}

	public static void removeAllGroupMembers(String group_id) {
		database.delete("room_member", "groupid = ?", new String[] { String.valueOf(group_id) });
	}

	public static void updateGroupShowName(String groupid) {
		/**
		 * 如果groupname存在 dname=groupname；如果groupname不存在 dname默认名字；
		 */
		String groupname = getGroupExactName(groupid);
		String showName;
		// An empty exact name, which is also what a missing group row returns, makes dname from up
		// to five member nicknames. Otherwise dname mirrors groupname.
		if ("".equals(groupname)) {
			showName = makeUpDefaultNameByGroupId(groupid);
			ContentValues mValue = new ContentValues();
			mValue.put("dname", showName);
			database.update("room", mValue, "groupid = ?", new String[] { String.valueOf(groupid) });
		} else {
			showName = groupname;
			ContentValues mValue = new ContentValues();
			mValue.put("dname", showName);
			database.update("room", mValue, "groupid = ?", new String[] { String.valueOf(groupid) });
		}

	}

	public static void updateGroupExactName(String groupid, String groupname) {
		// Null or empty names are ignored, so a blank name from a caller never clears a stored
		// one.
		if (groupname != null && !"".equals(groupname)) {
			ContentValues mValue = new ContentValues();
			mValue.put("groupname", groupname);
			database.update("room", mValue, "groupid = ?", new String[] { String.valueOf(groupid) });
		}
	}

	public static List<UserEntity> getGroupUserEntites(String groupid) {
		List<UserEntity> entities = new ArrayList<UserEntity>();
		// Sorted by owner descending, so owner rows come first. Each user is then loaded through
		// EALLUserDatabase.
		Cursor cur = databaseRO.query(true, "room_member", new String[] { "_id",
				"groupid", "user_id", "owner" }, "groupid = ?",
				new String[] { String.valueOf(groupid) }, null, null, "owner desc", null);
		int rowcount = cur.getCount();
		String userId;
		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++) {

			userId = cur.getString(2);
			entities.add(EALLUserDatabase.getUser(userId));
			cur.moveToNext();
		}
		cur.close();
		return entities;
	}

	public static String makeUpDefaultNameByGroupId(String groupid) {
		StringBuffer sb = new StringBuffer();
		// SQLite "offset,count" limit: start at row 0 and take at most 5 rows.
		String limit = "0,5";
		Cursor cur = databaseRO.query(true, "room_member", new String[] { "_id",
				"groupid", "user_id" }, "groupid = ?", new String[] { String.valueOf(groupid) },
				null, null, null, limit);
		int rowcount = cur.getCount();
		String userId, nicname;
		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++) {
			userId = cur.getString(2);
			nicname = EALLUserDatabase.getNickname(userId);
			sb.append(nicname);
			// A separator goes only between names, so members with nicknames A, B and C give "A,
			// B, C".
			if (i != rowcount - 1) {
				sb.append(", ");
			}
			cur.moveToNext();
		}
		cur.close();
		return sb.toString();
	}

	public static String makeUpDefaultNameByMembers(String members) {
		StringBuffer sb = new StringBuffer();

		if (members.length() == 0) {
			return "";
		}

		// Uses the first five ids in list order, so "u1,u2,u3,u4,u5,u6" yields five nicknames and
		// drops u6.
		String[] array = members.split(",");

		int len = array.length;
		if (len > 5) {
			len = 5;
		}
		for (int i = 0; i < len; i++) {
			sb.append(EALLUserDatabase.getNickname(array[i]));

			if (i != len - 1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	public static String addGroupMembers(String groupid, String members) {
		// Returns the comma-joined nicknames of ids actually inserted. Ids already present are
		// skipped, so a second call with the same list inserts nothing.
		if (members.length() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		String[] array = members.split(",");

		int len = array.length;
		for (int i = 0; i < len; i++) {
			if (!memberExisted(groupid, array[i])) {
				addGroupMember(groupid, array[i]);
				sb.append(EALLUserDatabase.getNickname(array[i]));

				if (i != len - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	public static void addGroupMember(String groupid, String user_id) {
		// For example, in group "u7#a1" user u7 is stored with owner 1 and every other user with
		// 0.
		ContentValues contentValues = new ContentValues();
		contentValues.put("groupid", groupid);
		contentValues.put("user_id", user_id);
		// A member counts as owner when the user id is the group id's part before '#'.
		if (groupid.split("#")[0].equals(user_id)) {
			contentValues.put("owner", 1);
		} else {
			contentValues.put("owner", 0);
		}
		database.insert("room_member", null, contentValues);
	}

	public static boolean memberExisted(String groupid, String member) {

		Cursor cur = database.query("room_member",
				new String[] { "groupid", "user_id" }, "groupid = ? and user_id = ?",
				new String[] { String.valueOf(groupid), String.valueOf(member) }, null, null,
				null);

		// Any matching row counts, so duplicate rows still give true.
		boolean bRtv = cur.getCount() >= 1;

		cur.close();
		return bRtv;
	}

	public static String addGroup(String groupid, String groupname,
			String dname, String members, String img, int save, int alert,
			String companyCode) {
		// When groupname is empty, the caller's dname is replaced by a default built from the
		// first five listed members.
		ContentValues contentValues = composeValue(groupid, groupname,
				"".equals(groupname) ? makeUpDefaultNameByMembers(members)
						: dname, members, img, save, alert, companyCode);

		// The room row is inserted before its member rows. The return value is the list of added
		// nicknames from addGroupMembers.
		database.insert("room", null, contentValues);
		return addGroupMembers(groupid, members);
	}

	public static void updateSaveGroup(String groupid, int save) {
		ContentValues saveValue = new ContentValues();
		saveValue.put("save", save);
		database.update("room", saveValue, "groupid = ?", new String[] { String.valueOf(groupid) });
	}

	public static void updateAlert(String groupid, int alert) {
		ContentValues alertValue = new ContentValues();
		alertValue.put("alert", alert);
		database.update("room", alertValue, "groupid = ?", new String[] { String.valueOf(groupid) });
	}

	public static String getGroupExactName(String group_id) {
		// Returns "" when no row matches; a stored null name comes back as null.
		String groupname = "";
		Cursor cur = databaseRO.query(true, "room",
				new String[] { "groupname" }, "groupid = ?",
				new String[] { String.valueOf(group_id) }, null, null, null, null);
		cur.moveToFirst();
		if (cur != null && cur.getCount() > 0) {
			groupname = cur.getString(0);
		}
		cur.close();
		return groupname;
	}

	public static String getGroupShowName(String group_id) {
		String groupname = "";
		Cursor cur = databaseRO.query(true, "room", new String[] { "groupname",
				"dname" }, "groupid = ?", new String[] { String.valueOf(group_id) }, null, null,
				null, null);
		cur.moveToFirst();
		if (cur.getCount() > 0) {
			groupname = cur.getString(0);
			// Falls back to dname when groupname is empty, null or the literal text "null".
			if ("".equals(groupname) || "null".equals(groupname)
					|| groupname == null) {
				groupname = cur.getString(1);
			}
		}
		cur.close();
		return groupname;
	}

	public static String getMembers(String group_id) {
		String members = "";
		Cursor cur = databaseRO.query(true, "room", new String[] { "members" },
				"groupid = ?", new String[] { String.valueOf(group_id) }, null, null, null, null);
		cur.moveToFirst();
		// Stays "" when the group has no row.
		if (cur.getCount() > 0) {
			members = cur.getString(0);
		}
		cur.close();
		return members;
	}

	/**
	 * Rebuilds the members column from room_member so the two stay in step after member changes.
	 */
	public static void updateMembers(String group_id) {
		String members = getMembersFromGM(group_id);
		ContentValues mValue = new ContentValues();
		mValue.put("members", members);
		database.update("room", mValue, "groupid = ?", new String[] { String.valueOf(group_id) });
	}

	public static String getMembersFromGM(String groupid) {
		String members = "";
		Cursor cur = databaseRO.query(true, "room_member",
				new String[] { "user_id" }, "groupid = ?", new String[] { String.valueOf(groupid) },
				null, null, null, null);
		int rowcount = cur.getCount();

		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++) {
			// Each id is prefixed with a comma, giving ",a,b", and the leading comma is cut below.
			// No rows give "".
			members = members + "," + cur.getString(0);
			cur.moveToNext();
		}

		cur.close();
		if (members.length() > 1) {
			members = members.substring(1);
		} else {
			members = "";
		}
		return members;
	}

	public static int removeMember(String group_id, String user_id) {
		int bRtv = 0;
		String currMembers = getMembers(group_id);
		// A substring test on the stored members text. When the id is absent nothing changes and 0
		// is returned.
		if (!currMembers.contains(user_id)) {
			return 0;
		}

		// The member row is deleted first, so updateMembers rebuilds the column without it. A
		// return of 1 means the member was removed.
		removeMemberFromGM(group_id, user_id);

		updateMembers(group_id);

		bRtv = 1;

		return bRtv;
	}

	public static void removeMemberFromGM(String groupid, String user_id) {
		database.delete("room_member", "groupid = ? and user_id = ?",
				new String[] { String.valueOf(groupid), String.valueOf(user_id) });
	}

	public static void saveGroupName(String group_id, String newName) {
		ContentValues mValue = new ContentValues();
		mValue.put("groupname", newName);
		database.update("room", mValue, "groupid = ?", new String[] { String.valueOf(group_id) });
	}

	public static int getMemberCount(String group_id) {

		String members = getMembersFromGM(group_id);
		// No members gives "", which split turns into one element, so the count is then 1. "a,b"
		// gives 2.
		return members.split(",").length;
	}

	public static String updateGroup(String groupid, String groupname,
			String dname, String members, String img) {
		// Updates only name, dname, members and img; save, alert and company keep their stored
		// values.
		ContentValues values = composeValue(groupname, dname, members,
				img);
		database.update("room", values, "groupid = ?",
				new String[] { String.valueOf(groupid) });
		// Adds rows for new ids but never removes rows for ids missing from members.
		return addGroupMembers(groupid, members);
	}

	public static String updateNewMembers(String groupid, String newmembers) {
		String currMembers = getMembersFromGM(groupid);
		ContentValues values = new ContentValues();
		// Stores the current room_member ids plus the new ones. Their rows are inserted afterwards
		// by addGroupMembers.
		values.put("members", currMembers + "," + newmembers);
		database.update("room", values, "groupid = ?",
				new String[] { String.valueOf(groupid) });
		return addGroupMembers(groupid, newmembers);
	}

	public static boolean deleteGroup(String groupid) {
		int ret = database.delete("room", "groupid = ?", new String[] { String.valueOf(groupid) });

		// True only when exactly one room row was removed. Member rows stay in place.
		return ret == 1;
	}

	public static boolean containsGroup(String groupid) {
		Cursor cur = database.query("room", new String[] { "groupid" },
				"groupid = ?", new String[] { String.valueOf(groupid) }, null, null, null);

		boolean bRtv = cur.getCount() >= 1;

		cur.close();
		return bRtv;
	}

	public static ArrayList<GroupEntity> getFullDatabase() {
		ArrayList<GroupEntity> list = new ArrayList<GroupEntity>();

		Cursor cur = databaseRO.query(true, "room", new String[] { "_id",
				"groupid", "groupname", "dname", "members", "img", "save",
				"alert" }, null, null, null, null, null, null);
		int rowcount = cur.getCount();

		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++) {
			String groupid = cur.getString(1);
			String groupname = cur.getString(2);
			// Falls back to dname in the same way as getGroupShowName.
			if ("".equals(groupname) || "null".equals(groupname)
					|| groupname == null) {
				groupname = cur.getString(3);
			}
			String members = cur.getString(4);
			String img = cur.getString(5);
			int save = cur.getInt(6);
			int alert = cur.getInt(7);

			GroupEntity entity = new GroupEntity(groupid, groupname, members,
					img, save, alert);

			list.add(entity);

			cur.moveToNext();
		}

		cur.close();
		return list;
	}

	public static ArrayList<GroupEntity> getSavedGroups() {
		ArrayList<GroupEntity> list = new ArrayList<GroupEntity>();

		// Same mapping as getFullDatabase, limited to rows with save=1.
		Cursor cur = databaseRO.query(true, "room", new String[] { "_id",
				"groupid", "groupname", "dname", "members", "img", "save",
				"alert" }, "save=1", null, null, null, null, null);
		int rowcount = cur.getCount();

		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++) {
			String groupid = cur.getString(1);
			String groupname = cur.getString(2);
			if ("".equals(groupname) || "null".equals(groupname)
					|| groupname == null) {
				groupname = cur.getString(3);
			}
			String members = cur.getString(4);
			String img = cur.getString(5);
			int save = cur.getInt(6);
			int alert = cur.getInt(7);

			GroupEntity entity = new GroupEntity(groupid, groupname, members,
					img, save, alert);

			list.add(entity);

			cur.moveToNext();
		}

		cur.close();
		return list;
	}

	public static GroupEntity getGroup(String groupid) {
		GroupEntity entity = null;
		Cursor cur = databaseRO.query(true, "room", new String[] { "groupid",
				"groupname", "dname", "members", "img", "save", "alert" },
				"groupid = ?", new String[] { String.valueOf(groupid) }, null, null, null, null);
		cur.moveToFirst();
		if (cur != null && cur.getCount() > 0) {
			// Column 2 (dname) is not passed to the entity. The show name is then set by a second
			// query through getGroupShowName.
			entity = new GroupEntity(cur.getString(0), cur.getString(1),
					cur.getString(3), cur.getString(4), cur.getInt(5),
					cur.getInt(6));
			entity.setGroupShowName(getGroupShowName(groupid));
		}

		cur.close();
		return entity;
	}

	public static int getAlert(String groupid) {
		// Defaults to 1 when the group has no row, which isAlert then treats as on.
		int result = 1;
		Cursor cur = databaseRO.query(true, "room",
				new String[] { "alert" }, "groupid = ?",
				new String[] { String.valueOf(groupid) }, null, null, null, null);
		cur.moveToFirst();
		if (cur != null && cur.getCount() > 0) {
			result = cur.getInt(0);
		}

		cur.close();
		return result;
	}

	/**
	 * Full value set for inserting a room row, including the company column.
	 */
	private static ContentValues composeValue(String groupid, String groupname,
			String dname, String members, String img, int save, int alert,
			String companyCode) {
		ContentValues group = new ContentValues();
		group.put("groupid", groupid);
		group.put("groupname", groupname);
		group.put("dname", dname);
		group.put("members", members);
		group.put("img", img);
		group.put("save", save);
		group.put("alert", alert);
		group.put("company", companyCode);
		return group;
	}

	/**
	 * Partial set for updates, so columns left out keep their stored values.
	 */
	private static ContentValues composeValue(String groupname, String dname,
			String members, String img) {
		ContentValues group = new ContentValues();

		group.put("groupname", groupname);
		group.put("dname", dname);
		group.put("members", members);
		group.put("img", img);
		return group;
	}

	public static int getGroupSavedStatus(String groupid) {
		// Stays 0 when the group has no row.
		int rtv = 0;
		Cursor cur = databaseRO.query(true, "room", new String[] {
				"groupid", "save" }, "groupid = ?", new String[] { String.valueOf(groupid) }, null, null,
				null, null);
		int rowcount = cur.getCount();
		cur.moveToFirst();
		
		if(rowcount > 0){
			rtv = cur.getInt(1);
		}
		cur.close();
		
		return rtv;
	}

	
}
