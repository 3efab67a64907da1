/*
 * Instance facade over EALLUserDatabase's static methods for colleague records and per-user
 * notification settings. Contact sync arrives either as entity objects or as an org.json array.
 * Both are turned into a fastjson array and handed to syn, which deletes the rows for the company
 * and current account and then re-adds each contact, with missing optional fields left blank.
 * initAdmin and initCompany insert fixed pseudo-contacts through the same addUser path.
 */
package com.dalmevio.im.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.entity.ContactEntity;
import com.dalmevio.beaver.entity.SideBarEntity;
import com.dalmevio.im.ui.entity.FMLUserEntity;
import com.dalmevio.im.ui.entity.UserEntity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用于操作同事（user）表，单例，转给 EALLUserDatabase 的静态方法
 */
public class EALLUserHelper {
	/** 系统助手账号，欢迎消息由它发出 */
	private static final String ADMIN_ID = "fumeilai";

	private static EALLUserHelper userHelper = null;

	private EALLUserHelper(Context context) {
		new EALLUserDatabase(context);
	}

	/**
	 * Created lazily, so the first caller's Context is the one passed to EALLUserDatabase, and
	 * Context arguments on later calls are ignored.
	 */
	public static EALLUserHelper getUserHelper(Context context) {
		if (null == userHelper) {
			userHelper = new EALLUserHelper(context);
		}
		return userHelper;
	}

	public boolean haveUser(String company) {
		return EALLUserDatabase.haveUser(company);
	}

	public boolean isEverLogined(String companyCode, String user_id) {
		return EALLUserDatabase.isEverLogined(companyCode, user_id);
	}

	public void SynContacts(List<ContactEntity> contacts, String companyCode, String me) {
		// Serializes the entities and parses them back so syn reads them by JSON key, the same way
		// as server arrays. Entities must therefore serialize with keys such as user_id and
		// user_name.
		syn(JSON.parseArray(JSON.toJSONString(contacts)), companyCode, me);
	}

	public void updateUsers(String companyCode, JSONArray contacts, String me) {
		// A null array leaves existing rows untouched, whereas an empty array still reaches syn
		// and clears them.
		if (contacts != null) {
			syn(JSON.parseArray(contacts.toString()), companyCode, me);
		}
	}

	/**
	 * 用服务器给的同事列表替换本公司本账号下的同事
	 */
	private void syn(com.alibaba.fastjson.JSONArray contacts, String companyCode, String me) {
		// Deleting first makes this a full replacement: a colleague missing from the new list
		// disappears, and an empty list leaves none for this company and account.
		EALLUserDatabase.deleteUsers(companyCode, me);
		for (int i = 0; i < contacts.size(); i++) {
			JSONObject c = contacts.getJSONObject(i);
			// user_id and user_name are passed as they are and may be null if the key is missing;
			// the other six fields go through str and become empty strings.
			EALLUserDatabase.addUser(companyCode, c.getString("user_id"), c.getString("user_name"), str(c, "department"),
					str(c, "user_tel"), str(c, "dep_tel"), str(c, "img"), str(c, "gender"), me);
		}
	}

	/**
	 * Turns the null that getString gives for a missing key into an empty string.
	 */
	private static String str(JSONObject c, String key) {
		String v = c.getString(key);
		return v == null ? "" : v;
	}

	public void initAdmin(String companyCode, String me) {
		// Stores the assistant account under the given company and account with every optional
		// field blank.
		EALLUserDatabase.addUser(companyCode, ADMIN_ID, "消息助手", "", "", "", "", "", me);
	}

	/**
	 * 公司通知账号（公司代码）和新房报备账号（公司代码_newhouse）
	 */
	public void initCompany(String companyCode, String companyName, String me) {
		// Adds two pseudo-contacts per company: one whose user id is the company code itself and
		// one with the suffix, so company code A01 gives A01 and A01_newhouse.
		EALLUserDatabase.addUser(companyCode, companyCode, companyName, "", "", "", "", "", me);
		EALLUserDatabase.addUser(companyCode, companyCode + "_newhouse", "新房报备", "", "", "", "", "", me);
	}

	public void initSetting(String companyCode, String user_id) {
		EALLUserDatabase.initSetting(companyCode, user_id);
	}

	public boolean getVibrate(String companyCode, String user_id) {
		return EALLUserDatabase.getVibrate(companyCode, user_id);
	}

	public void setSettingVibrate(String companyCode, String user_id, int vibrate) {
		EALLUserDatabase.setSettingVibrate(companyCode, user_id, vibrate);
	}

	public String getRingtone(String companyCode, String user_id) {
		return EALLUserDatabase.getRingtone(companyCode, user_id);
	}

	public void setSettingRingtone(String companyCode, String user_id, String ringtone) {
		EALLUserDatabase.setSettingRingtone(companyCode, user_id, ringtone);
	}

	public String getRingtoneName(String companyCode, String user_id) {
		return EALLUserDatabase.getRingtoneName(companyCode, user_id);
	}

	public void setSettingRingtoneName(String companyCode, String user_id, String ringtoneName) {
		EALLUserDatabase.setSettingRingtoneName(companyCode, user_id, ringtoneName);
	}

	public void addOrUpdate(String company, String name, String nickname, String department, String user_tel,
			String dep_tel, String img, String gender, String me) {
		EALLUserDatabase.addUser(company, name, nickname, department, user_tel, dep_tel, img, gender, me);
	}

	public boolean containsUser(String name, String me) {
		return EALLUserDatabase.containsUser(name, me);
	}

	public ArrayList<UserEntity> getAllUser(String companyCode, String me) {
		return EALLUserDatabase.getFullDatabase(companyCode, me);
	}

	public UserEntity getUser(String user_id) {
		return EALLUserDatabase.getUser(user_id);
	}

	public String getNickname(String name) {
		return EALLUserDatabase.getNickname(name);
	}

	public String getGender(String name) {
		return EALLUserDatabase.getGender(name);
	}

	public String getUserImage(String name) {
		return EALLUserDatabase.getUserImage(name);
	}

	public String getUserHost(String uid) {
		return EALLUserDatabase.getUserHost(uid);
	}

	public String getContactNames(String members) {
		return EALLUserDatabase.getContactNames(members);
	}

	public ArrayList<SideBarEntity> getSearchContacts(String searchText, String companyCode) {
		// The current account comes from the shared preference user_id, defaulting to an empty
		// string, rather than from a parameter as in the other methods.
		return EALLUserDatabase.getSearchContacts(searchText, new SharePreferenceWrap().getString("user_id", ""), companyCode);
	}

	public void updateAlert(String user_id, int alert) {
		EALLUserDatabase.updateAlert(user_id, alert);
	}

	public boolean isAlert(String user_id) {
		// Only a stored value of exactly 1 counts as alert on; 0 or any other value reads as off.
		return EALLUserDatabase.getAlert(user_id) == 1;
	}

	public FMLUserEntity getMLWUser(String uid, String me) {
		return EALLUserDatabase.getMLWUser(uid, me);
	}

	public void addOrUpdateMLWUser(FMLUserEntity entity) {
		EALLUserDatabase.addOrUpdateMLWUser(entity);
	}
}
