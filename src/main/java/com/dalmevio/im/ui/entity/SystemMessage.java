/*
 * Builds the group-chat notice lines for members who join, are removed or leave, and for group
 * renames, by joining the fragment constants with nicknames from the user helper. Methods named
 * makeSend* word the notice for the acting user with YOU, and the others name the actor by
 * nickname. Two methods compare against the group's stored member ids, so they must run before
 * that list changes.
 */
package com.dalmevio.im.ui.entity;

import android.content.Context;

import com.dalmevio.im.db.EALLGroupHelper;
import com.dalmevio.im.db.EALLUserHelper;

public class SystemMessage {
	public static final String INVITE_STRING = "邀请";
	public static final String ADD_MEMBER_STRING = "加入本群了";
	public static final String QUIT_CHAT_STRING = "退出本群了";
	public static final String KICKOFF_CHAT_STRING = "移出本群了";
	public static final String SETTING_GROUP_NAME = "设置了群聊名称";
	public static final String YOU = "您";
	public static final String SEPERATER = ", ";
	public static final String BEI = "被";
	public static final String BA = "将";

	public EALLUserHelper uHelper;
	public EALLGroupHelper gHelper;

	public SystemMessage(Context context) {
		uHelper = EALLUserHelper.getUserHelper(context);
		gHelper = EALLGroupHelper.getGroupHelper(context);
	}

	// invite message sent by the current user
	public String makeSendInviteMessage(String user_id, String members) {
		// members holds names, not ids: an entry equal to the sender's nickname is skipped, so
		// myName "Ann" with members "Ann,Bob" gives YOU+BA+"Bob"+ADD_MEMBER_STRING.
		String myName = uHelper.getNickname(user_id);
		StringBuffer sb = new StringBuffer();
		sb.append(YOU + BA);
		String[] array = members.split(",");
		for (int i = 0; i < array.length; i++) {
			if (!myName.equals(array[i])) {
				sb.append(array[i]);
				if (i != array.length - 1)
					sb.append(SEPERATER);
			}
		}
		sb.append(ADD_MEMBER_STRING);
		return sb.toString();
	}
	// add member
	public String makeSendAddMessage(String user_id,String members) {
		StringBuffer sb = new StringBuffer();
		sb.append(YOU + BA);
		String[] array = members.split(",");
		for (int i = 0; i < array.length; i++) {
			sb.append(array[i]);
			if (i != array.length - 1)
				sb.append(SEPERATER);
		}
		sb.append(ADD_MEMBER_STRING);
		return sb.toString();
	}
	public String makeSendRemoveMessage(String user_id, String member) {
		// When the sender removes their own id, the name is left out, giving
		// YOU+BA+KICKOFF_CHAT_STRING.
		StringBuffer sb = new StringBuffer();
		sb.append(YOU + BA);
		if(!user_id.equals(member)){
			sb.append(uHelper.getNickname(member));
		}
		sb.append(KICKOFF_CHAT_STRING);
		return sb.toString();
	}
	
	public String makeRenameMessage(String user_id){
		StringBuffer sb = new StringBuffer();
		sb.append(uHelper.getNickname(user_id)+SETTING_GROUP_NAME);
		return sb.toString();
	}
	public String makeSendRenameMessage(){
		StringBuffer sb = new StringBuffer();
		sb.append(YOU+SETTING_GROUP_NAME);
		return sb.toString();
	}
	public String makeAddmemberMessage(String user_id, String group_id, String members) {
		StringBuffer sbAll = new StringBuffer();
		sbAll.append(uHelper.getNickname(user_id) + BA);
		String currMembers = gHelper.getMembers(group_id);
		StringBuffer sb = new StringBuffer();
		// Commas around both sides make the check match whole ids: stored "1,112" with members
		// "1,12" skips 1 but not 12, since ",12," does not occur in ",1,112,", which gives
		// nickname(user)+BA+nickname(12)+ADD_MEMBER_STRING.
		String[] array = members.split(",");
		for (int i = 0; i < array.length; i++) {
			// Only ids not among the group's current members get a nickname here.
			if (!("," + currMembers + ",").contains("," + array[i] + ",")) {
				sb.append(uHelper.getNickname(array[i]));
				if (i != array.length - 1)
					sb.append(SEPERATER);
			}
		}
		// none of the members is new to this group
		if ("".equals(sb.toString())) {
			return "";
		} else {
			sbAll.append(sb.toString());
			sbAll.append(ADD_MEMBER_STRING);
			return sbAll.toString();
		}
	}
	public String makeRemovememberMessage(String user_id, String group_id, String member) {
		StringBuffer sb = new StringBuffer();
		String nicknameFrom = uHelper.getNickname(user_id);
		String delMemberName = uHelper.getNickname(member);
		// Removing oneself reads as leaving, with QUIT_CHAT_STRING and no BA.
		if(user_id.equals(member)){
			sb.append(nicknameFrom);
		sb.append(QUIT_CHAT_STRING);
		}else{
			sb.append(nicknameFrom + BA);
			sb.append(delMemberName);
			sb.append(KICKOFF_CHAT_STRING);
		}
		return sb.toString();
	}
public String makeGetRemovememberMessage(String user_id, String group_id, String members) {
	StringBuffer sb = new StringBuffer();
	String currMembers = gHelper.getMembers(group_id);
	// Keeps the stored ids whose text does not occur in members, the list after removal: stored
	// "1,2,3" with members "1,3" gives YOU+BA+nickname(2)+KICKOFF_CHAT_STRING. Names are joined
	// with no separator.
	String[] array = currMembers.split(",");
	for (int i = 0; i < array.length; i++) {
		if (!members.contains(array[i])) {
			sb.append(uHelper.getNickname(array[i]));
		}
	}
	sb.append(KICKOFF_CHAT_STRING);
	return YOU + BA + sb.toString();
}
}
