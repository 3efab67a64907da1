/*
 * Stores and reads chat messages in the shared message table through static methods that use the
 * handles and preferences wrapper set up by the constructor, so an instance must be created before
 * any of them is called. In one-to-one rows, "me" holds the current user id read from preferences
 * under "user_id" and "name" holds the peer. In group rows, "me" holds the group id and "name"
 * holds the sender. The read methods turn cursor rows into EALLChatEntity objects, fill in
 * nickname, avatar and gender from EALLUserDatabase, and parse audio lengths from the stored text.
 * The write methods insert rows and change msg, isread or issend by _id.
 */
package com.dalmevio.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.im.ui.entity.AudioEntity;
import com.dalmevio.im.ui.entity.EALLChatEntity;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.utils.EALLMessageParser;

import java.util.ArrayList;
import java.util.Collections;

public class KFMessageDatabase extends KFDatabase {
	/**
	 * Static, so a new instance replaces it for every static method; until a constructor runs it
	 * is null.
	 */
	private static SharePreferenceWrap sharePreferenceWrap;

	/**
	 * The super call opens the shared handles only once, but the preferences wrapper is replaced
	 * on every construction.
	 */
	KFMessageDatabase(Context ctx) {

		super(ctx);
		sharePreferenceWrap = new SharePreferenceWrap();

	}

	/**
	 * Writes a one-to-one row stamped with the current user id as "me" and returns the new _id,
	 * narrowed to int, or -1 if the insert fails.
	 */
	public static int addMessage(String name, String time, String msg,
			int isread, int issend, int msgtype) {
		Log.d("Log", msg);

		ContentValues message = composeValues(
				sharePreferenceWrap.getString("user_id", ""),
				name, time, msg, isread, issend, msgtype);

		return (int) database.insert(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				null, message);
	}

	/**
	 * Fills exactly the same columns as addMessage, because composeOTHERValues and composeValues
	 * put identical values.
	 */
	public static int addOtherMessage(String name, String time, String msg,
			int isread, int issend, int msgtype) {
		Log.d("Log", msg);

		ContentValues message = composeOTHERValues(
				sharePreferenceWrap.getString("user_id", ""),
				name, time, msg, isread, issend, msgtype);

		return (int) database.insert(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				null, message);
	}

	/**
	 * Also stores the three extra columns, which getMessages reads back as extra and extra_hid;
	 * extra_uid is not read by any method here.
	 */
	public static int addTextMessage(String name, String time, String msg,
			int isread, int issend, int msgtype, String extra,
			String extra_uid, String extra_hid) {
		ContentValues message = composeTextValues(
				sharePreferenceWrap.getString("user_id", ""),
				name, time, msg, isread, issend, msgtype, extra, extra_uid,
				extra_hid);
		return (int) database.insert(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				null, message);
	}

	/**
	 * The group id goes into "me" and the sender into "name", which is the layout that the group
	 * readers and clearGroupMessage filter on.
	 */
	public static int addGroupMessage(String groupid, String from,
			String time, String msg, int isread, int issend, int msgtype) {
		Log.d("Log", msg);

		ContentValues message = composeValues(groupid, from, time, msg, isread,
				issend, msgtype);
		return (int) database.insert(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				null, message);
	}

	/**
	 * Rewrites msg on every row whose name matches, across all accounts and rows of that peer, not
	 * just one message. The result is true unless update returns -1.
	 */
	public static boolean updateMessage(String name, String msg) {
		ContentValues cv = new ContentValues();
		cv.put("msg", msg);
		String[] args = { String.valueOf(name) };
		return database.update(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME, cv,
				"name=?", args) != -1;
	}

	/**
	 * Sets isread on the single row with this _id; the result is true unless update returns -1.
	 */
	public static boolean updateVoiceMessage(int id, int isread) {
		ContentValues cv = new ContentValues();
		cv.put("isread", isread);
		String[] args = { String.valueOf(id) };
		return database.update(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME, cv,
				"_id=?", args) != -1;
	}

