/*
 * Chat messages (text, images, voice, locations) are sent and stored on the device, and chat
 * history is loaded for one-to-one and group conversations. Each send writes a conversation
 * preview through KFConversationHelper and a message row through KFMessageHelper, sends the body
 * built by EALLMessageMaker through KFTools, and records the outcome as the row's status. Image
 * and voice sends follow a fixed order: insert the row as sending or failed, fire tempCallBack,
 * upload through the HTTP api, send the server URL, update the status, then fire
 * successOrFailedCallBack. Results reach the view through entries placed in the inherited mModel
 * plus a named sendMessage callback, and the current user id and token come from the inherited
 * sharePreference. The Re* methods take a stored row id and its local body to upload or send it
 * again.
 */
package com.dalmevio.beaver.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.module.exception.DalmevioCredentialsException;
import com.dalmevio.beaver.module.exception.DalmevioIOException;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioNetworkDisableException;
import com.dalmevio.beaver.module.exception.DalmevioOtherException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;
import com.dalmevio.beaver.module.network.HttpApi;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.im.db.EALLGroupHelper;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.im.ui.entity.AudioEntity;
import com.dalmevio.im.ui.entity.ChatInfoEntity;
import com.dalmevio.im.ui.entity.EALLChatEntity;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.ui.entity.GroupChatInfoEntity;
import com.dalmevio.im.ui.entity.ImageEntity;
import com.dalmevio.im.utils.EALLMessageMaker;
import com.dalmevio.im.utils.EALLMessageParser;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.KFExpressionUtil;
import com.dalmevio.im.utils.KFFileUtils;
import com.dalmevio.im.utils.KFPictureUtil;
import com.dalmevio.im.utils.KFTools;
import com.dalmevio.im.utils.KFUtils;
import com.dalmevio.im.xmpp.XmppBuddies;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class ChatControl extends BaseControl {

	/**
	 * The callback proxy is handed to BaseControl unchanged; sendMessage and mModel used below are
	 * inherited from there.
	 */
	public ChatControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

	// Message send states: EMessageContentTypeFailure, EMessageContentTypeSending,
	// EMessageContentTypeSend
	@AsynMethod
	public void UploadImage(Context context, String chatName, String user_id,
			String nickname, String extra, String CHAT_TYPE, String path,
			String host) {

		// Sends a picture: it writes a downscaled JPEG copy of the file at path, stores a row
		// whose body points at that local copy, uploads the copy, then sends the server URL.
		// chatName is passed to the upload, and in group chats it is also the sender; user_id is
		// the peer or group id.
		final KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(context);
		final KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(context);

		// Stays 0 when CHAT_TYPE matches neither chat type, so the status updates below then
		// target row id 0.
		int msgId = 0;

		String imagePath = path;
		File f = new File(imagePath);
		// The thumbnail goes next to other written pictures under a "small_" prefix. For example,
		// /x/IMG_1.jpg becomes small_IMG_1.jpg in the directory from getPictureWritePath. This
		// copy, not the original, is what gets stored and uploaded.
		String smallImagePath = KFFileUtils.getPictureWritePath("small_"
				+ f.getName());

		// Width and height come from the reduced bitmap. If the output file cannot be opened they
		// stay 0, and the body is still built with those zero dimensions.
		Bitmap bm = KFPictureUtil.getSmallBitmap(imagePath);
		FileOutputStream fos = null;
		int finalHeight = 0, finalWidth = 0;
		try {
			fos = new FileOutputStream(new File(smallImagePath));
			// Quality 100 keeps JPEG losses low, so the file size is set by the reduced pixel size
			// from getSmallBitmap.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			finalHeight = bm.getHeight();
			finalWidth = bm.getWidth();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The local body lets the chat show the picture before any upload. ReUploadImage later
		// parses this same body to find the thumbnail file again.
		String localRes = EALLMessageMaker.MakeUpImageBody(smallImagePath,
				finalWidth, finalHeight, "", "", "");

		// When offline, the row is stored straight away as failed, its id is not kept, and no
		// upload is tried. The connect service is started so that a later resend can go through.
		if (!XmppBuddies.isConnected()) {
			context.startService(new Intent("com.appkefu.lib.action.CONNECT"));

			// One-to-one previews show just the picture label. Group previews prefix the sender's
			// nickname, as in "nick: picture".
			if (CHAT_TYPE.equals(KFTools.CHAT_TYPE)) {
				cHelper.addOrUpdate(user_id, nickname,
						context.getString(R.string.appkefu_picture), "chat",
						true);
				mHelper.addMessage(user_id, localRes, EALLMessageType.EMessageContentTypeFailure,
						EALLMessageType.EMessageContentTypeImage);
			} else if (CHAT_TYPE.equals(KFTools.GROUP_CHAT_TYPE)) {

				// The preview sender name is looked up for chatName, the sender passed in by the
				// caller.
				String myNickname = EALLUserHelper.getUserHelper(context)
						.getNickname(chatName);
				cHelper.addOrUpdate(user_id, nickname, myNickname
						+ ": "
						+ context.getString(R.string.appkefu_picture),
						KFTools.GROUP_CHAT_TYPE, true);
				mHelper.addGroupMessage(user_id, chatName, localRes,
						EALLMessageType.EMessageContentTypeFailure,
						EALLMessageType.EMessageContentTypeImage);
			}
			// Fired right after the insert, so the view can reload and show the new row with its
			// status.
			sendMessage("tempCallBack");
		} else {

			if (CHAT_TYPE.equals(KFTools.CHAT_TYPE)) {
				cHelper.addOrUpdate(user_id, nickname,
						context.getString(R.string.appkefu_picture), "chat",
						true);
				// addMessage returns the id of the inserted row; it is kept here so the status can
				// be flipped after the upload.
				msgId = mHelper.addMessage(user_id, localRes,
						EALLMessageType.EMessageContentTypeSending,
						EALLMessageType.EMessageContentTypeImage);
			} else if (CHAT_TYPE.equals(KFTools.GROUP_CHAT_TYPE)) {
				String myNickname = EALLUserHelper.getUserHelper(context)
						.getNickname(chatName);
				cHelper.addOrUpdate(user_id, nickname, myNickname
						+ ": "
						+ context.getString(R.string.appkefu_picture),
						KFTools.GROUP_CHAT_TYPE, true);
				msgId = mHelper.addGroupMessage(user_id, chatName, localRes,
						EALLMessageType.EMessageContentTypeSending,
						EALLMessageType.EMessageContentTypeImage);
			}
			sendMessage("tempCallBack");
			String result = "";
			try {
				// Uploads the thumbnail using the stored token, which is "" when none is saved.
				// The returned string is taken as the image's server URL.
				result = api.getUploadImageStaticURL(sharePreference.getString("token", ""),chatName,smallImagePath);

			} catch (Exception e) {
				// setMessageFailure acts as a general status setter here; the second argument is
				// the new status, which may be failure, sending or sent.
				mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeFailure);
				sendMessage("successOrFailedCallBack");
				e.printStackTrace();
			}
			// A null or empty result counts as failure, and the row goes to failed.
			if (result != null && !"".equals(result)) {

				String imageServerURL = result;
				// The sent body has the same dimensions as the local one but carries the server
				// URL. The stored row keeps its local-path body.
				String res = EALLMessageMaker.MakeUpImageBody(imageServerURL,
						finalWidth, finalHeight, "", "", "");
				if (CHAT_TYPE.equals(KFTools.CHAT_TYPE)) {

					// One-to-one sends go to user_id through host. Group sends use chatName as
					// sender and user_id as the group id.
					KFTools.send(res, user_id, CHAT_TYPE, context, host);

				} else if (CHAT_TYPE.equals(KFTools.GROUP_CHAT_TYPE)) {

					KFTools.sendGroup(res, chatName, "",
							"chat", user_id, nickname, "",
							"", context);

				}
				// The row becomes sent once the send call returns.
				mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeSend);
			} else {
				mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeFailure);
			}
			sendMessage("successOrFailedCallBack");
		}
	}

	/**
	 * Sends a voice recording: it renames the file so its name carries the duration, stores a
	 * voice row, uploads the file in two steps, then sends the server URL. Unlike UploadImage, the
	 * upload also runs when XMPP is offline.
	 */
	@AsynMethod
	public void UploadAudio(Context ctx, String chatName, String user_id,
			String nickname, String extra, String CHAT_TYPE, String path,
			int timeLength, String voiceName, String host) {

		final KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(ctx);
		final KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);

		int msgId = 0;

		String filePath = path;

		// Rename the recording so its file name carries the duration
		File file = new File(path);
		// The path is split at the last "/" and the file name at its last ".". For example,
		// /a/b/rec.amr with timeLength 7 gives fileDir "/a/b/", fileName "rec.amr", "rec", and
		// finally /a/b/rec_7.amr. A file name without a "." makes substring throw.
		String fileDir = path
				.substring(0, path.lastIndexOf("/") + 1);
		String fileName = path.substring(path.lastIndexOf("/") + 1);
		String fileNameWithoutExt = fileName.substring(0,
				fileName.lastIndexOf("."));
		path = fileDir + fileNameWithoutExt + "_" + timeLength + ".amr";
		File newFile = new File(path);
		// Creates an empty target when none exists, and then moves the recording onto that name.
		if (!newFile.exists()) {
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		file.renameTo(newFile);

		// From here on, the renamed path is used both in the stored body and for the upload.
		filePath = path;
		String localRes = EALLMessageMaker.MakeUpAudioBody(filePath, timeLength,
				"", "", "");
		if (!XmppBuddies.isConnected()) {
			ctx.startService(new Intent("com.appkefu.lib.action.CONNECT"));

			if (CHAT_TYPE.equals(KFTools.CHAT_TYPE)) {
				cHelper.addOrUpdate(user_id, nickname,
						ctx.getString(R.string.appkefu_voice), CHAT_TYPE, true);
				// Own recordings are stored with EAudioIsRead. The row id is kept even offline,
				// because the upload below updates this row.
				msgId = mHelper.addVoiceMessage(user_id, localRes, EALLMessageType.EAudioIsRead,
						EALLMessageType.EMessageContentTypeFailure,
						EALLMessageType.EMessageContentTypeAudio);

			} else if (CHAT_TYPE.equals(KFTools.GROUP_CHAT_TYPE)) {

				String myNickname = EALLUserHelper.getUserHelper(ctx)
						.getNickname(chatName);
				cHelper.addOrUpdate(user_id, nickname, myNickname
						+ ": " + ctx.getString(R.string.appkefu_voice),
						KFTools.GROUP_CHAT_TYPE, true);
				msgId = mHelper.addGroupVoiceMessage(user_id, chatName, localRes,
						EALLMessageType.EAudioIsRead,
						EALLMessageType.EMessageContentTypeFailure,
						EALLMessageType.EMessageContentTypeAudio);
			}
		} else {

			if (CHAT_TYPE.equals(KFTools.CHAT_TYPE)) {
				cHelper.addOrUpdate(user_id, nickname,
						ctx.getString(R.string.appkefu_voice), CHAT_TYPE, true);
				msgId = mHelper.addVoiceMessage(user_id, localRes, EALLMessageType.EAudioIsRead,
						EALLMessageType.EMessageContentTypeSending,
						EALLMessageType.EMessageContentTypeAudio);
			} else if (CHAT_TYPE.equals(KFTools.GROUP_CHAT_TYPE)) {

				String myNickname = EALLUserHelper.getUserHelper(ctx)
						.getNickname(chatName);
				cHelper.addOrUpdate(user_id, nickname, myNickname
						+ ": " + ctx.getString(R.string.appkefu_voice),
						KFTools.GROUP_CHAT_TYPE, true);
				msgId = mHelper.addGroupVoiceMessage(user_id, chatName, localRes,
						EALLMessageType.EAudioIsRead,
						EALLMessageType.EMessageContentTypeSending,
						EALLMessageType.EMessageContentTypeAudio);
			}
		}
		// This upload runs whether or not XMPP is connected. A voice row stored offline as failed
		// is still uploaded, and its status is then set by the outcome below.
		sendMessage("tempCallBack");
		// This is a two-step upload. The first call, with the token and CHAT_TYPE, returns an
		// upload URL, and the file is then posted there. An empty upload URL skips the post, which
		// leaves result "" and the row failed.
		String uploadURL = "", result = "";
		try {
			uploadURL = EallApplication.getInstance().getApi()
					.getUploadAudioStaticURL(sharePreference.getString("token", ""),CHAT_TYPE);
			if (!"".equals(uploadURL)) {
				result = EallApplication.getInstance().getApi()
						.getUploadAudioFileURL(uploadURL, filePath);
			}
		} catch (Exception e) {
			// If either call throws, result stays "", so the else branch below writes failure
			// again and the callback still fires once.
			mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeFailure);
			e.printStackTrace();
		}

		if (result != null && !"".equals(result)) {
			String audioServerURL = result;
			// The server URL replaces the local path in the sent body, and the duration is kept as
			// is.
			String res = EALLMessageMaker.MakeUpAudioBody(audioServerURL,
					timeLength, "", "", "");

			if (CHAT_TYPE.equals(KFTools.CHAT_TYPE)) {

				KFTools.send(res, user_id, CHAT_TYPE, ctx, host);

			} else if (CHAT_TYPE.equals(KFTools.GROUP_CHAT_TYPE)) {
				KFTools.sendGroup(res, chatName, "",
						"chat", user_id, nickname, "",
						"", ctx);

			}
			mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeSend);
		} else {
			mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeFailure);
		}
		sendMessage("successOrFailedCallBack");
	}

	/**
	 * Loads one page of a one-to-one chat with the user to, plus both users' avatars, nicknames
	 * and the peer's gender. The page is stored under "single_entity" and the peer's unread count
	 * is reset to zero.
	 */
	@AsynMethod
	public void getSingleChatEntity(Context ctx, String to, int fromItem,
			int step) {

		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(ctx);
		EALLUserHelper uHelper = EALLUserHelper.getUserHelper(ctx);
		// The unread count is read before clearCount below, so it can still size the page.
		int unreadCount = cHelper.getUnreadCountInt(to);

		// The current user's id, saved in preferences, is the from side of the chat.
		String from = sharePreference.getString("user_id", "");

		ChatInfoEntity infoEntity = new ChatInfoEntity();
		infoEntity.setFrom(from);
		infoEntity.setTo(to);
		infoEntity.setFrom_avatar(uHelper.getUserImage(from));
		infoEntity.setTo_avatar(uHelper.getUserImage(to));
		infoEntity.setFrom_nick(uHelper.getNickname(from));
		infoEntity.setTo_nick(uHelper.getNickname(to));
		infoEntity.setGender(uHelper.getGender(to));
		infoEntity.setUnreadCount(unreadCount);
		// The page size is the larger of unread count and step. With 30 unread and step 20, 30
		// rows are fetched so every unread message shows; with 5 unread, 20 are fetched.
		int getCount = unreadCount > step ? unreadCount : step;
		// fromItem is the offset into the stored messages; 0 is the first page.
		ArrayList<EALLChatEntity> array = mHelper.getMessages(to, fromItem,
				getCount);

		infoEntity.setArray(array);
		// Need is true only when a full page came back, meaning older rows may remain. With
		// getCount 20, 20 rows give true and 12 give false.
		infoEntity.setNeed(array.size() == getCount ? true : false);

		cHelper.clearCount(to);
		mModel.put(new ModelMap.GString("single_entity"), infoEntity);

		// Offset 0 is the initial load; any other offset is a pull for older messages, reported
		// through a separate callback.
		if (fromItem == 0)
			sendMessage("callBackGetSingleChatEntity");
		else
			sendMessage("callBackGetPullChatEntity");

	}

	/**
	 * Sends a one-to-one text. The preview is updated whatever happens, and the entity for the
	 * view goes under "send_entity" before handleCallBackSendMessage fires.
	 */
	@AsynMethod
	public void sendSingleTextMessage(Context ctx, String inputContent,
			String user_id, String nickname, String meImage, String host) {
		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(ctx);

		String chatName = sharePreference.getString("user_id", "");

		// The text produced by faceToCN is what gets previewed, stored and sent.
		String pString = KFExpressionUtil.faceToCN(inputContent);
		cHelper.addOrUpdate(user_id, nickname, pString, "chat", true);

		EALLChatEntity entity = new EALLChatEntity();
		entity.setDate(KFUtils.getDate());
		entity.setText(pString);
		entity.setImg(meImage);
		entity.setFrom(chatName);
		entity.setName(user_id);
		// The entity is filled with the shared fields first; status, failure flag and id depend on
		// the branch below.
		entity.setMsgType(EALLMessageType.EMessageContentTypeText);
		// When offline, the row is stored as failed and its id is put on the entity, so the
		// view can resend it by id.
		if (!XmppBuddies.isConnected()) {

			int DBid = mHelper
					.addMessage(user_id, pString, EALLMessageType.EMessageContentTypeFailure,
							EALLMessageType.EMessageContentTypeText);
			entity.setIsSend(EALLMessageType.EMessageContentTypeFailure);
			entity.setFailure(true);
			entity.setId(DBid);
			ctx.startService(new Intent("com.appkefu.lib.action.CONNECT"));
		} else {

			// When connected and the input is empty, nothing is sent or stored. The entity is
			// still published, without a send status.
			if (!"".equals(inputContent)) {
				String contString = EALLMessageMaker.MakeUpTextBody(pString,
						"", "", "");
				// The message is sent before the row is stored as sent. In this branch no id is
				// set on the entity.
				KFTools.send(contString, user_id,
						"chat", ctx, host);
				mHelper.addMessage(user_id, pString, EALLMessageType.EMessageContentTypeSend,
						EALLMessageType.EMessageContentTypeText);
				entity.setIsSend(EALLMessageType.EMessageContentTypeSend);
				entity.setFailure(false);
			}
		}
		// The view reads this key when handleCallBackSendMessage arrives.
		mModel.put(new ModelMap.GString("send_entity"), entity);
		sendMessage("handleCallBackSendMessage");
	}

	/**
	 * Sends a reported location to one user: it builds the body from address, lat and lon strings,
	 * sends it to the fixed BEAVER_IM_HOST, and stores it as sent.
	 */
	@AsynMethod
	public void sendSingleAnnounceMessage(Context ctx, String address,
			String lat, String lon, String user_id, String nickname,
			String meImage) {
		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(ctx);

		String chatName = sharePreference.getString("user_id", "");

		// lat and lon are passed on as the caller's strings, with no scaling, unlike the
		// share-location methods.
		String msg = EALLMessageMaker.MakeUpReportLocationBody(address, lat,
				lon);

		// Sent without checking the connection, and always stored as sent with the report-location
		// type.
		KFTools.send(msg, user_id, KFTools.CHAT_TYPE,
				ctx, EALLParameters.BEAVER_IM_HOST);
		// The preview shows the report-location label rather than the body.
		cHelper.addOrUpdate(user_id, nickname,
				ctx.getString(R.string.eall_report_location), "chat", true);
		mHelper.addMessage(user_id, msg, EALLMessageType.EMessageContentTypeSend,
				EALLMessageType.EMessageContentTypeReportLocation);

		// The entity text is the raw message body, which the view parses by its report-location
		// type.
		EALLChatEntity entity = new EALLChatEntity();
		entity.setDate(KFUtils.getDate());
		entity.setIsSend(EALLMessageType.EMessageContentTypeSend);
		entity.setText(msg);
		entity.setMsgType(EALLMessageType.EMessageContentTypeReportLocation);
		entity.setImg(meImage);
		entity.setFrom(chatName);
		entity.setName(user_id);
		entity.setFailure(false);

		mModel.put(new ModelMap.GString("send_entity"), entity);
		sendMessage("handleCallBackSendMessage");
	}

	/**
	 * Shares a picked place with one user. It sends and stores it as sent, and looks up the
	 * sender's avatar and the peer's nickname itself.
	 */
	@AsynMethod
	public void sendSingleLocationMessage(Context ctx, String user_id,
			String name, String address, int lat, int lon, String host) {
		// The integer coordinates are divided by 1E6 before formatting. For example, 39904200
		// becomes "39.9042" and -75165200 becomes "-75.1652".
		String msg = EALLMessageMaker.MakeUpShareLocationBody(name, address,
				String.valueOf((double) lat / 1E6),
				String.valueOf((double) lon / 1E6), "", "", "");

		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(ctx);
		EALLUserHelper uHelper = EALLUserHelper.getUserHelper(ctx);

		String chatName = sharePreference.getString("user_id", "");
		// The sender's avatar is not a parameter here, so it is read from the user helper for the
		// current user id.
		String meImage = uHelper.getUserImage(chatName);

		// As with the reported location, there is no connection check. The row is always stored as
		// sent with the share-location type.
		KFTools.send(msg, user_id, KFTools.CHAT_TYPE,
				ctx, host);
		// The preview name comes from the stored nickname of user_id.
		cHelper.addOrUpdate(user_id, uHelper.getNickname(user_id),
				ctx.getString(R.string.eall_share_location), "chat", true);
		mHelper.addMessage(user_id, msg, EALLMessageType.EMessageContentTypeSend,
				EALLMessageType.EMessageContentTypeShareLocation);

		EALLChatEntity entity = new EALLChatEntity();
		entity.setDate(KFUtils.getDate());
		entity.setIsSend(EALLMessageType.EMessageContentTypeSend);
		entity.setText(msg);
		entity.setMsgType(EALLMessageType.EMessageContentTypeShareLocation);
		entity.setImg(meImage);
		entity.setFrom(chatName);
		entity.setName(user_id);
		entity.setFailure(false);

		mModel.put(new ModelMap.GString("send_entity"), entity);
		sendMessage("handleCallBackSendMessage");
	}

	// Group
	@AsynMethod
	public void getGroupChatEntity(Context ctx, String group_id, int fromItem,
			int step) {
		// Loads one page of group history using the same paging rules as getSingleChatEntity. It
		// adds the group's display name, member count, and the current user's nickname and avatar,
		// stores the page under "group_entity" and resets the group's unread count.
		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(ctx);
		EALLUserHelper uHelper = EALLUserHelper.getUserHelper(ctx);
		EALLGroupHelper gHelper = EALLGroupHelper.getGroupHelper(ctx);

		int unreadCount = cHelper.getUnreadCountInt(group_id);

		String from = sharePreference.getString("user_id", "");

		GroupChatInfoEntity infoEntity = new GroupChatInfoEntity();
		infoEntity.setFrom(from);
		infoEntity.setGroupid(group_id);
		infoEntity.setGroupname(gHelper.getGroupShowName(group_id));
		infoEntity.setMemberCount(gHelper.getMemberCount(group_id));
		infoEntity.setUnreadCount(unreadCount);
		infoEntity.setMynick(uHelper.getNickname(from));
		infoEntity.setFrom_avatar(uHelper.getUserImage(from));

		// Page size is max(unread, step); for example, 8 unread with step 20 fetches 20.
		int getCount = unreadCount > step ? unreadCount : step;
		ArrayList<EALLChatEntity> array = mHelper.getGroupMessages(group_id,
				fromItem, getCount);

		infoEntity.setArray(array);
		// Need is true when the page came back full, so the view may offer a pull for older
		// messages.
		infoEntity.setNeed(array.size() == getCount ? true : false);

		cHelper.clearCount(group_id);
		mModel.put(new ModelMap.GString("group_entity"), infoEntity);

		// Offset 0 is the first load; other offsets report through the pull callback.
		if (fromItem == 0)
			sendMessage("callBackGetGroupChatEntity");
		else
			sendMessage("callBackGetGroupPullChatEntity");
	}

	// Group
	@AsynMethod
	public void sendGroupTextMessage(Context ctx, String inputContent,
			String groupid, String groupname, String myNickname, String meImage) {

		// Sends a group text. The entity goes under "send_group_entity", and
		// handleCallBackSendMessage fires in every branch.
		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(ctx);

		String chatName = sharePreference.getString("user_id", "");

		String pString = KFExpressionUtil.faceToCN(inputContent);

		EALLChatEntity entity = new EALLChatEntity();
		entity.setDate(KFUtils.getDate());
		entity.setMsgType(EALLMessageType.EMessageContentTypeText);
		entity.setImg(meImage);
		entity.setFrom(chatName);
		entity.setName(groupid);
		entity.setText(pString);

		// When offline, the row is stored as failed with its id on the entity for a later
		// resend. The preview is still updated.
		if (!XmppBuddies.isConnected()) {

			// When offline, the preview is still updated. When connected, it is updated only if
			// the input is not empty.
			cHelper.addOrUpdate(groupid, groupname, myNickname
					+ ": " + pString,
					"groupchat", true);

			// The returned row id goes on the entity, so ReSendGroupTextMessage can later mark
			// this row.
			int DBid = mHelper.addGroupMessage(groupid, chatName, pString,
					EALLMessageType.EMessageContentTypeFailure,
					EALLMessageType.EMessageContentTypeText);
			entity.setIsSend(EALLMessageType.EMessageContentTypeFailure);
			entity.setFailure(true);
			entity.setId(DBid);

			ctx.startService(new Intent("com.appkefu.lib.action.CONNECT"));
		} else {

			if (!"".equals(inputContent)) {
				String contString = EALLMessageMaker.MakeUpTextBody(pString,
						"", "", "");
				// The current user id is the sender and groupid is the target group.
				KFTools.sendGroup(contString, chatName, "",
						"chat", groupid,
						"", "", "", ctx);
				cHelper.addOrUpdate(groupid, groupname, myNickname
						+ ": " + pString,
						"groupchat", true);
				mHelper.addGroupMessage(groupid, chatName, pString,
						EALLMessageType.EMessageContentTypeSend,
						EALLMessageType.EMessageContentTypeText);
				entity.setIsSend(EALLMessageType.EMessageContentTypeSend);
			}
		}
		// The callback name is the same as for one-to-one sends, but the entity sits under a
		// separate key.
		mModel.put(new ModelMap.GString("send_group_entity"), entity);
		sendMessage("handleCallBackSendMessage");
	}

	/**
	 * Sends a reported location to a group with no connection check, then stores it as sent under
	 * the current user.
	 */
	@AsynMethod
	public void sendGroupAnnounceMessage(Context ctx, String address,
			String lat, String lon, String groupid, String groupname,
			String meImage) {
		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(ctx);

		String chatName = sharePreference.getString("user_id", "");

		String msg = EALLMessageMaker.MakeUpReportLocationBody(address, lat,
				lon);

		// Unlike the other group sends, the fourth argument here is "".
		KFTools.sendGroup(msg, chatName, "",
				"", groupid, "",
				"", "", ctx);
		// The preview shows the report-location label, without a sender prefix.
		cHelper.addOrUpdate(groupid, groupname,
				ctx.getString(R.string.eall_report_location),
				"groupchat", true);
		mHelper.addGroupMessage(groupid, chatName, msg,
				EALLMessageType.EMessageContentTypeSend,
				EALLMessageType.EMessageContentTypeReportLocation);

		EALLChatEntity entity = new EALLChatEntity();
		entity.setDate(KFUtils.getDate());
		entity.setIsSend(EALLMessageType.EMessageContentTypeSend);
		entity.setText(msg);
		entity.setMsgType(EALLMessageType.EMessageContentTypeReportLocation);
		entity.setImg(meImage);
		entity.setFrom(chatName);
		entity.setName(groupid);
		entity.setFailure(false);

		mModel.put(new ModelMap.GString("send_group_entity"), entity);
		sendMessage("handleCallBackSendMessage");
	}

	/**
	 * Shares a picked place with a group. It scales the coordinates as in
	 * sendSingleLocationMessage and takes the group name and sender avatar from the helpers.
	 */
	@AsynMethod
	public void sendGroupLocationMessage(Context ctx, String groupid,
			String name, String address, int lat, int lon) {
		// For example, lat 31230400 becomes "31.2304".
		String msg = EALLMessageMaker.MakeUpShareLocationBody(name, address,
				String.valueOf((double) lat / 1E6),
				String.valueOf((double) lon / 1E6), "", "", "");

		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(ctx);
		EALLUserHelper uHelper = EALLUserHelper.getUserHelper(ctx);
		EALLGroupHelper gHelper = EALLGroupHelper.getGroupHelper(ctx);

		String chatName = sharePreference.getString("user_id", "");
		String meImage = uHelper.getUserImage(chatName);

		KFTools.sendGroup(msg, chatName, "",
				KFTools.CHAT_TYPE, groupid, "", "",
				"", ctx);
		// The preview uses the group's display name from the group helper.
		cHelper.addOrUpdate(groupid, gHelper.getGroupShowName(groupid),
				ctx.getString(R.string.eall_share_location),
				"groupchat", true);
		mHelper.addGroupMessage(groupid, chatName, msg,
				EALLMessageType.EMessageContentTypeSend,
				EALLMessageType.EMessageContentTypeShareLocation);

		EALLChatEntity entity = new EALLChatEntity();
		entity.setDate(KFUtils.getDate());
		entity.setIsSend(EALLMessageType.EMessageContentTypeSend);
		entity.setText(msg);
		entity.setMsgType(EALLMessageType.EMessageContentTypeShareLocation);
		entity.setImg(meImage);
		entity.setFrom(chatName);
		entity.setName(groupid);
		entity.setFailure(false);

		mModel.put(new ModelMap.GString("send_group_entity"), entity);
		sendMessage("handleCallBackSendMessage");
	}

	/**
	 * Uploads the image of a stored row again. localRes is the row's local body, and msgId is the
	 * row whose status gets updated.
	 */
	@AsynMethod
	public void ReUploadImage(Context context, String chatName, String user_id,
			String nickname, String CHAT_TYPE, String localRes, int msgId,
			String host) {

		final KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(context);

		EALLMessageParser parser = new EALLMessageParser(localRes);
		// Parsed as an image. Its url is the local thumbnail path written by UploadImage, which is
		// the file uploaded again here.
		ImageEntity iEntity = (ImageEntity) parser
				.MessageAllocator(EALLMessageType.EMessageContentTypeImage);

		// Width and height are reused from the stored body, so the resent message matches the
		// first attempt.
		String filePath = iEntity.getUrl();
		int finalWidth = iEntity.getWidth();
		int finalHeight = iEntity.getHeight();

		// When offline, only a reconnect is started. The row keeps its stored status and no
		// callback fires.
		if (!XmppBuddies.isConnected()) {
			context.startService(new Intent("com.appkefu.lib.action.CONNECT"));
		} else {

			// Set to in progress before the upload, so tempCallBack can show it.
			mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeSending);

			sendMessage("tempCallBack");
			String result = "";
			try {
				// Same upload and status handling as UploadImage, but with the file path taken
				// from the parsed body.
				result = EallApplication
						.getInstance()
						.getApi()
						.getUploadImageStaticURL(sharePreference.getString("token", ""),chatName, filePath);

			} catch (Exception e) {
				mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeFailure);
				sendMessage("successOrFailedCallBack");
				e.printStackTrace();
			}
			if (result != null && !"".equals(result)) {

				String imageServerURL = result;
				// A fresh body carrying the new server URL is sent; the stored local body stays
				// unchanged.
				String res = EALLMessageMaker.MakeUpImageBody(imageServerURL,
						finalWidth, finalHeight, "", "", "");
				if (CHAT_TYPE.equals(KFTools.CHAT_TYPE)) {

					KFTools.send(res, user_id, CHAT_TYPE, context, host);

				} else if (CHAT_TYPE.equals(KFTools.GROUP_CHAT_TYPE)) {

					KFTools.sendGroup(res, chatName, "",
							"chat", user_id, nickname, "",
							"", context);

				}
				// The row is set to sent after the send call; otherwise the else branch marks it
				// failed.
				mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeSend);
			} else {
				mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeFailure);
			}
			sendMessage("successOrFailedCallBack");
		}
	}

	/**
	 * Uploads and sends the audio of a stored row again, using the file path and duration from its
	 * local body.
	 */
	@AsynMethod
	public void ReUploadAudio(Context ctx, String chatName, String user_id,
			String nickname, String CHAT_TYPE, String localRes, int msgId,
			String host) {

		final KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);

		EALLMessageParser parser = new EALLMessageParser(localRes);
		// Parsed as audio. Its url is the local renamed file written by UploadAudio.
		AudioEntity aEntity = (AudioEntity) parser
				.MessageAllocator(EALLMessageType.EMessageContentTypeAudio);

		String filePath = aEntity.getUrl();
		// The duration comes from the stored body rather than from the renamed file name.
		int timeLength = aEntity.getLength();

		// As in ReUploadImage, offline only starts a reconnect and leaves the row's status as it
		// was.
		if (!XmppBuddies.isConnected()) {
			ctx.startService(new Intent("com.appkefu.lib.action.CONNECT"));
		} else {
			mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeSending);

			sendMessage("tempCallBack");

			String uploadURL = "", result = "";
			try {
				// Same two-step upload as UploadAudio; an empty upload URL leaves result "" and
				// the row failed.
				uploadURL = EallApplication.getInstance().getApi()
						.getUploadAudioStaticURL(sharePreference.getString("token", ""),CHAT_TYPE);
				if (!"".equals(uploadURL)) {
					result = EallApplication.getInstance().getApi()
							.getUploadAudioFileURL(uploadURL, filePath);
				}
			} catch (Exception e) {
				mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeFailure);
				e.printStackTrace();
			}

			if (result != null && !"".equals(result)) {
				String audioServerURL = result;
				String res = EALLMessageMaker.MakeUpAudioBody(audioServerURL,
						timeLength, "", "", "");

				if (CHAT_TYPE.equals(KFTools.CHAT_TYPE)) {

					KFTools.send(res, user_id, CHAT_TYPE, ctx, host);

				} else if (CHAT_TYPE.equals(KFTools.GROUP_CHAT_TYPE)) {
					KFTools.sendGroup(res, chatName, "",
							"chat", user_id, nickname, "",
							"", ctx);

				}
				mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeSend);
			} else {
				mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeFailure);
			}
			sendMessage("successOrFailedCallBack");
		}
	}

	/**
	 * Resends a one-to-one text for row msgId. Only the row's status changes; its stored text
	 * stays as it is.
	 */
	@AsynMethod
	public void ReSendSingleTextMessage(Context ctx, String inputContent,
			String user_id, int msgId, String host) {

		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);

		// The body is rebuilt from inputContent through faceToCN, just as in
		// sendSingleTextMessage.
		String contString = EALLMessageMaker.MakeUpTextBody(
				KFExpressionUtil.faceToCN(inputContent), "", "", "");
		// When offline, the row keeps its status and no callback fires.
		if (!XmppBuddies.isConnected()) {
			ctx.startService(new Intent("com.appkefu.lib.action.CONNECT"));
		} else {

			KFTools.send(contString, user_id,
					"chat", ctx, host);
			// Unlike the group resend, this does not check for empty input before sending.
			mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeSend);
			sendMessage("successOrFailedCallBack");
		}
	}

	/**
	 * Resends a group text for row msgId with the current user as sender.
	 */
	@AsynMethod
	public void ReSendGroupTextMessage(Context ctx, String inputContent,
			String groupid, int msgId) {

		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);

		String chatName = sharePreference.getString("user_id", "");

		String contString = EALLMessageMaker.MakeUpTextBody(
				KFExpressionUtil.faceToCN(inputContent), "", "", "");
		if (!XmppBuddies.isConnected()) {
			ctx.startService(new Intent("com.appkefu.lib.action.CONNECT"));
		} else {
			// Empty input sends nothing and leaves the status unchanged, but
			// successOrFailedCallBack still fires.
			if (!"".equals(inputContent)) {
				KFTools.sendGroup(contString, chatName, "",
						"chat", groupid,
						"", "", "", ctx);
				mHelper.setMessageFailure(msgId, EALLMessageType.EMessageContentTypeSend);

			}
			sendMessage("successOrFailedCallBack");
		}
	}

	/**
	 * Deletes one stored message and then refreshes the conversation entry for target. No callback
	 * fires.
	 */
	@AsynMethod
	public void deleteMessage(Context ctx, String target, int msgId) {
		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper
				.getConversationHelper(ctx);
		String chatName = sharePreference.getString("user_id", "");

		mHelper.deleteMessageById(msgId);
		// Runs after the delete, so the conversation update sees only the remaining messages of
		// target.
		cHelper.updateConversationByDelete(target, chatName);

	}

	/**
	 * Marks a voice row as played by writing the EAudioIsRead constant for msgId.
	 */
	@AsynMethod
	public void updateVoiceMessage(Context ctx, int msgId, int isRead) {
		KFMessageHelper mHelper = KFMessageHelper
				.getMessageHelper(ctx);
		mHelper.updateVoiceMessage(msgId, EALLMessageType.EAudioIsRead);
	}

	/**
	 * Exposes the preferences wrapper these methods read "user_id" and "token" from.
	 */
	public SharePreferenceWrap getSW() {
		return sharePreference;
	}

	/**
	 * Downloads a received image or voice file and points its stored row at the local copy.
	 * Exceptions from the download propagate to the caller, and no callback fires.
	 */
	@AsynMethod
	public void downloadImage(Context ctx, Object obj, int msgId, String url, String suffix, HttpApi.HttpProgressListener listener) throws DalmevioCredentialsException, DalmevioIOException, FileNotFoundException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		KFMessageHelper mHelper = KFMessageHelper.getMessageHelper(ctx);
		// downloadFile reports progress to listener, and its return value is taken as the local
		// file path.
		String localPath = api.downloadFile(url,suffix,listener);
		// obj is changed in place so the view's entity shows the local path. The row body is
		// rebuilt keeping dimensions and extras, so later loads use the file.
		if(obj instanceof ImageEntity){
			((ImageEntity)obj).setUrl(localPath);
			mHelper.updateURLtoLocalMessage(
						msgId,
						EALLMessageMaker.MakeUpImageBody(((ImageEntity)obj).getUrl(), ((ImageEntity)obj).getWidth(),
								((ImageEntity)obj).getHeight(), ((ImageEntity)obj).getExtra(), ((ImageEntity)obj).getExtra_uid(), ((ImageEntity)obj).getExtra_hid()));
		}else if(obj instanceof AudioEntity){
			((AudioEntity)obj).setUrl(localPath);
			// Voice rows keep their duration and extras; only the URL is replaced. For any other
			// obj type the file is downloaded but no row is changed.
			mHelper.updateURLtoLocalMessage(
						msgId,
						EALLMessageMaker.MakeUpAudioBody(((AudioEntity)obj).getUrl(), ((AudioEntity)obj).getLength(),
								((AudioEntity)obj).getExtra(), ((AudioEntity)obj).getExtra_uid(), ((AudioEntity)obj).getExtra_hid()));
		}
	}
}
