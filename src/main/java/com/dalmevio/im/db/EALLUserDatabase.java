/*
 * Keeps the IM client's local contact data in SQLite. The "user" table holds company contacts
 * keyed by user_id and the owning account me, and "mlw_user" holds a second set of users keyed by
 * uid and me. The "im_setting" table holds per-company, per-account settings. Every method is
 * static and works through the inherited handles, reading with databaseRO and writing with
 * database, so those must be open before any call. Name and image lookups try "user" first, then
 * fall back to "mlw_user", then to a fixed default. initSetting seeds missing settings and, the
 * first time it sees a company and account pair, lower-cases ids across six tables through
 * updateLetterToLow.
 */
package com.dalmevio.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalmevio.beaver.entity.SideBarEntity;
import com.dalmevio.beaver.util.CN2Pinyin;
import com.dalmevio.im.ui.entity.ContactEntity;
import com.dalmevio.im.ui.entity.EALLChatEntity;
import com.dalmevio.im.ui.entity.FMLUserEntity;
import com.dalmevio.im.ui.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EALLUserDatabase extends KFDatabase
{

	/**
	 * Package-private; it only hands the context to the superclass, and all data access below goes
	 * through static members.
	 */
	EALLUserDatabase(Context ctx)
	{
		super(ctx);
	}

	/**
	 * The filter has no me, so rows stored under any owning account count. True means at least one
	 * contact row exists for the company.
	 */
	public static boolean haveUser(String company)
	{
		Cursor cur = databaseRO.query(true, "user", new String[] { "user_id" }, "company=?", new String[] { String.valueOf(company) }, null, null, null, null);
		int count = cur.getCount();
		cur.close();
		return count > 0;
	}

	/**
	 * Clears one account's contacts for a company but keeps three ids: a fixed literal id, the id
	 * equal to the company code, and the company code plus "_newhouse". For company "abc" the rows
	 * "abc" and "abc_newhouse" survive. getFullDatabase leaves out the same three ids, so the kept
	 * rows stay stored but are never listed.
	 */
	public static void deleteUsers(String company, String me)
	{
		database.delete("user", "company=? and me=? and user_id<>'fumeilai' and user_id<>? and user_id<>?", new String[] { String.valueOf(company), String.valueOf(me), String.valueOf(company), company + "_newhouse" });
	}

	/**
	 * Scoped to one owning account: the same user_id stored under another me does not count.
	 */
	public static boolean userExisted(String user_id, String me)
	{
		Cursor cur = databaseRO.query(true, "user", new String[] { "user_id" }, "me=? and user_id=?", new String[] { String.valueOf(me), String.valueOf(user_id) }, null, null, null, null);
		int count = cur.getCount();
		cur.close();
		return count > 0;
	}

	/**
	 * Upsert keyed on (name, me), where name is stored as user_id. An existing row is updated and
	 * the method returns true without checking the update count. Otherwise a row is inserted with
	 * alert set to 1, and false comes back only when insert reports -1.
	 */
	public static boolean addUser(String company, String name, String nickname, String department, String user_tel, String dep_tel, String img, String gender, String me)
	{
		boolean added = true;
		if (userExisted(name, me))
		{
			updateUser(company, name, nickname, department, user_tel, dep_tel, img, gender, me);
		} else
		{
			ContentValues contentValues = composeValue(company, name, nickname, department, user_tel, dep_tel, img, gender, me);
			if (database.insert("user", null, contentValues) == -1)
			{
				added = false;
			}
		}

		return added;
	}

	/**
	 * pyname is recomputed from the new nickname, so sorting and pinyin search follow a rename.
	 */
	public static void updateUser(String company, String name, String nickname, String department, String user_tel, String dep_tel, String img, String gender, String me)
	{
		// Uses the overload without user_id and alert. The key column is not rewritten and the
		// stored alert flag survives the update. The match is on user_id and me, so only this
		// account's row with that id is updated.
		ContentValues values = composeValue(company, nickname, department, user_tel, dep_tel, img, gender, me);
		database.update("user", values, "user_id = ? and me=?", new String[] { String.valueOf(name), String.valueOf(me) });
	}

	/**
	 * True only when exactly one row was removed. No match gives false, and so does removing more
	 * than one duplicate (user_id, me) row, even though those rows are gone.
	 */
	public static boolean deleteUser(String name, String me)
	{
		boolean result = false;

		int ret = database.delete("user", "user_id = ? and me=?", new String[] { String.valueOf(name), String.valueOf(me) });
		if (ret == 1)
		{
			result = true;
		}
		return result;
	}

	/**
	 * Same test as userExisted, run on the writable handle without DISTINCT. Any number of
	 * matching rows from one upward gives true.
	 */
	public static boolean containsUser(String name, String me)
	{
		Cursor cur = database.query("user", new String[] { "user_id" }, "user_id = ? and me=?", new String[] { String.valueOf(name), String.valueOf(me) }, null, null, null);
		boolean contains = cur.getCount() >= 1;
		cur.close();
		return contains;
	}

	/**
	 * Lists one account's contacts ordered by pyname, leaving out the three ids that deleteUsers
	 * preserves. The getters below read by position in the projection, so _id at index 0 is
	 * fetched but not used.
	 */
	public static ArrayList<UserEntity> getFullDatabase(String companyCode, String me)
	{
		ArrayList<UserEntity> list = new ArrayList<UserEntity>();
		Cursor cur = databaseRO.query(true, "user", new String[] { "_id", "company", "user_id", "nickname", "pyname", "department", "user_tel", "dep_tel", "img", "gender", "alert" }, "user_id<>? and user_id<>? and user_id<>? and me=?", new String[] { "fumeilai", companyCode, companyCode + "_newhouse", me }, null, null, "pyname", null);
		int rowcount = cur.getCount();
		Log.d("rowCount", companyCode + " " + me + " " + rowcount);
		cur.moveToFirst();
		// The loop is bounded by getCount rather than by the result of moveToFirst, so an empty
		// result reads nothing and returns an empty list.
		for (int i = 0; i < rowcount; i++)
		{
			String company = cur.getString(1);
			String name = cur.getString(2);
			String nickname = cur.getString(3);
			String pyname = cur.getString(4);
			String department = cur.getString(5);
			String user_tel = cur.getString(6);
			String dep_tel = cur.getString(7);
			String img = cur.getString(8);
			String gender = cur.getString(9);
			int alert = cur.getInt(10);
			UserEntity entity = new UserEntity(company, name, nickname, pyname, department, user_tel, dep_tel, img, gender, alert);
			list.add(entity);
			cur.moveToNext();
		}
		cur.close();
		return list;
	}

	/**
	 * Searches "user" by user_id across all accounts and takes the first row's nickname. If that
	 * is empty, it takes user_name from "mlw_user" by uid. An empty result after both steps
	 * becomes a fixed placeholder. A null nickname is not equal to "", so it skips the fallback
	 * and null is returned.
	 */
	public static String getNickname(String name)
	{
		String nickname = "";
		Cursor cur = databaseRO.query(true, "user", new String[] { "nickname", "user_id" }, "user_id=?", new String[] { String.valueOf(name) }, null, null, null, null);
		cur.moveToFirst();
		if (cur != null && cur.getCount() > 0)
		{
			nickname = cur.getString(0);
		}
		// The first cursor is closed here before the variable is reused for the second query. The
		// close below then handles whichever cursor is current.
		if ("".equals(nickname))
		{
			cur.close();
			cur = databaseRO.query(true, "mlw_user", new String[] { "user_name", "uid" }, "uid=?", new String[] { String.valueOf(name) }, null, null, null, null);
			cur.moveToFirst();
			if (cur != null && cur.getCount() > 0)
			{
				nickname = cur.getString(0);
			}
		}
		cur.close();
		if ("".equals(nickname))
		{
			nickname = "未知用户";
		}
		return nickname;
	}

	/**
	 * Reads only "mlw_user". When no row matches, the result is "m"; when a row holds null, the
	 * result is null.
	 */
	public static String getGender(String name)
	{
		String gender = "m";
		Cursor cur = databaseRO.query(true, "mlw_user", new String[] { "user_gender" }, "uid=?", new String[] { String.valueOf(name) }, null, null, null, null);
		cur.moveToFirst();
		if (cur != null && cur.getCount() > 0)
		{
			gender = cur.getString(0);
		}
		cur.close();
		return gender;
	}

	/**
	 * Never returns null. When no row matches user_id under any account, the entity carries only
	 * the name, and its other fields keep the entity's defaults.
	 */
	public static UserEntity getUser(String user_id)
	{
		Cursor cur = databaseRO.query(true, "user", new String[] { "nickname", "department", "user_tel", "dep_tel", "img", "gender", "alert" }, "user_id=?", new String[] { String.valueOf(user_id) }, null, null, null, null);
		cur.moveToFirst();
		UserEntity entity;
		if (cur != null && cur.getCount() > 0)
		{
			entity = new UserEntity();
			entity.setNickname(cur.getString(0));
			entity.setName(user_id);
			// Indexes follow the projection: 0 nickname, 1 department, 2 user_tel, 3 dep_tel, 4
			// img, 5 gender, 6 alert.
			entity.setDep_tel(cur.getString(3));
			entity.setDepartment(cur.getString(1));
			entity.setImg(cur.getString(4));
			entity.setUser_tel(cur.getString(2));
			entity.setGender(cur.getString(5));
			entity.setAlert(cur.getInt(6));
		} else
		{
			entity = new UserEntity();
			entity.setName(user_id);
		}
		cur.close();
		return entity;
	}

	/**
	 * Insert row: it carries the key user_id and always sets alert to 1 whatever the caller wants.
	 * pyname comes from the nickname through CN2Pinyin.
	 */
	private static ContentValues composeValue(String company, String name, String nickname, String department, String user_tel, String dep_tel, String img, String gender, String me)
	{
		ContentValues user = new ContentValues();
		user.put("company", company);
		user.put("user_id", name);
		user.put("nickname", nickname);
		user.put("pyname", CN2Pinyin.getPYFromCN(nickname));
		user.put("department", department);
		user.put("user_tel", user_tel);
		user.put("dep_tel", dep_tel);
		user.put("img", img);
		user.put("gender", gender);
		user.put("me", me);
		user.put("alert", 1);
		return user;
	}

	/**
	 * Only the parameter count separates this from the insert overload. Passing nine strings
	 * instead of eight selects the version that writes user_id and resets alert to 1.
	 */
	private static ContentValues composeValue(String company, String nickname, String department, String user_tel, String dep_tel, String img, String gender, String me)
	{
		ContentValues user = new ContentValues();
		user.put("company", company);
		user.put("nickname", nickname);
		user.put("pyname", CN2Pinyin.getPYFromCN(nickname));
		user.put("department", department);
		user.put("user_tel", user_tel);
		user.put("dep_tel", dep_tel);
		user.put("img", img);
		user.put("gender", gender);
		user.put("me", me);
		return user;
	}

	/**
	 * Full mlw_user row. alert is taken from the argument, and update_time is stored as text.
	 */
	private static ContentValues composeInsertMLWValue(String uid, String user_phone, String user_name, String user_gender, String user_avatar, int allow_msg, int alert, String me, String host, String update_time)
	{
		ContentValues user = new ContentValues();
		user.put("uid", uid);
		user.put("user_phone", user_phone);
		user.put("user_name", user_name);
		user.put("user_gender", user_gender);
		user.put("user_avatar", user_avatar);
		user.put("allow_msg", allow_msg);
		user.put("alert", alert);
		user.put("me", me);
		user.put("host", host);
		user.put("update_time", update_time);
		return user;
	}

	/**
	 * Update row: uid, me, user_phone and host are absent, so an update keeps their stored values.
	 */
	private static ContentValues composeUpdateMLWValue(String user_name, String user_gender, String user_avatar, int allow_msg, int alert, String update_time)
	{
		ContentValues user = new ContentValues();
		user.put("user_name", user_name);
		user.put("user_gender", user_gender);
		user.put("user_avatar", user_avatar);
		user.put("allow_msg", allow_msg);
		user.put("alert", alert);
		user.put("update_time", update_time);
		return user;
	}

	/**
	 * Fallback chain: user.img (null counts as empty), then mlw_user.user_avatar, then
	 * mlw_user.user_gender lower-cased, then "m". Example: with no "user" row, and an "mlw_user"
	 * row with avatar "" and gender "F", the result is "f".
	 */
	public static String getUserImage(String name)
	{
		String image = "";
		Cursor cur = databaseRO.query(true, "user", new String[] { "img" }, "user_id=?", new String[] { String.valueOf(name) }, null, null, null, null);
		cur.moveToFirst();
		if (cur.getCount() > 0)
		{
			image = cur.isNull(0) ? "" : cur.getString(0);
		}
		if ("".equals(image))
		{
			cur.close();
			cur = databaseRO.query(true, "mlw_user", new String[] { "user_avatar", "user_gender" }, "uid=?", new String[] { String.valueOf(name) }, null, null, null, null);
			cur.moveToFirst();
			if (cur.getCount() > 0)
			{
				image = cur.getString(0);
				if ("".equals(image))
				{
					image = cur.getString(1).toLowerCase();
				}
			}
		}
		cur.close();
		if ("".equals(image))
		{
			image = "m";
		}
		return image;
	}

	/**
	 * Fills each entity's img from its sender id, with up to two queries per item. The passed
	 * entities are changed in place. The caller's own list is cleared, refilled in the same order
	 * and returned, not a new list.
	 */
	public static List<EALLChatEntity> getEntityWithImage(List<EALLChatEntity> list)
	{
		List<EALLChatEntity> entities = new ArrayList<EALLChatEntity>();
		for (int i = 0; i < list.size(); i++)
		{
			EALLChatEntity entity = list.get(i);
			entity.setImg(getUserImage(entity.getFrom()));
			entities.add(entity);
		}
		list.clear();
		list.addAll(entities);
		return list;
	}

	/**
	 * Matches searchText as a substring of user_id, nickname or pyname for the company, across all
	 * owning accounts. SQLite LIKE ignores ASCII case, and any % or _ in searchText act as
	 * wildcards. Results come back ordered by pyname, all unchecked.
	 */
	public static ArrayList<SideBarEntity> getSearchContacts(String searchText, String myid, String companyCode)
	{
		ArrayList<SideBarEntity> list = new ArrayList<SideBarEntity>();

		Cursor cur = databaseRO.query(true, "user", new String[] { "_id", "company", "user_id", "nickname", "pyname", "department", "user_tel", "dep_tel", "img", "gender" }, "company=? and (user_id like ? or nickname like ? or pyname like ?)", new String[] { companyCode, "%" + searchText + "%", "%" + searchText + "%", "%" + searchText + "%" }, null, null, "pyname asc", null);
		int rowcount = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++)
		{
			String name = cur.getString(2);
			String nickname = cur.getString(3);
			String pyname = cur.getString(4);
			String department = cur.getString(5);
			String user_tel = cur.getString(6);
			String dep_tel = cur.getString(7);
			String img = cur.getString(8);
			String letter = CN2Pinyin.getPinYinHeadChar(nickname);
			String gender = cur.getString(9);

			// Skips ids containing "#", ids without "_", and the caller's own id. For example,
			// "abc_lee" is kept, and the company-code row "abc" is dropped because it has no
			// underscore.
			if (name.contains("#") || !name.contains("_") || name.equals(myid))
			{
				cur.moveToNext();
				continue;

			}

			SideBarEntity sideBarEntity = new SideBarEntity();
			sideBarEntity.setPyname(pyname);
			sideBarEntity.setName(nickname);
			sideBarEntity.setLetter(letter);
			sideBarEntity.setDepartment(department);
			sideBarEntity.setTelephone(user_tel);
			sideBarEntity.setDep_tel(dep_tel);
			sideBarEntity.setUser_id(name);
			// A null img becomes "" here. The overload below passes it through unchanged.
			sideBarEntity.setAvatar(img == null ? "" : img);
			sideBarEntity.setChecked(false);
			sideBarEntity.setGender(gender);
			list.add(sideBarEntity);
			cur.moveToNext();
		}
		cur.close();
		return list;
	}

	/**
	 * Same filter as the overload above, but with no ORDER BY, so rows come back in SQLite's
	 * order. A contact whose user_id appears in curr is marked checked.
	 */
	public static List<SideBarEntity> getSearchContacts(String searchText, List<String> curr, String myid, String companyCode)
	{
		ArrayList<SideBarEntity> list = new ArrayList<SideBarEntity>();

		Cursor cur = databaseRO.query(true, "user", new String[] { "_id", "company", "user_id", "nickname", "pyname", "department", "user_tel", "dep_tel", "img", "gender" }, "company=? and (user_id like ? or nickname like ? or pyname like ?)", new String[] { companyCode, "%" + searchText + "%", "%" + searchText + "%", "%" + searchText + "%" }, null, null, null, null);
		int rowcount = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++)
		{
			String name = cur.getString(2);
			String nickname = cur.getString(3);
			String pyname = cur.getString(4);
			String department = cur.getString(5);
			String user_tel = cur.getString(6);
			String dep_tel = cur.getString(7);
			String img = cur.getString(8);
			String letter = CN2Pinyin.getPinYinHeadChar(nickname);
			String gender = cur.getString(9);

			if (name.contains("#") || !name.contains("_") || name.equals(myid))
			{
				cur.moveToNext();
				continue;

			}

			SideBarEntity sideBarEntity = new SideBarEntity();
			sideBarEntity.setPyname(pyname);
			sideBarEntity.setName(nickname);
			sideBarEntity.setLetter(letter);
			sideBarEntity.setDepartment(department);
			sideBarEntity.setTelephone(user_tel);
			sideBarEntity.setDep_tel(dep_tel);
			sideBarEntity.setUser_id(name);
			sideBarEntity.setAvatar(img);
			sideBarEntity.setGender(gender);

			// List.contains uses equals, so the match is exact and case-sensitive on user_id.
			if (curr.contains(name))
			{
				sideBarEntity.setChecked(true);
			} else
			{
				sideBarEntity.setChecked(false);
			}
			list.add(sideBarEntity);
			cur.moveToNext();
		}
		cur.close();
		return list;
	}

	/**
	 * pyname is built from user_id, not from the nickname as in the user table. The same objects
	 * are changed in place and collected into a new list.
	 */
	public static List<ContactEntity> addPYName(List<ContactEntity> contactList)
	{
		List<ContactEntity> newContacts = new ArrayList<ContactEntity>();
		for (ContactEntity contactEntity : contactList)
		{
			contactEntity.setPyname(CN2Pinyin.getPYFromCN(contactEntity.getUser_id()));
			newContacts.add(contactEntity);
		}
		return newContacts;
	}

	/**
	 * Inserts each of the four settings only when missing, as strings: vibrate "1", ringtone "0",
	 * ringtone_name a fixed default label, and letter_to_low "1". Stored values are never
	 * overwritten, so repeated calls keep the user's choices.
	 */
	public static void initSetting(String companyCode, String user_id)
	{
		// 震动,开启
		if (!existedSetting(companyCode, user_id, "vibrate"))
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put("company", companyCode);
			contentValues.put("user_id", user_id);
			contentValues.put("setting", "vibrate");
			contentValues.put("value", "1");
			database.insert("im_setting", null, contentValues);
		}
		// 铃声
		if (!existedSetting(companyCode, user_id, "ringtone"))
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put("company", companyCode);
			contentValues.put("user_id", user_id);
			contentValues.put("setting", "ringtone");
			contentValues.put("value", "0");
			database.insert("im_setting", null, contentValues);
		}
		// 铃声名称,默认
		if (!existedSetting(companyCode, user_id, "ringtone_name"))
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put("company", companyCode);
			contentValues.put("user_id", user_id);
			contentValues.put("setting", "ringtone_name");
			contentValues.put("value", "系统默认");
			database.insert("im_setting", null, contentValues);
		}
		// 更新本地数据库的id
		if (!existedSetting(companyCode, user_id, "letter_to_low"))
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put("company", companyCode);
			contentValues.put("user_id", user_id);
			contentValues.put("setting", "letter_to_low");
			contentValues.put("value", "1");
			database.insert("im_setting", null, contentValues);
			// This runs only in the call that inserts the letter_to_low marker, so it happens once
			// per company and user pair. The marker is written first, so a failure during the
			// rewrite will not trigger another attempt.
			updateLetterToLow();
		}
	}

	/**
	 * For each of six tables it reads every row, with no company or account filter. It then
	 * rewrites the id columns lower-cased, one update per row keyed by _id. Example: user_id
	 * "Abc_Lee" becomes "abc_lee", so later exact matches on ids see one case.
	 */
	private static void updateLetterToLow()
	{
		// 本地数据库user表
		Cursor cur = databaseRO.query(true, "user", new String[] { "_id", "user_id", "me" }, null, null, null, null, null, null);
		int rowcount = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++)
		{
			int id = cur.getInt(0);
			String user_id = cur.getString(1);
			String me = cur.getString(2);
			ContentValues values = new ContentValues();
			values.put("user_id", user_id.toLowerCase(Locale.getDefault()));
			values.put("me", me.toLowerCase(Locale.getDefault()));
			// id is an int read from the row, so concatenating it into the where clause needs no
			// quoting.
			database.update("user", values, "_id =" + id, null);
			cur.moveToNext();
		}
		cur.close();
		// 本地数据库room表
		cur = databaseRO.query(true, "room", new String[] { "_id", "groupid", "members" }, null, null, null, null, null, null);
		rowcount = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++)
		{
			int id = cur.getInt(0);
			String groupid = cur.getString(1);
			String members = cur.getString(2);
			ContentValues values = new ContentValues();
			values.put("groupid", groupid.toLowerCase(Locale.getDefault()));
			values.put("members", members.toLowerCase(Locale.getDefault()));
			database.update("room", values, "_id =" + id, null);
			cur.moveToNext();
		}
		cur.close();
		// 本地数据库conversation表
		cur = databaseRO.query(true, "conversation", new String[] { "_id", "me", "name" }, null, null, null, null, null, null);
		rowcount = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++)
		{
			int id = cur.getInt(0);
			String me = cur.getString(1);
			String name = cur.getString(2);
			ContentValues values = new ContentValues();
			values.put("me", me.toLowerCase(Locale.getDefault()));
			values.put("name", name.toLowerCase(Locale.getDefault()));
			database.update("conversation", values, "_id =" + id, null);
			cur.moveToNext();
		}
		cur.close();
		// 本地数据库room_member表
		cur = databaseRO.query(true, "room_member", new String[] { "_id", "groupid", "user_id" }, null, null, null, null, null, null);
		rowcount = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++)
		{
			int id = cur.getInt(0);
			String groupid = cur.getString(1);
			String user_id = cur.getString(2);
			ContentValues values = new ContentValues();
			values.put("groupid", groupid.toLowerCase(Locale.getDefault()));
			values.put("user_id", user_id.toLowerCase(Locale.getDefault()));
			database.update("room_member", values, "_id =" + id, null);
			cur.moveToNext();
		}
		cur.close();
		// 本地数据库im_setting表
		cur = databaseRO.query(true, "im_setting", new String[] { "_id", "user_id" }, null, null, null, null, null, null);
		rowcount = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++)
		{
			int id = cur.getInt(0);
			String setup_user_id = cur.getString(1);
			ContentValues values = new ContentValues();
			values.put("user_id", setup_user_id.toLowerCase());
			database.update("im_setting", values, "_id =" + id, null);
			cur.moveToNext();
		}
		cur.close();
		// 本地数据库message表
		cur = databaseRO.query(true, "message", new String[] { "_id", "me", "name" }, null, null, null, null, null, null);
		rowcount = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < rowcount; i++)
		{
			int id = cur.getInt(0);
			String me = cur.getString(1);
			String name = cur.getString(2);
			ContentValues values = new ContentValues();
			values.put("me", me.toLowerCase());
			values.put("name", name.toLowerCase());
			database.update("message", values, "_id =" + id, null);
			cur.moveToNext();
		}
		cur.close();
	}

	/**
	 * True when a row exists for the (company, user, setting) triple, whatever its value.
	 */
	private static boolean existedSetting(String companyCode, String user_id, String setting)
	{
		boolean result = false;
		Cursor cur = databaseRO.query(true, "im_setting", new String[] { "value" }, "company=? and user_id = ? and setting=?", new String[] { String.valueOf(companyCode), String.valueOf(user_id), String.valueOf(setting) }, null, null, null, null);
		cur.moveToFirst();
		if (cur.getCount() > 0)
		{
			result = true;
		}
		cur.close();
		return result;
	}

	/**
	 * Stores the int as text, for example 0 becomes "0". It only updates an existing row, so
	 * nothing is written until initSetting has created it.
	 */
	public static void setSettingVibrate(String companyCode, String user_id, int vibrate)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("value", vibrate + "");
		database.update("im_setting", contentValues, "company=? and user_id = ? and setting='vibrate'", new String[] { String.valueOf(companyCode), String.valueOf(user_id) });
	}

	/**
	 * Defaults to true when the row is missing. Only the exact text "1" gives true; "0" or any
	 * other value gives false.
	 */
	public static boolean getVibrate(String companyCode, String user_id)
	{
		boolean result = true;
		Cursor cur = databaseRO.query(true, "im_setting", new String[] { "value" }, "company=? and user_id = ? and setting='vibrate'", new String[] { String.valueOf(companyCode), String.valueOf(user_id) }, null, null, null, null);
		cur.moveToFirst();
		if (cur.getCount() > 0)
		{
			if ("1".equals(cur.getString(0)))
			{
				result = true;
			} else
			{
				result = false;
			}
		}
		cur.close();
		return result;
	}

	/**
	 * Update only: writes nothing if the ringtone row has not been created.
	 */
	public static void setSettingRingtone(String companyCode, String user_id, String ringtone)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("value", ringtone);
		database.update("im_setting", contentValues, "company=? and user_id = ? and setting='ringtone'", new String[] { String.valueOf(companyCode), String.valueOf(user_id) });
	}

	/**
	 * Returns the stored value, or "" when the row is missing. In that case it also inserts the
	 * default "0", but this call still returns "". For example, the first call returns "" and the
	 * next returns "0".
	 */
	public static String getRingtone(String companyCode, String user_id)
	{
		String result = "";
		Cursor cur = databaseRO.query(true, "im_setting", new String[] { "value" }, "company=? and user_id = ? and setting='ringtone'", new String[] { String.valueOf(companyCode), String.valueOf(user_id) }, null, null, null, null);
		cur.moveToFirst();
		if (cur.getCount() > 0)
		{
			result = cur.getString(0);
		}
		// The second check separates a missing row from a stored empty value. A stored "" is left
		// as it is, and no duplicate row is added.
		if ("".equals(result) && !existedSetting(companyCode, user_id, "ringtone"))
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put("company", companyCode);
			contentValues.put("user_id", user_id);
			contentValues.put("setting", "ringtone");
			contentValues.put("value", "0");
			database.insert("im_setting", null, contentValues);
		}
		cur.close();
		return result;
	}

	public static void setSettingRingtoneName(String companyCode, String user_id, String ringtoneName)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("value", ringtoneName);
		database.update("im_setting", contentValues, "company=? and user_id = ? and setting='ringtone_name'", new String[] { String.valueOf(companyCode), String.valueOf(user_id) });
	}

	/**
	 * Returns the stored name or "". On empty it seeds both ringtone and ringtone_name defaults if
	 * they are missing, yet this call still returns "".
	 */
	public static String getRingtoneName(String companyCode, String user_id)
	{
		String result = "";
		Cursor cur = databaseRO.query(true, "im_setting", new String[] { "value" }, "company=? and user_id = ? and setting='ringtone_name'", new String[] { String.valueOf(companyCode), String.valueOf(user_id) }, null, null, null, null);
		cur.moveToFirst();
		if (cur.getCount() > 0)
		{
			result = cur.getString(0);
		}
		cur.close();
		if ("".equals(result))
		{
			if (!existedSetting(companyCode, user_id, "ringtone"))
			{
				ContentValues contentValues = new ContentValues();
				contentValues.put("company", companyCode);
				contentValues.put("user_id", user_id);
				contentValues.put("setting", "ringtone");
				contentValues.put("value", "0");
				database.insert("im_setting", null, contentValues);
			}
			if (!existedSetting(companyCode, user_id, "ringtone_name"))
			{
				ContentValues contentValues = new ContentValues();
				contentValues.put("company", companyCode);
				contentValues.put("user_id", user_id);
				contentValues.put("setting", "ringtone_name");
				contentValues.put("value", "系统默认");
				database.insert("im_setting", null, contentValues);
			}
		}
		return result;
	}

	/**
	 * The filter is user_id only, so the row for that id is changed under every owning account.
	 */
	public static void updateAlert(String user_id, int alert)
	{
		ContentValues alertValue = new ContentValues();
		alertValue.put("alert", alert);
		database.update("user", alertValue, "user_id = ?", new String[] { String.valueOf(user_id) });
	}

	/**
	 * Returns 1 when no row matches. Otherwise it returns the first matching row's value under any
	 * account.
	 */
	public static int getAlert(String user_id)
	{
		int result = 1;
		Cursor cur = databaseRO.query(true, "user", new String[] { "alert" }, "user_id=?", new String[] { String.valueOf(user_id) }, null, null, null, null);
		cur.moveToFirst();
		if (cur != null && cur.getCount() > 0)
		{
			result = cur.getInt(0);
		}
		cur.close();
		return result;
	}

	/**
	 * Splits a comma list and joins each id's nickname with commas, for example "a,b" gives
	 * "NickA,NickB". Each id costs up to two queries. An empty input splits to one empty id and
	 * still does one lookup.
	 */
	public static String getContactNames(String members)
	{
		String result = "";
		String[] ids = members.split(",");
		for (int i = 0; i < ids.length; i++)
		{
			if (i < ids.length - 1)
			{
				result += getNickname(ids[i]) + ",";
			} else
			{
				result += getNickname(ids[i]);
			}
		}
		return result;
	}

	/**
	 * Answers by whether any contact row is stored under this company with this id as the owning
	 * account.
	 */
	public static boolean isEverLogined(String companyCode, String user_id)
	{
		boolean logined = true;
		Cursor cur = databaseRO.query(true, "user", new String[] { "_id" }, "company=? and me=?", new String[] { String.valueOf(companyCode), String.valueOf(user_id) }, null, null, null, null);
		if (cur.getCount() > 0)
		{
			cur.close();
		} else
		{
			cur.close();
			logined = false;
		}
		return logined;
	}

	/**
	 * Selects all columns and reads them by position, so indexes 1 to 7 depend on the table's
	 * declared column order. They are taken as uid, phone, name, gender, avatar, allow_msg and
	 * alert. Returns null when (uid, me) has no row.
	 */
	public static FMLUserEntity getMLWUser(String uid, String me)
	{
		FMLUserEntity entity = null;
		Cursor cur = databaseRO.query(true, "mlw_user", null, "uid=? and me=?", new String[] { String.valueOf(uid), String.valueOf(me) }, null, null, null, null);
		if (cur != null && cur.getCount() > 0)
		{
			cur.moveToFirst();
			entity = new FMLUserEntity();
			entity.setUser_im(cur.getString(1));
			entity.setUser_phone(cur.getString(2));
			entity.setUser_name(cur.getString(3));
			entity.setUser_gender(cur.getString(4));
			entity.setUser_avatar(cur.getString(5));
			entity.setAllow_msg(cur.getInt(6));
			entity.setAlert(cur.getInt(7));
			entity.setMe(me);
		} else
		{
			entity = null;
		}
		cur.close();
		return entity;
	}

	/**
	 * Upsert on (uid, me). An update keeps the stored phone and host. A new row always gets alert
	 * 1, whatever the entity holds. update_time is whole seconds as text, for example
	 * 1234567890123 ms gives "1234567890".
	 */
	public static void addOrUpdateMLWUser(FMLUserEntity entity)
	{
		String uid = entity.getUser_im();
		String me = entity.getMe();
		Cursor cur = databaseRO.query(true, "mlw_user", null, "uid=? and me=?", new String[] { String.valueOf(uid), String.valueOf(me) }, null, null, null, null);
		if (cur != null && cur.getCount() > 0)
		{
			cur.moveToFirst();
			ContentValues values = composeUpdateMLWValue(entity.getUser_name(), entity.getUser_gender(), entity.getUser_avatar(), entity.getAllow_msg(), entity.getAlert(), "" + System.currentTimeMillis() / 1000);
			database.update("mlw_user", values, "uid = ? and me=?", new String[] { String.valueOf(uid), String.valueOf(me) });
		} else
		{
			ContentValues values = composeInsertMLWValue(uid, entity.getUser_phone(), entity.getUser_name(), entity.getUser_gender(), entity.getUser_avatar(), entity.getAllow_msg(), 1, me, entity.getHost(), "" + System.currentTimeMillis() / 1000);
			database.insert("mlw_user", null, values);
		}
		cur.close();
	}

	/**
	 * Takes the host from the first "mlw_user" row for uid under any account, or returns "" when
	 * there is none.
	 */
	public static String getUserHost(String uid)
	{
		String host = "";
		Cursor cur = databaseRO.query(true, "mlw_user", new String[] { "host" }, "uid=?", new String[] { String.valueOf(uid) }, null, null, null, null);
		if (cur != null && cur.getCount() > 0)
		{
			cur.moveToFirst();
			host = cur.getString(0);
		}
		cur.close();
		return host;
	}
}