	/**
	 * Same row layout as addOtherMessage, with the current user as "me".
	 */
	public static int addVoiceMessage(String name, String time, String msg,
			int isread, int issend, int msgtype) {
		ContentValues message = composeOTHERValues(
				sharePreferenceWrap.getString("user_id", ""),
				name, time, msg, isread, issend, msgtype);
		return (int) database.insert(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				null, message);
	}

	/**
	 * Same layout as addGroupMessage, with the group id as "me" and the sender as "name".
	 */
	public static int addGroupVoiceMessage(String groupid, String name,
			String time, String msg, int isread, int issend, int msgtype) {
		ContentValues message = composeValues(groupid, name, time, msg, isread,
				issend, msgtype);
		return (int) database.insert(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				null, message);
	}

	/**
	 * Messages are removed first, then the conversation summary is reset; the conversation row
	 * itself stays.
	 */
	public static void clearUserMessage(String user_id) {
		// This matches the current user's me and the peer's name, so only this account's rows
		// with the peer are deleted.
		database.delete(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME, "me =? and name = ?",
				new String[] {
						String.valueOf(sharePreferenceWrap.getString("user_id", "")),
						String.valueOf(user_id) });
		ContentValues cv = new ContentValues();
		cv.put("count", 0);
		cv.put("msg", "");
		String[] args = { String.valueOf(sharePreferenceWrap.getString("user_id", "")), user_id };

		// This account's conversation row is kept, but its count is set to 0 and its preview msg
		// is emptied.
		database.update(KFDatabaseOpenHelper.CONVERSATION_TABLE_NAME, cv,
				"me=? and name=?", args);
	}

	/**
	 * Deletes every message whose "me" is the group id, then zeroes count and empties msg on any
	 * conversation row named after the group, for whatever account owns it.
	 */
	public static void clearGroupMessage(String group_id) {
		database.delete(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME, "me =?",
				new String[] { String.valueOf(group_id) });
		ContentValues cv = new ContentValues();
		cv.put("count", 0);
		cv.put("msg", "");
		String[] args = { group_id };

		database.update(KFDatabaseOpenHelper.CONVERSATION_TABLE_NAME, cv,
				"name=?", args);
	}

	/**
	 * Checks for an exact msg text match among this account's rows with any peer; one or more
	 * matches gives true.
	 */
	public static boolean containsMessage(String msg) {
		Cursor cur = null;

		cur = database.query(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				new String[] { "msg" },
				"me =? and msg = ?",
				new String[] {
						String.valueOf(sharePreferenceWrap.getString("user_id", "")),
						String.valueOf(msg) }, null,
				null, null);

		boolean ret = false;

		if (cur.getCount() >= 1)
			ret = true;

		cur.close();

		return ret;
	}

	/**
	 * Returns true only when the delete removed exactly one row. Clearing a peer with, say, 5
	 * messages deletes all 5 but returns false.
	 */
	public static boolean deleteMessages(String name) {
		int ret = database.delete(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				"me =? and name = ?",
				new String[] {
						String.valueOf(sharePreferenceWrap.getString("user_id", "")),
						String.valueOf(name) });

		return (ret == 1 ? true : false);
	}

	/**
	 * The id is compared as a quoted string, which SQLite converts to match the integer _id. The
	 * result is true when one row was removed.
	 */
	public static boolean deleteMessageById(int id) {
		int ret = database.delete(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				"_id = '" + id + "'", null);

		return (ret == 1 ? true : false);
	}

