package com.dalmevio.im.ui.entity;

import android.content.Context;

import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.KFStringUtils;
import com.dalmevio.im.utils.KFTools;

public class NotificationMessage {
	public final static String MESSAGE = "消息";
	public final static String CONTACTS = "联系人";
	public final static String GROUP = "群";
	public final static String SEND = " 发来";
	public final static String CONTACT_UNIT = "个";
	public final static String MESSAGE_UNIT = "条";


	/**
	 * 拼凑状态栏通知内容
	 * @param mCtx
	 * @param user_id
	 * @param nickname
	 * @param group_id
	 * @param groupname
	 * @param chatType
	 * @param messageType
	 * @param body
	 * @return
	 */
	public static String MakeUpNotificationMessage(Context mCtx, String user_id, String nickname, String group_id,
			String groupname, String chatType, int messageType, String body) {
		// The result is "flag#text". Flag 1 means several conversations have unread messages. For
		// example, 3 contacts and 7 messages give "1#3个联系人 发来7条消息".
		boolean isMulti = false;
		StringBuffer sb = new StringBuffer();
		KFConversationHelper cHelper = KFConversationHelper.getConversationHelper(mCtx);
		int totalMessageNumber = cHelper.getUnreadCountInt();
		int totalUnreadContactCount = cHelper.getUnreadContactCount();
		
		if (KFTools.CHAT_TYPE.equals(chatType)) {

			int singleMessageNumber = cHelper.getUnreadCountInt(user_id);
			// If the total exceeds this conversation's count, other conversations also have unread
			// messages, so the summary form replaces the single one.
			if (totalMessageNumber > singleMessageNumber) {// 多个联系人的未读消息
				isMulti = true;
				sb.append(totalUnreadContactCount + CONTACT_UNIT + CONTACTS + SEND + totalMessageNumber +
                        MESSAGE_UNIT + MESSAGE);
			} else {// 单个联系人的未读消息
				// With 0 unread for this user nothing is appended, and the result is "0#".
				if (singleMessageNumber == 1) {
					sb.append(nickname + getMessageNotificationByMessageType(messageType));
				} else if (singleMessageNumber > 1) {
					sb.append(nickname + SEND + singleMessageNumber + MESSAGE_UNIT + MESSAGE);
				}
			}
		} else if (KFTools.GROUP_CHAT_TYPE.equals(chatType)) {
			// Group unread counts are looked up by group_id, not user_id.
			int singleMessageNumber = cHelper.getUnreadCountInt(group_id);
			if (totalMessageNumber > singleMessageNumber) {// 多个联系人的未读消息
				isMulti = true;
				sb.append(totalUnreadContactCount + CONTACT_UNIT + CONTACTS + SEND + totalMessageNumber +
                        MESSAGE_UNIT + MESSAGE);
			} else {// 单个群的未读消息
				// The group line uses the variant that can preview the text body.
				sb.append(nickname + getMessageNotificationByMessageType(messageType, body));
			}
		}
		// Chat types other than the two handled ones also give "0#" with empty text.
		return (isMulti ? 1 : 0) + "#" + sb.toString();
	}

	/**
	 * Unknown types fall back to "发来一条消息". Share and report location both read as a location
	 * message.
	 */
	public static String getMessageNotificationByMessageType(int _messageType) {
		String result = SEND + "一条消息";
		if (_messageType == EALLMessageType.EMessageContentTypeText) {
			result = SEND + "一条消息";
		} else if (_messageType == EALLMessageType.EMessageContentTypeImage) {
			result = SEND + "一张图片";
		} else if (_messageType == EALLMessageType.EMessageContentTypeAudio) {
			result = SEND + "一条语音消息";
		} else if (_messageType == EALLMessageType.EMessageContentTypeHouse) {
			result = SEND + "一条房源消息";
		} else if (_messageType == EALLMessageType.EMessageContentTypeClient) {
			result = SEND + "一条客户消息";
		} else if (_messageType == EALLMessageType.EMessageContentTypeSystem) {
			result = SEND + "一条系统消息";
		} else if (_messageType == EALLMessageType.EMessageContentTypeReportLocation) {
			result = SEND + "一条位置消息";
		}else if (_messageType == EALLMessageType.EMessageContentTypeShareLocation){
            result = SEND + "一条位置消息";
        }
		return result;
	}
	
	/**
	 * Every result starts with ":". Text messages show the body through shortenMessage with limit
	 * SHORTEN_NOTIFICATION. Other types use the same fixed wording as the one-argument version.
	 */
	public static String getMessageNotificationByMessageType(int _messageType, String body) {
		String result = ":" + SEND + "一条消息";
		if (_messageType == EALLMessageType.EMessageContentTypeText) {
			result = ":" + KFStringUtils.shortenMessage(body, EALLParameters.SHORTEN_NOTIFICATION);
		} else if (_messageType == EALLMessageType.EMessageContentTypeImage) {
			result = ":" + SEND + "一张图片";
		} else if (_messageType == EALLMessageType.EMessageContentTypeAudio) {
			result = ":" + SEND + "一条语音消息";
		} else if (_messageType == EALLMessageType.EMessageContentTypeHouse) {
			result = ":" + SEND + "一条房源消息";
		} else if (_messageType == EALLMessageType.EMessageContentTypeClient) {
			result = ":" + SEND + "一条客户消息";
		} else if (_messageType == EALLMessageType.EMessageContentTypeSystem) {
			result = ":" + SEND + "一条系统消息";
		} else if (_messageType == EALLMessageType.EMessageContentTypeReportLocation) {
			result = ":" + SEND + "一条位置消息";
		}else if (_messageType == EALLMessageType.EMessageContentTypeShareLocation){
            result = ":" + SEND + "一条位置消息";
        }
		return result;
	}
}
