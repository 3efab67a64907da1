package com.dalmevio.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.im.ui.entity.EALLConversationEntity;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.utils.KFTools;
import com.dalmevio.im.utils.KFUtils;

import java.util.ArrayList;

/**
 * 此类用于操作会话（conversation）表，单例。每行属于当前账号（me），name 为对方 id 或群 id，count 为未读数
 */
public class KFConversationHelper extends KFDatabase {
	private static final String TABLE = KFDatabaseOpenHelper.CONVERSATION_TABLE_NAME;
	private static KFConversationHelper conversationHelper = null;
	private final Context ctx;
	private final SharePreferenceWrap sharePreferenceWrap = new SharePreferenceWrap();

	private KFConversationHelper(Context ctx) {
		super(ctx);
		this.ctx = ctx;
		new EALLUserDatabase(ctx);
		new EALLGroupDatabase(ctx);
	}

	public static KFConversationHelper getConversationHelper(Context ctx) {
		if (conversationHelper == null) {
			conversationHelper = new KFConversationHelper(ctx);
		}
		return conversationHelper;
	}

	private String me() {
		return sharePreferenceWrap.getString("user_id", "");
	}

	/**
	 * 新消息写入会话：没有就新建；isRead 为 false（收到的消息）时未读数加一
	 */
	public void addOrUpdate(String name, String nickname, String msg, String type, boolean isRead) {
		addConversation(name, nickname, "", msg, type, isRead);
	}

	/**
	 * time 为空时取当前时间
	 */
	public void addConversation(String name, String nickname, String time, String msg, String type, boolean isRead) {
		ContentValues cv = new ContentValues();
		cv.put("nickname", nickname);
		cv.put("time", time == null || "".equals(time) ? KFUtils.getDate() : time);
		cv.put("type", type);
		cv.put("msg", msg);
		int count = getUnreadCountInt(name);
		cv.put("count", isRead ? count : count + 1);
		if (database.update(TABLE, cv, "me=? and name=?", new String[] { me(), name }) == 0) {
			cv.put("me", me());
			cv.put("name", name);
			database.insert(TABLE, null, cv);
		}
	}

	/**
	 * 首次登录：系统助手的欢迎会话（一条未读）
	 */
	public void initConversation(String companyCode, String companyName, String nickname) {
		addConversation("fumeilai", EALLUserDatabase.getNickname("fumeilai"), "", ctx.getString(R.string.admin_welcome), KFTools.CHAT_TYPE, false);
	}

	public void saveConversationGroupName(String groupid, String groupname) {
		ContentValues cv = new ContentValues();
		cv.put("nickname", groupname);
		database.update(TABLE, cv, "me=? and name=?", new String[] { me(), groupid });
	}

	public void clearCount(String name) {
		ContentValues cv = new ContentValues();
		cv.put("count", 0);
		database.update(TABLE, cv, "me=? and name=?", new String[] { me(), name });
	}

	public void deleteConversation(String name) {
		database.delete(TABLE, "me=? and name=?", new String[] { me(), name });
	}

	/**
	 * 删除一条消息后，会话预览改为该会话剩下的最后一条消息（没有则为空）
	 */
	public void updateConversationByDelete(String target, String chatName) {
		boolean group = target.contains("#");
		Cursor cur = databaseRO.query(KFDatabaseOpenHelper.MESSAGE_TABLE_NAME, new String[] { "msg", "msgtype" },
				group ? "me=?" : "me=? and name=?", group ? new String[] { target } : new String[] { chatName, target },
				null, null, "_id desc", "1");
		String msg = "";
		if (cur.moveToFirst()) {
			msg = preview(cur.getString(0), cur.getInt(1));
		}
		cur.close();
		ContentValues cv = new ContentValues();
		cv.put("msg", msg);
		database.update(TABLE, cv, "me=? and name=?", new String[] { chatName, target });
	}

	private String preview(String msg, int msgType) {
		switch (msgType) {
		case EALLMessageType.EMessageContentTypeHouse:
			return ctx.getString(R.string.eall_house);
		case EALLMessageType.EMessageContentTypeClient:
			return ctx.getString(R.string.eall_client);
		case EALLMessageType.EMessageContentTypeImage:
			return ctx.getString(R.string.appkefu_picture);
		case EALLMessageType.EMessageContentTypeAudio:
			return ctx.getString(R.string.appkefu_voice);
		case EALLMessageType.EMessageContentTypeShareLocation:
			return ctx.getString(R.string.eall_share_location);
		case EALLMessageType.EMessageContentTypeReportLocation:
			return ctx.getString(R.string.eall_report_location);
		default:
			return msg;
		}
	}

	public ArrayList<EALLConversationEntity> getAllConversation() {
		return query("me=?", new String[] { me() });
	}

	/**
	 * 可以分享名片的会话：同事单聊和群聊，不含系统账号
	 */
	public ArrayList<EALLConversationEntity> getAllCanShareConversation(String user_id) {
		String company = sharePreferenceWrap.getString("init_number", "");
		return query("me=? and type in (?,?) and name not in (?,?,?,?)", new String[] { me(), KFTools.CHAT_TYPE,
				KFTools.GROUP_CHAT_TYPE, "fumeilai", company, company + "_newhouse", user_id });
	}

	private ArrayList<EALLConversationEntity> query(String where, String[] args) {
		ArrayList<EALLConversationEntity> list = new ArrayList<EALLConversationEntity>();
		Cursor cur = databaseRO.query(TABLE, new String[] { "name", "nickname", "msg", "time", "type", "count" }, where, args,
				null, null, "time desc");
		while (cur.moveToNext()) {
			EALLConversationEntity entity = new EALLConversationEntity();
			String name = cur.getString(0);
			entity.setName(name);
			entity.setNickname(cur.getString(1));
			entity.setMsg(cur.getString(2));
			entity.setTime(cur.getString(3));
			entity.setType(cur.getString(4));
			entity.setCount(cur.getInt(5));
			if (KFTools.GROUP_CHAT_TYPE.equals(entity.getType())) {
				entity.setSaved(EALLGroupDatabase.getGroupSavedStatus(name));
			} else {
				entity.setImg(EALLUserDatabase.getUserImage(name));
				entity.setHost(EALLUserDatabase.getUserHost(name));
			}
			list.add(entity);
		}
		cur.close();
		return list;
	}

	public int getUnreadCountInt() {
		return sum("select sum(count) from " + TABLE + " where me=?", new String[] { me() });
	}

	public String getUnreadCount() {
		return String.valueOf(getUnreadCountInt());
	}

	public int getUnreadCountInt(String name) {
		return sum("select count from " + TABLE + " where me=? and name=?", new String[] { me(), name });
	}

	/**
	 * 有未读消息的会话数
	 */
	public int getUnreadContactCount() {
		return sum("select count(*) from " + TABLE + " where me=? and count>0", new String[] { me() });
	}

	private int sum(String sql, String[] args) {
		Cursor cur = databaseRO.rawQuery(sql, args);
		int n = cur.moveToFirst() ? cur.getInt(0) : 0;
		cur.close();
		return n;
	}
}