	/**
	 * Loads every message between this account and the peer, with no ORDER BY and no paging.
	 * Unlike getMessages, it sets no nickname, avatar or extra fields.
	 */
	public static ArrayList<EALLChatEntity> getFullDatabase(String chatname) {
		String me = sharePreferenceWrap.getString("user_id", "");
		Log.d("Log", "getFullDatabase");
		ArrayList<EALLChatEntity> chatList = new ArrayList<EALLChatEntity>();
		Cursor cur = null;
		cur = databaseRO.query(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				new String[] { "_id", "name", "time", "msg", "isread",
						"issend", "msgtype" },
				"me =? and name = ?",
				new String[] { String.valueOf(me), String.valueOf(chatname) },
				null, null, null);

		int rows = cur.getCount();
		cur.moveToFirst();
		EALLChatEntity entity;

		for (int i = 0; i < rows; i++) {
			entity = new EALLChatEntity();

			entity.setId(cur.getInt(0));
			entity.setName(cur.getString(1));
			entity.setDate(cur.getString(2));

			String text = cur.getString(3);
			entity.setText(text);
			entity.setIsRead(cur.getInt(4));
			entity.setIsSend(cur.getInt(5));

			// issend Send = sent by me, Failure = sending failed
			if (cur.getInt(5) == EALLMessageType.EMessageContentTypeSend || cur.getInt(5) == EALLMessageType.EMessageContentTypeFailure) {
				entity.setFrom(me);
				if (cur.getInt(5) == EALLMessageType.EMessageContentTypeFailure) {
					entity.setFailure(true);
				}
			} else
				entity.setFrom(cur.getString(1));

			int msgtype = cur.getInt(6);
			entity.setMsgType(msgtype);
			// audio message
			if (msgtype == EALLMessageType.EMessageContentTypeAudio) {
				EALLMessageParser messageparser = new EALLMessageParser(text);
				AudioEntity vm = (AudioEntity) messageparser
						.MessageAllocator(msgtype);
				entity.setTime(vm.getLength());
			}
			chatList.add(entity);
			cur.moveToNext();
		}
		cur.close();
		return chatList;
	}

	/**
	 * Expects a row with this _id to exist, since it reads column 1 right after moveToFirst
	 * without checking the result. The message counts as read only when isread is exactly 1.
	 */
	public static boolean isRead(int id) {
		boolean ret = false;
		Cursor cur = null;
		cur = databaseRO.query(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				new String[] { "_id", "isread" }, "_id =" + id, null, null,
				null, null, null);

		cur.moveToFirst();
		if (cur.getInt(1) == 1) {
			ret = true;
			cur.close();
		} else {
			ret = false;
			cur.close();
		}
		return ret;
	}

	/**
	 * 获取信息
	 */
	public static ArrayList<EALLChatEntity> getMessages(String chatname,
			int fromIndex, int step) {

		// The current user id is read once and used both as the "me" filter and as the sender for
		// rows this account sent or failed to send.
		String me = sharePreferenceWrap.getString("user_id", "");

		ArrayList<EALLChatEntity> chatList = new ArrayList<EALLChatEntity>();
		Cursor cur = null;

		String orderBy = "_id desc";// 逆序排列
		// SQLite LIMIT "offset,count". With fromIndex 20 and step 10 the clause is "20,10", which
		// skips the 20 newest rows and returns the next 10.
		String limit = fromIndex + "," + step;// 限制取记录

		cur = databaseRO.query(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				new String[] { "_id", "name", "time", "msg", "isread",
						"issend", "msgtype", "extra", "extra_hid" },
				"me =? and name = ?",
				new String[] { String.valueOf(me), String.valueOf(chatname) },
				null, null, orderBy, limit);

		int rows = cur.getCount();
		cur.moveToFirst();
		EALLChatEntity entity;

		// Peer nickname, gender and both avatars are looked up once before the loop, since every
		// row in a one-to-one page shares them.
		String name = EALLUserDatabase.getNickname(chatname);
		String img_me = EALLUserDatabase.getUserImage(me);
		String img_other = EALLUserDatabase.getUserImage(chatname);
		String gender = EALLUserDatabase.getGender(chatname);
		for (int i = 0; i < rows; i++) {
			entity = new EALLChatEntity();

			entity.setId(cur.getInt(0));
			entity.setName(chatname);
			entity.setNickname(name);
			entity.setGender(gender);
			entity.setDate(cur.getString(2));

			String msg = cur.getString(3);
			entity.setText(msg);
			entity.setIsRead(cur.getInt(4));
			entity.setIsSend(cur.getInt(5));

			if (cur.getInt(5) == EALLMessageType.EMessageContentTypeSend || cur.getInt(5) == EALLMessageType.EMessageContentTypeFailure) {
				entity.setFrom(me);
				entity.setImg(img_me);
				if (cur.getInt(5) == EALLMessageType.EMessageContentTypeFailure) {
					entity.setFailure(true);
				}
			} else {
				entity.setFrom(chatname);
				entity.setImg(img_other);
			}

			int msgtype = cur.getInt(6);
			entity.setMsgType(msgtype);
			entity.setExtra(cur.getString(7));
			entity.setExtra_hid(cur.getString(8));

			// The audio length is parsed from the stored msg text, and the cast expects the parser
			// to return an AudioEntity for the audio type.
			if (msgtype == EALLMessageType.EMessageContentTypeAudio) {
				EALLMessageParser messageparser = new EALLMessageParser(msg);
				AudioEntity vm = (AudioEntity) messageparser
						.MessageAllocator(msgtype);
				entity.setTime(vm.getLength());
			}
			chatList.add(entity);
			cur.moveToNext();
		}
		cur.close();
		// The page was fetched newest-first so that offset paging works; it is then reordered by
		// EALLChatEntity's own ordering before returning.
		Collections.sort(chatList);
		return chatList;
	}

