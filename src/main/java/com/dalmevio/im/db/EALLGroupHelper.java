/*
 * Single shared front over the static group table methods. The first getGroupHelper call creates
 * EALLGroupDatabase with its Context, and later Contexts are ignored. Most methods forward
 * directly. The composite ones first add or replace member rows, then rebuild the members column,
 * and only then recompute dname, because the default name is read from the member rows.
 * addOrUpdate chooses insert or update by whether the room row exists.
 */
package com.dalmevio.im.db;

import android.content.Context;

import com.dalmevio.im.ui.entity.GroupEntity;
import com.dalmevio.im.ui.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class EALLGroupHelper {
	/**
	 * 此类用于操作群组表
	 */
	private EALLGroupHelper(Context context) {
		new EALLGroupDatabase(context);
	}

	private static EALLGroupHelper groupHelper = null;

	public static EALLGroupHelper getGroupHelper(Context context) {
		if (null == groupHelper) {
			groupHelper = new EALLGroupHelper(context);
		}
		return groupHelper;
	}

	public List<UserEntity> getGroupUserEntites(String groupid) {
		return EALLGroupDatabase.getGroupUserEntites(groupid);
	}

	public ArrayList<String> getAllGroupIDs() {
		return EALLGroupDatabase.getAllGroupIDs();
	}

	/**
	 * The groupname argument is unused; dname is recomputed from the stored name and members.
	 */
	public void updateGroupShowName(String group_id, String groupname) {
		EALLGroupDatabase.updateGroupShowName(group_id);
	}

	public void removeMembers(String groupid, String member) {
		// removeMember already rebuilds the column when it removes someone. The extra rebuild and
		// the dname refresh also run when it returned 0.
		EALLGroupDatabase.removeMember(groupid, member);
		EALLGroupDatabase.updateMembers(groupid);
		EALLGroupDatabase.updateGroupShowName(groupid);
	}

	public String getGroupShowName(String group_id) {
		return EALLGroupDatabase.getGroupShowName(group_id);
	}

	public String getGroupExactName(String group_id) {
		return EALLGroupDatabase.getGroupExactName(group_id);
	}

	public String updateNewMembers(String groupid, String newmembers) {
		return EALLGroupDatabase.updateNewMembers(groupid, newmembers);
	}

	public String getMembers(String group_id) {
		return EALLGroupDatabase.getMembers(group_id);
	}

	public void saveGroupName(String group_id, String newName) {
		EALLGroupDatabase.saveGroupName(group_id, newName);
	}

	public int getMemberCount(String group_id) {
		return EALLGroupDatabase.getMemberCount(group_id);
	}

	public void updateMembers(String room_id, String group_name, String members,String companyCode) {
		if (!EALLGroupDatabase.containsGroup(room_id)) {
			// A new group gets an empty dname, which addGroup replaces with a default when the
			// name is empty, plus save 0 and alert 1.
			EALLGroupDatabase.addGroup(room_id, group_name, "", members, "", 0,
					1, companyCode);
		} else {
			EALLGroupDatabase.addGroupMembers(room_id, members);
			EALLGroupDatabase.updateMembers(room_id);
			// 更新完成员后更新群组名和显示昵称
			EALLGroupDatabase.updateGroupExactName(room_id, group_name);
			EALLGroupDatabase.updateGroupShowName(room_id);
		}
	}

	public void setOwner(String group_id) {
		// The owner is the part of the group id before '#', for example u7 in "u7#a1".
		String owner = group_id.split("#")[0];
		EALLGroupDatabase.setOwner(group_id, owner);
	}

	public void updateRemoveMembers(String group_id, String members) {
		// Replaces the member rows with the given list before rebuilding the column and dname.
		EALLGroupDatabase.updateGroupMembers(group_id, members);
		EALLGroupDatabase.updateMembers(group_id);
		// 更新完成员后更新显示昵称
		EALLGroupDatabase.updateGroupShowName(group_id);
	}

	public int removeMember(String group_id, String user_id) {

		return EALLGroupDatabase.removeMember(group_id, user_id);
	}

	public static boolean isOwner(String groupid, String user_id) {
		// True when the user id appears anywhere in the group id, not only before '#'.
		return groupid.contains(user_id);
	}

	public boolean memberExisted(String groupid, String user_id) {

		return EALLGroupDatabase.memberExisted(groupid, user_id);
	}

	public void updateAlert(String groupid, int alert) {
		EALLGroupDatabase.updateAlert(groupid, alert);
	}

	public boolean isAlert(String groupid) {
		// A missing group reads as alert 1, so this returns true for it.
		return EALLGroupDatabase.getAlert(groupid) == 1;
	}

	public ArrayList<GroupEntity> getSavedGroups() {
		return EALLGroupDatabase.getSavedGroups();
	}

	public String makeUpDefaultName(String groupid) {
		return EALLGroupDatabase.makeUpDefaultNameByGroupId(groupid);
	}

	public void updateGroup(String groupid, String groupname, String dname,
			String members, String img,String companyCode) {
		addOrUpdate(groupid, groupname, dname, members, img, companyCode);
	}

	public String addGroup(String groupid, String groupname, String dname,
			String members, String img,String companyCode) {
		return addOrUpdate(groupid, groupname, dname, members, img, companyCode);
	}

	public void updateSaveGroup(String groupid, int save) {
		EALLGroupDatabase.updateSaveGroup(groupid, save);
	}

	public boolean deleteGroup(String name) {
		// Ids containing an apostrophe are refused with false before any query runs.
		if (name.contains("'"))
			return false;
		if (EALLGroupDatabase.containsGroup(name)) {
			return EALLGroupDatabase.deleteGroup(name);
		}
		return false;
	}

	public boolean containsGroup(String groupid) {
		if (groupid.contains("'"))
			return false;
		return EALLGroupDatabase.containsGroup(groupid);
	}

	public ArrayList<GroupEntity> getAllGroup() {
		return EALLGroupDatabase.getFullDatabase();
	}

	public GroupEntity getGroup(String Group_id) {
		return EALLGroupDatabase.getGroup(Group_id);
	}

	public String addOrUpdate(String groupid, String groupname, String dname,
			String members, String img, String companyCode) {
		// Existing groups keep their save, alert and company values, while new ones start with
		// save 0 and alert 1. Either branch returns the nicknames of newly added members.
		return (EALLGroupDatabase.containsGroup(groupid)) ? EALLGroupDatabase
				.updateGroup(groupid, groupname, dname, members, img)
				: EALLGroupDatabase.addGroup(groupid, groupname, dname,
						members, img, 0, 1, companyCode);
	}
	
	public int getGroupSavedStatus(String groupid) {

		return EALLGroupDatabase.getGroupSavedStatus(groupid);
	}

}