	/**
	 * Loads every message of the group with no ordering or paging. The sender's nickname and
	 * avatar are looked up for each row, so each row costs two extra EALLUserDatabase calls.
	 */
	public static ArrayList<EALLChatEntity> getGroupFullDatabase(String groupid) {
		Log.d("Log", "getFullDatabase");
		ArrayList<EALLChatEntity> chatList = new ArrayList<EALLChatEntity>();
		Cursor cur = null;
		cur = databaseRO.query(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				new String[] { "_id", "name", "time", "msg", "isread",
						"issend", "msgtype" }, "me =?",
				new String[] { String.valueOf(groupid) },
				null, null, null);

		int rows = cur.getCount();
		cur.moveToFirst();
		EALLChatEntity entity;

		for (int i = 0; i < rows; i++) {
			entity = new EALLChatEntity();

			entity.setId(cur.getInt(0));

			String fromName = cur.getString(1);
			entity.setName(fromName);

			String name = EALLUserDatabase.getNickname(fromName);
			entity.setNickname(name);
			entity.setDate(cur.getString(2));

			String text = cur.getString(3);
			entity.setText(text);
			entity.setIsRead(cur.getInt(4));
			entity.setIsSend(cur.getInt(5));

			// Group rows always show the stored sender, even for the user's own messages, while
			// issend Failure still marks a failure.
			if (cur.getInt(5) == EALLMessageType.EMessageContentTypeFailure) {
				entity.setFailure(true);
			}
			entity.setFrom(fromName);
			entity.setImg(EALLUserDatabase.getUserImage(fromName));
			int msgtype = cur.getInt(6);
			entity.setMsgType(msgtype);
			if (msgtype == EALLMessageType.EMessageContentTypeAudio) {
				EALLMessageParser messageparser = new EALLMessageParser(text);
				AudioEntity vm = (AudioEntity) messageparser
						.MessageAllocator(msgtype);
				entity.setTime(vm.getLength());
			}
			chatList.add(entity);
			cur.moveToNext();
		}
		cur.close();
		return chatList;
	}

	/**
	 * 获取群组消息
	 */
	public static ArrayList<EALLChatEntity> getGroupMessages(String groupid,
			int fromIndex, int step) {
		// Same paging as getMessages, filtered only on the group id in "me". The sender's nickname
		// comes from each row's name instead of a single peer.
		ArrayList<EALLChatEntity> chatList = new ArrayList<EALLChatEntity>();
		Cursor cur = null;

		String orderBy = "_id desc";// 逆序排列
		// For example, fromIndex 0 and step 15 gives "0,15", the 15 newest group rows.
		String limit = fromIndex + "," + step;// 限制取记录

		cur = databaseRO.query(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME,
				new String[] { "_id", "name", "time", "msg", "isread",
						"issend", "msgtype" }, "me =?",
				new String[] { String.valueOf(groupid) },
				null, null, orderBy, limit);

		int rows = cur.getCount();
		cur.moveToFirst();
		EALLChatEntity entity;

		for (int i = 0; i < rows; i++) {

			entity = new EALLChatEntity();

			entity.setId(cur.getInt(0));

			String fromName = cur.getString(1);
			entity.setName(fromName);

			String name = EALLUserDatabase.getNickname(fromName);
			entity.setNickname(name);
			entity.setDate(cur.getString(2));

			String text = cur.getString(3);
			entity.setText(text);
			entity.setIsRead(cur.getInt(4));
			entity.setIsSend(cur.getInt(5));

			if (cur.getInt(5) == EALLMessageType.EMessageContentTypeFailure) {
				entity.setFailure(true);
			}

			entity.setFrom(fromName);
			int msgtype = cur.getInt(6);
			entity.setMsgType(msgtype);

			// system messages carry no sender avatar
			if (msgtype != EALLMessageType.EMessageContentTypeSystem) {
				entity.setImg(EALLUserDatabase.getUserImage(fromName));
			}

			if (msgtype == EALLMessageType.EMessageContentTypeAudio) {
				EALLMessageParser messageparser = new EALLMessageParser(text);
				AudioEntity vm = (AudioEntity) messageparser
						.MessageAllocator(msgtype);
				entity.setTime(vm.getLength());
			}
			chatList.add(entity);
			cur.moveToNext();
		}
		cur.close();
		Collections.sort(chatList);
		return chatList;
	}

	/**
	 * Maps the arguments one-to-one onto message columns; the caller decides whether "me" is the
	 * user id or a group id.
	 */
	private static ContentValues composeValues(String me, String name,
			String time, String msg, int isread, int issend, int msgtype) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("me", me);
		contentValues.put("name", name);
		contentValues.put("time", time);
		contentValues.put("isread", isread);
		contentValues.put("msg", msg);
		contentValues.put("issend", issend);
		contentValues.put("msgtype", msgtype);

		return contentValues;
	}

	private static ContentValues composeOTHERValues(String me, String name,
			String time, String msg, int isread, int issend, int msgtype) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("me", me);
		contentValues.put("name", name);
		contentValues.put("time", time);
		contentValues.put("isread", isread);
		contentValues.put("msg", msg);
		contentValues.put("issend", issend);
		contentValues.put("msgtype", msgtype);
		return contentValues;
	}

	/**
	 * Same as composeValues plus the three extra columns; a null extra argument is stored as NULL.
	 */
	private static ContentValues composeTextValues(String me, String name,
			String time, String msg, int isread, int issend, int msgtype,
			String extra, String extra_uid, String extra_hid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("me", me);
		contentValues.put("name", name);
		contentValues.put("time", time);
		contentValues.put("isread", isread);
		contentValues.put("msg", msg);
		contentValues.put("issend", issend);
		contentValues.put("msgtype", msgtype);
		contentValues.put("extra", extra);
		contentValues.put("extra_uid", extra_uid);
		contentValues.put("extra_hid", extra_hid);
		return contentValues;
	}

	/**
	 * Writes into issend, so isFailure must be an issend code. EMessageContentTypeFailure makes
	 * the readers mark the row as failed and, in one-to-one chats, as sent by the current user.
	 */
	public static void setMessageFailure(int id, int isFailure) {
		ContentValues cv = new ContentValues();
		cv.put("issend", isFailure);
		String[] args = { String.valueOf(id) };
		database.update(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME, cv, "_id=?",
				args);
	}

	/**
	 * Replaces the whole stored msg text of one row by _id. Because audio lengths are parsed from
	 * msg, the new text must still parse as an audio message when msgtype is audio.
	 */
	public static void updateURLtoLocalMessage(int msgId, String msg) {
		ContentValues cv = new ContentValues();
		cv.put("msg", msg);
		String[] args = { String.valueOf(msgId) };
		database.update(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME, cv, "_id=?",
				args);
	}

}
