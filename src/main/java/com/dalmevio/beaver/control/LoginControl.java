/*
 * Runs the account-side server calls for login, QR-code login, password change, settings sync,
 * sharing, phone lookup, updates and personal settings, and reports every outcome as a named
 * message through sendMessage instead of a return value. login stores the server's identity, URLs
 * and token in preferences and static EALLParameters fields. initSetting later reads those
 * preferences back, caches the downloaded configuration and signs in to the IM layer through
 * initData, so it depends on login having run first. updateAll repeats the configuration caching
 * without the IM sign-in. Results needed by a receiver are either put in a Bundle or stored in the
 * inherited mModel map under the key the receiver reads.
 */
package com.dalmevio.beaver.control;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.entity.AccountPersonalInfoEntity;
import com.dalmevio.beaver.entity.AnonymousStatusEntity;
import com.dalmevio.beaver.entity.GatherSettingEntity;
import com.dalmevio.beaver.entity.LoginResultEntity;
import com.dalmevio.beaver.entity.PhoneEntity;
import com.dalmevio.beaver.entity.PhoneLEntity;
import com.dalmevio.beaver.entity.TokenEntity;
import com.dalmevio.beaver.entity.UpdateEntity;
import com.dalmevio.beaver.module.api.UrlManager;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.im.interfaces.KFIMInterfaces;
import com.dalmevio.im.service.KFSettingsManager;
import com.dalmevio.im.utils.EALLParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited api, sharePreference, mModel, sendMessage, sendToastMessage and
 * dealWithException; the only state of its own is the scanned login code.
 */
public class LoginControl extends BaseControl {

    /**
     * Holds the code from the QR-code login flow; it is set only by scanLoginIn(String, int) with
     * step 1 and reused by the other two scanLoginIn overloads, which stay null until that call
     * has happened.
     */
    private String codeString;

    /**
     * Hands the callback proxy to BaseControl; nothing is returned to callers directly, so a
     * receiver must listen for the message names used below.
     */
    public LoginControl(MessageProxy mMethodCallBack) {
        super(mMethodCallBack);
    }

    /**
     * Passes the new password first and the old one second, in the same order api.editorPas takes
     * them; editSuccess is sent only when the call does not throw.
     */
    @AsynMethod
    public void modifityPas(String new_pass, String old_pass) {
        try {
            api.editorPas(new_pass, old_pass);
            sendMessage("editSuccess");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            // Sent in finally so the progress dialog is dismissed on both success and failure.
            sendMessage("dissmissDigCallBack");
        }
    }

    /**
     * Continues the scan login with the code saved by the step-1 call; okCallBack is sent only on
     * success, while the dismiss message is sent on every path.
     */
    @AsynMethod
    public void scanLoginIn(int step) {
        try {
            api.scanLoginIn(codeString, step);
            sendMessage("okCallBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("dissmissDigCallBack");
        }
    }

    /**
     * Same as the single-argument overload but also sends account and password with the stored
     * code, for a step that needs credentials.
     */
    @AsynMethod
    public void scanLoginIn(int step, String account, String password) {
        try {
            api.scanLoginIn(codeString, step, account, password);
            sendMessage("okCallBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("dissmissDigCallBack");
        }
    }

    /**
     * Starts or advances the scan login: only step 1 replaces the saved code, so a later call with
     * a different code and step 2 still uses the first code. Unlike the other overloads it sends
     * no okCallBack on success, only the dismiss message.
     */
    @AsynMethod
    public void scanLoginIn(String code, int step) {
        try {
            if (step == 1) {
                codeString = code;
            }
            api.scanLoginIn(codeString, step);
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("dissmissDigCallBack");
        }

    }

    /**
     * Logs in and persists the session: every value the server returns is written to preferences
     * before the URL and token setup runs, and loginBack with the whole result entity is sent only
     * if every step succeeds.
     */
    @AsynMethod
    public void login(final String compayCode, final String name,
                      final String passwd) {
        try {
            final LoginResultEntity loginResultEntity = api.login(compayCode,
                    passwd, name);
            // The compay_name, init_number and user_id keys written here are read again by
            // initData, so the key names must stay in step.
            SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
            eallSharePreferenceWrap.putString("compay_name", loginResultEntity
                    .getCompany_name());
            eallSharePreferenceWrap.putString("dept_name", loginResultEntity
                    .getDept_name());
            eallSharePreferenceWrap.putString("user_name", loginResultEntity
                    .getUser_name());
            eallSharePreferenceWrap.putString("user_phone", loginResultEntity
                    .getPhone());
            // The login inputs are kept under init_number, init_pass and init_user, separate from
            // the server-returned values above.
            eallSharePreferenceWrap.putString("init_number", compayCode);
            eallSharePreferenceWrap.putString("init_pass", passwd);
            eallSharePreferenceWrap.putString("init_user", name);
            loginResultEntity.getUser_id();
            eallSharePreferenceWrap.putString("user_id", loginResultEntity
                    .getUser_id());
            eallSharePreferenceWrap.putString("user_gender", loginResultEntity.getUser_gender());
            eallSharePreferenceWrap.putString("BEAVER_XMPP_DOMAIN", loginResultEntity.getBEAVER_XMPP_DOMAIN());
            eallSharePreferenceWrap.putString("BEAVER_XMPP_DOMAIN_PORT", loginResultEntity.getBEAVER_XMPP_DOMAIN_PORT());
            eallSharePreferenceWrap.putString("BEAVER_SHARE_URL", loginResultEntity.getBEAVER_SHARE_URL());
            eallSharePreferenceWrap.putString("BEAVER_FML_BASE_URL", loginResultEntity.getBEAVER_FML_BASE_URL());
            eallSharePreferenceWrap.putString("BEAVER_BASE_URL", loginResultEntity.getBEAVER_BASE_URL());
            // initUrl runs after the BEAVER_* preference keys are written, and updateCustomUrls
            // runs after both, so its overrides are the last writes this method makes to those
            // static fields.
            EALLParameters.initUrl();
            UrlManager.initTokenWithSeed(loginResultEntity.getApp_token());
            // A non-numeric port makes Integer.parseInt throw here; the preferences above stay
            // written, but anonymouse_phone, the data clear and loginBack are skipped and the
            // catch takes over.
            updateCustomUrls(loginResultEntity);

            eallSharePreferenceWrap.putString("anonymouse_phone", loginResultEntity.getAnonymous_call_number());
            // Clearing runs only after the new identity and URLs are stored, and before loginBack
            // reaches the receiver.
            getHelper().clearAllData();
            Bundle bundle = new Bundle();
            bundle.putSerializable("result", loginResultEntity);
            sendMessage("loginBack", bundle);
        } catch (Exception e) {
            // On failure the dialog is dismissed here; on success no dismiss message is sent by
            // this method.
            dealWithException(e);
            sendMessage("dissmissDigCallBack");
        }
    }

    /**
     * Copies each server value into the static EALLParameters field only when it is non-empty, so
     * an empty or missing value keeps the field as it was; e.g. a port of "5222" becomes the int
     * 5222, while an empty port leaves IM_PORT unchanged.
     */
    private void updateCustomUrls(LoginResultEntity resultEntity) {
        if (!IsNullOrEmpty.isEmpty(resultEntity.getBEAVER_XMPP_DOMAIN())) {
            EALLParameters.IM_HOST = resultEntity.getBEAVER_XMPP_DOMAIN();
        }
        if (!IsNullOrEmpty.isEmpty(resultEntity.getBEAVER_XMPP_DOMAIN_PORT())) {
            EALLParameters.IM_PORT = Integer.parseInt(resultEntity.getBEAVER_XMPP_DOMAIN_PORT());
        }
        if (!IsNullOrEmpty.isEmpty(resultEntity.getBEAVER_SHARE_URL())) {
            EALLParameters.BEAVER_SHARE_URL = resultEntity.getBEAVER_SHARE_URL();
        }
        if (!IsNullOrEmpty.isEmpty(resultEntity.getBEAVER_BASE_URL())) {
            EALLParameters.BEAVER_BASE_URL = resultEntity.getBEAVER_BASE_URL();
        }
        if (!IsNullOrEmpty.isEmpty(resultEntity.getBEAVER_FML_BASE_URL())) {
            EALLParameters.BEAVER_FML_BASE_URL = resultEntity.getBEAVER_FML_BASE_URL();
        }

    }

    /**
     * Exchanges the ticket and code for a TokenEntity and sends it under the key "token" with
     * verifyBack; failures go only to dealWithException, with no dismiss message.
     */
    @AsynMethod
    public void verifyCode(String ticket, String code) {
        try {
            TokenEntity tokenEntity = api.verifyCode(ticket, code);
            Bundle bundle = new Bundle();
            bundle.putSerializable("token", tokenEntity);
            sendMessage("verifyBack", bundle);
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    /**
     * Asks the server to resend the code; success sends nothing, so only failures produce a
     * message.
     */
    @AsynMethod
    public void resendCode(String ticket, String sender) {
        try {
            api.resendCode(ticket, sender);
        } catch (DalmevioServiceException ese) {

            // The service exception's message is treated as a JSON body; e.g. {"code":-143} sends
            // "back", {"code":5} toasts the raw text, and text that is not JSON also toasts the
            // raw text via the JSONException branch.
            String resultString = ese.getMessage();
            try {
                JSONObject jo = new JSONObject(resultString);
                if (jo.has("code") && jo.optInt("code") == -143) {
                    sendMessage("back");
                } else {
                    sendToastMessage(resultString);
                }
            } catch (JSONException e) {
                sendToastMessage(resultString);
            }
        } catch (Exception e) {
            // Declared after the DalmevioServiceException catch so that only other exceptions
            // reach the generic handler.
            dealWithException(e);
        }
    }

    /**
     * Downloads contacts, filter and house/client configuration since the stored prefetch_ver
     * (empty on first run), caches them in preferences, then rebuilds the local IM user data
     * through initData; saveSettingCallBack follows either the no-data path or a full successful
     * run.
     */
    @AsynMethod
    public void initSetting(Context context) {
        try {
            JSONObject contactsAndFilterJB = api.getSettingJSON(sharePreference.getString("prefetch_ver", ""));
            if (contactsAndFilterJB == null || "".equals(contactsAndFilterJB.toString())) {
                sendMessage("saveSettingCallBack");
            } else {
                JSONArray jsonArray = contactsAndFilterJB.optJSONArray("contacts");
                JSONObject jsonObject = contactsAndFilterJB.optJSONObject("filter");
                // getString and getBoolean throw JSONException when these keys are absent, which
                // aborts the whole sync into the catch before anything below is stored; the opt*
                // reads above simply yield null instead.
                String contactsVersion = contactsAndFilterJB.getString("contacts_version");
                boolean enableExtensionNumber = contactsAndFilterJB.getBoolean("enable_extension_number");
                // The new prefetch_ver is saved so the next initSetting or updateAll call only
                // asks for changes after this version.
                String prefetch_ver = contactsAndFilterJB.getString("prefetch_ver");
                JSONObject configJo = contactsAndFilterJB.optJSONObject("config");
                JSONObject companyInfoJo = contactsAndFilterJB.optJSONObject("company_info");
                if (companyInfoJo != null) {
                    sharePreference.putString("company_info_city_name", companyInfoJo.optString("city_name"));
                    sharePreference.putString("company_info_id", companyInfoJo.optString("company_id"));
                    sharePreference.putString("company_info_version", companyInfoJo.optString("version"));
                }
                if (jsonArray != null) {
                    sharePreference.putJSONArray("contact", jsonArray);
                }
                if (jsonObject != null) {
                    sharePreference.putJSONObject("filter", jsonObject);
                }
                if (contactsVersion != null) {
                    sharePreference.putString("cont_ver", contactsVersion);
                }
                sharePreference.putBoolean("enable_extension_number", enableExtensionNumber);
                if (prefetch_ver != null) {
                    sharePreference.putString("prefetch_ver", prefetch_ver);
                }

                // House and client settings are stored under parallel house_ and client_ prefixes;
                // the client block has no report_type or image_position entries.
                if (configJo != null) {
                    JSONObject houseJo = configJo.optJSONObject("house");
                    JSONObject clientJo = configJo.optJSONObject("client");
                    if (houseJo != null) {
                        JSONObject status_map = houseJo.optJSONObject("status_map");
                        JSONArray purpose = houseJo.optJSONArray("purpose");
                        JSONObject recommend_tag = houseJo.optJSONObject("recommend_tag");
                        JSONArray report_types = houseJo.optJSONArray("report_type");
                        JSONArray appellations = houseJo.optJSONArray("appellation");
                        JSONArray tel_descs = houseJo.optJSONArray("tel_desc");
                        JSONArray image_positions = houseJo.optJSONArray("image_position");
                        JSONObject follow_type = houseJo.optJSONObject("follow_type");
                        JSONArray newJa = houseJo.optJSONArray("new");
                        // A missing has_add_privilege throws here after the top-level keys above
                        // are already stored, so a failure can leave preferences partly updated.
                        boolean has_add_privilege = houseJo.getBoolean("has_add_privilege");
                        sharePreference.putJSONObject("house_status_map", status_map);
                        sharePreference.putJSONArray("house_purpose", purpose);
                        sharePreference.putJSONObject("house_recommend_tag", recommend_tag);
                        sharePreference.putJSONArray("house_report_type", report_types);
                        sharePreference.putJSONArray("house_appellation", appellations);
                        sharePreference.putJSONArray("house_tel_desc", tel_descs);
                        sharePreference.putJSONArray("house_image_position",
                                image_positions);
                        // follow_type is split into two preference keys, one from its "rent" array
                        // and one from its "sale" array; when follow_type is absent, neither key
                        // is touched and any earlier values remain.
                        if (follow_type != null) {
                            sharePreference.putJSONArray("house_rent_follow_type",
                                    follow_type.optJSONArray("rent"));
                            sharePreference.putJSONArray("house_sale_follow_type",
                                    follow_type.optJSONArray("sale"));
                        }
                        sharePreference.putJSONArray("house_new", newJa);
                        sharePreference.putBoolean("house_has_add_privilege", has_add_privilege);
                    }
                    if (clientJo != null) {
                        JSONObject status_map = clientJo.optJSONObject("status_map");
                        JSONArray purpose = clientJo.optJSONArray("purpose");
                        JSONObject recommend_tag = clientJo.optJSONObject("recommend_tag");
                        JSONArray appellations = clientJo.optJSONArray("appellation");
                        JSONArray tel_descs = clientJo.optJSONArray("tel_desc");
                        JSONObject follow_type = clientJo.optJSONObject("follow_type");
                        JSONArray newJa = clientJo.optJSONArray("new");
                        boolean has_add_privilege = clientJo.getBoolean("has_add_privilege");
                        sharePreference.putJSONObject("client_status_map", status_map);
                        sharePreference.putJSONArray("client_purpose", purpose);
                        sharePreference.putJSONObject("client_recommend_tag", recommend_tag);
                        sharePreference.putJSONArray("client_appellation", appellations);
                        sharePreference.putJSONArray("client_tel_desc", tel_descs);
                        if (follow_type != null) {
                            sharePreference.putJSONArray("client_rent_follow_type",
                                    follow_type.optJSONArray("rent"));
                            sharePreference.putJSONArray("client_sale_follow_type",
                                    follow_type.optJSONArray("sale"));
                        }
                        sharePreference.putJSONArray("client_new", newJa);
                        sharePreference.putBoolean("client_has_add_privilege", has_add_privilege);
                    }
                }

                // Receives the contacts array, which may be null when the response has none; any
                // exception thrown inside initData is handled by this method's catch.
                initData(jsonArray, context);
                sendMessage("saveSettingCallBack");
            }
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("dissmissDigCallBack");
        }
    }

    public void initData(JSONArray jsonArray, Context context) {
        String init_company = sharePreference.getString("compay_name", "");
        String company_code = sharePreference.getString("init_number", "");
        String user_id = sharePreference.getString("user_id", "");

        // IM credentials are derived from the user id; e.g. user_id "AB12" gives username "ab12"
        // and password "pass_ab12", the same pair passed to KFIMInterfaces.login at the end.
        KFSettingsManager.getSettingsManager(context).setUsername(user_id.toLowerCase());
        KFSettingsManager.getSettingsManager(context).setPassword("pass_" + user_id.toLowerCase());
        EALLUserHelper eallUserHelper = EALLUserHelper.getUserHelper(context);

        // A returning user needs both an existing user record for the company and an earlier login
        // for this user id; otherwise the first-time branch runs.
        boolean isEverLogin = eallUserHelper.isEverLogined(company_code, user_id);
        if (eallUserHelper.haveUser(company_code) && isEverLogin) {
            eallUserHelper.updateUsers(company_code, jsonArray, user_id);
            eallUserHelper.initSetting(company_code, user_id);
            // Returning users get their saved vibrate and ringtone choices copied back into
            // preferences.
            sharePreference.putBoolean("vibrate", eallUserHelper.getVibrate(company_code, user_id));
            sharePreference.putString("ringtone", eallUserHelper.getRingtone(company_code, user_id));
            sharePreference.putString("ringtone_name", eallUserHelper.getRingtoneName(company_code, user_id));
        } else {
            eallUserHelper.updateUsers(company_code, jsonArray, user_id);
            // First-time setup creates the admin, company, settings, conversation and message
            // records in this order, looking up the nickname only after updateUsers has stored the
            // contacts.
            eallUserHelper.initAdmin(company_code, user_id);
            eallUserHelper.initCompany(company_code, init_company, user_id);
            eallUserHelper.initSetting(company_code, user_id);
            String nickname = eallUserHelper.getNickname(user_id);
            KFConversationHelper.getConversationHelper(context).initConversation(company_code, init_company, nickname);
            KFMessageHelper.getMessageHelper(context).initMessage(nickname, company_code);
            sharePreference.putBoolean("vibrate", true);
            // "0" is the value getCurrentRingtoneUri maps to the default notification sound, so
            // new users start with that sound and vibration on.
            sharePreference.putString("ringtone", "0");
            sharePreference.putString("ringtone_name", "系统默认");
        }
        KFIMInterfaces.login(context, user_id.toLowerCase(), "pass_" + user_id.toLowerCase());
    }

    /**
     * Reports success with shareBack and always hides the progress dialog in finally, even when
     * the share fails.
     */
    @AsynMethod
    public void shareToWeiBo(String share_id, String type, String access_token, String uid, String taskId) {
        try {
            api.shareToWeibo(share_id, type, access_token, uid, taskId);
            sendMessage("shareBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("hideProgressDialog");
        }
    }

    /**
     * Makes the same share call as shareBack with empty trailing arguments, but sends no message
     * at all; a failure is only printed to standard output.
     */
    @AsynMethod
    public void createShare(String house_ids, String type, String agent_ids) {
        try {
            api.share(house_ids, type, agent_ids, "", "");
        } catch (Exception e) {
            System.out.println("shareBackError");
        }
    }

    /**
     * Sends the phone list under the key "date" with getPhoneBack; the Bundle(1) capacity matches
     * its single entry, and dismissCallBack is sent on every path.
     */
    @AsynMethod
    public void lookPhone(String ids, String type) {
        try {
            ArrayList<PhoneLEntity> dateArrayList = api.lookPhone(ids, type);
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("date", dateArrayList);
            sendMessage("getPhoneBack",bundle);
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("dismissCallBack");
        }
    }

    /**
     * Mirrors lookPhone for one client, sending a single PhoneEntity under "phone" with
     * getPhoneCallBack and dismissCallBack in finally.
     */
    @AsynMethod//获取客户电话的单独调用的接口。
    public void getClientPhone(String client_id, String type){
        try{
            PhoneEntity phoneEntity=api.getClientPhone(client_id, type);
            Bundle bundle=new Bundle(1);
            bundle.putSerializable("phone",phoneEntity);
            sendMessage("getPhoneCallBack",bundle);
        }catch (Exception e){
            dealWithException(e);
        } finally {
            sendMessage("dismissCallBack");
        }
    }

    /**
     * Same server call as createShare, but failures go through dealWithException; success sends no
     * message.
     */
    @AsynMethod
    public void shareBack(String type, String house_ids, String agent_ids) {
        try {
            api.share(house_ids, type, agent_ids, "", "");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    /**
     * Parses the update response with fastjson: when it contains an "update" object, its url and
     * version are sent with updateBack; otherwise a toast reports that no newer version was found.
     */
    @AsynMethod
    public void checkUpdate() {
        try {
            String result = api.checkUpdate();
            com.alibaba.fastjson.JSONObject json = JSON
                    .parseObject(result);
            if (json.containsKey("update")) {
                UpdateEntity updateEntity = JSON.parseObject(
                        json.getString("update"), UpdateEntity.class);
                Bundle bundle = new Bundle(1);
                bundle.putString("url", updateEntity.getUrl());
                bundle.putString("version", updateEntity.getVersion());
                sendMessage("updateBack", bundle);
            } else {
                sendToastMessage("没有发现更新的版本");
            }

        } catch (Exception e) {
            dealWithException(e);
        }
    }

    /**
     * A manual resync that repeats initSetting's caching but only refreshes the user list through
     * updateUsers, without the IM credential setup or sign-in that initData performs.
     */
    @AsynMethod
    public void updateAll(Context context) {
        try {
            JSONObject contactsAndFilterJB = api.getSettingJSON(sharePreference.getString("prefetch_ver", ""));
            // When the server has nothing newer than the stored prefetch_ver, only the "数据已同步"
            // toast is shown and no updateAllCallBack is sent.
            if (contactsAndFilterJB == null || "".equals(contactsAndFilterJB.toString())) {
                sendToastMessage("数据已同步");
            } else {
                String company_code = sharePreference.getString("init_number", "");
                String user_id = sharePreference.getString("user_id", "");
                EALLUserHelper eallUserHelper = EALLUserHelper.getUserHelper(
                        context);
                JSONArray jsonArray = contactsAndFilterJB.optJSONArray("contacts");
                JSONObject jsonObject = contactsAndFilterJB.optJSONObject("filter");
                // As in initSetting, a missing required key throws here; in this method every
                // failure type ends in the same "同步失败" toast rather than dealWithException.
                String contactsVersion = contactsAndFilterJB.getString("contacts_version");
                boolean enableExtensionNumber = contactsAndFilterJB.getBoolean("enable_extension_number");
                String prefetch_ver = contactsAndFilterJB.getString("prefetch_ver");
                JSONObject configJo = contactsAndFilterJB.optJSONObject("config");
                JSONObject companyInfoJo = contactsAndFilterJB.optJSONObject("company_info");
                if (companyInfoJo != null) {
                    sharePreference.putString("company_info_city_name", companyInfoJo.optString("city_name"));
                    sharePreference.putString("company_info_id", companyInfoJo.optString("company_id"));
                    sharePreference.putString("company_info_version", companyInfoJo.optString("version"));
                }
                if (jsonArray != null) {
                    sharePreference.putJSONArray("contact", jsonArray);
                }
                if (jsonObject != null) {
                    sharePreference.putJSONObject("filter", jsonObject);
                }

                if (contactsVersion != null) {
                    sharePreference.putString("cont_ver", contactsVersion);
                }

                sharePreference.putBoolean("enable_extension_number", enableExtensionNumber);

                if (prefetch_ver != null) {
                    sharePreference.putString("prefetch_ver", prefetch_ver);
                }

                if (configJo != null) {
                    JSONObject houseJo = configJo.optJSONObject("house");
                    JSONObject clientJo = configJo.optJSONObject("client");
                    if (houseJo != null) {
                        JSONObject status_map = houseJo.optJSONObject("status_map");
                        JSONArray purpose = houseJo.optJSONArray("purpose");
                        JSONObject recommend_tag = houseJo.optJSONObject("recommend_tag");
                        JSONArray report_types = houseJo.optJSONArray("report_type");
                        JSONArray appellations = houseJo.optJSONArray("appellation");
                        JSONArray tel_descs = houseJo.optJSONArray("tel_desc");
                        JSONArray image_positions = houseJo.optJSONArray("image_position");
                        JSONObject follow_type = houseJo.optJSONObject("follow_type");
                        JSONArray newJa = houseJo.optJSONArray("new");
                        boolean has_add_privilege = houseJo.getBoolean("has_add_privilege");
                        sharePreference.putJSONObject("house_status_map", status_map);
                        sharePreference.putJSONArray("house_purpose", purpose);
                        sharePreference.putJSONObject("house_recommend_tag", recommend_tag);
                        sharePreference.putJSONArray("house_report_type", report_types);
                        sharePreference.putJSONArray("house_appellation", appellations);
                        sharePreference.putJSONArray("house_tel_desc", tel_descs);
                        sharePreference.putJSONArray("house_image_position",
                                image_positions);
                        if (follow_type != null) {
                            sharePreference.putJSONArray("house_rent_follow_type",
                                    follow_type.optJSONArray("rent"));
                            sharePreference.putJSONArray("house_sale_follow_type",
                                    follow_type.optJSONArray("sale"));
                        }
                        sharePreference.putJSONArray("house_new", newJa);
                        sharePreference.putBoolean("house_has_add_privilege", has_add_privilege);
                    }
                    if (clientJo != null) {
                        JSONObject status_map = clientJo.optJSONObject("status_map");
                        JSONArray purpose = clientJo.optJSONArray("purpose");
                        JSONObject recommend_tag = clientJo.optJSONObject("recommend_tag");
                        JSONArray appellations = clientJo.optJSONArray("appellation");
                        JSONArray tel_descs = clientJo.optJSONArray("tel_desc");
                        JSONArray newJa = clientJo.optJSONArray("new");
                        JSONObject follow_type = clientJo.optJSONObject("follow_type");
                        boolean has_add_privilege = clientJo.getBoolean("has_add_privilege");
                        sharePreference.putJSONObject("client_status_map", status_map);
                        sharePreference.putJSONArray("client_purpose", purpose);
                        sharePreference.putJSONObject("client_recommend_tag", recommend_tag);
                        sharePreference.putJSONArray("client_appellation", appellations);
                        sharePreference.putJSONArray("client_tel_desc", tel_descs);
                        if (follow_type != null) {
                            sharePreference.putJSONArray("client_rent_follow_type",
                                    follow_type.optJSONArray("rent"));
                            sharePreference.putJSONArray("client_sale_follow_type",
                                    follow_type.optJSONArray("sale"));
                        }
                        sharePreference.putJSONArray("client_new", newJa);
                        sharePreference.putBoolean("client_has_add_privilege", has_add_privilege);
                        Log.e("sps","LoginControl updateAll:"+has_add_privilege);
                    }
                }
                // Runs after all preference writes, so updateAllCallBack is sent only when both
                // the cache and the user list have been updated.
                eallUserHelper.updateUsers(company_code, jsonArray, user_id);
                sendMessage("updateAllCallBack");
            }
        } catch (DalmevioServiceException e) {
            sendToastMessage("同步失败");
        } catch (DalmevioJSONException e) {
            sendToastMessage("同步失败");
        } catch (Exception e) {
            sendToastMessage("同步失败");
        } finally {
            // dismissAnimation is sent on every path, including the "数据已同步" and failure toasts.
            sendMessage("dismissAnimation");
        }
    }

    /**
     * The server is updated first; the local preference, the show flag and the model entry under
     * "number" change only if that call succeeds, so a failure leaves the old number in place.
     */
    @AsynMethod
    public void saveAnonymousPhone(String phone) {
        try {
            api.saveAnonymouseNumber(phone);
            // Uses the same anonymouse_phone key that login fills from the server's anonymous
            // number.
            sharePreference.putString("anonymouse_phone", phone);
            sharePreference.putBoolean("anonymouse_show", true);
            mModel.put(new ModelMap.GString("number"), phone);
            sendMessage("savePhoneBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    /**
     * Puts the status entity in the model under "status"; on failure it sends failCallBack in
     * addition to the generic exception handling.
     */
    @AsynMethod
    public void getAnonymousStatus() {
        try {
            AnonymousStatusEntity statusEntity = api.getAnonymousStatus();
            mModel.put(new ModelMap.GString("status"), statusEntity);
            sendMessage("getAnonymousStatusCallBack");
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("failCallBack");
        }

    }

    /**
     * Maps the stored ringtone preference to a Uri: "0" selects the default notification sound,
     * "-1" gives a null Uri, and any other value, including the default when the key is absent, is
     * parsed as a Uri string.
     */
    @AsynMethod
    public void getCurrentRingtoneUri() {
        Uri uri;
        String currentRingtone = this.sharePreference.getString("ringtone", "");
        if ("0".equals(currentRingtone)) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else if ("-1".equals(currentRingtone)) {
            uri = null;
        } else {
            uri = Uri.parse(currentRingtone);
        }
        // The receiver of getCurrentRingtoneCallBack reads the result from the model under "uri",
        // not from a Bundle.
        mModel.put(new ModelMap.GString("uri"), uri);
        sendMessage("getCurrentRingtoneCallBack");
    }

    /**
     * Sends only the notify setting to the server; success produces no message, and failure goes
     * through dealWithException.
     */
    @AsynMethod(methodType = AsynMethod.ArgeType.atom)
    public void saveGatherNotify(String notify) {
        try {
            this.api.saveGatherSettingNotify(notify);
        } catch (Exception e) {
            dealWithException(e);
        }

    }

    /**
     * Stores only the entity's notify value in the model under "notify" before sending
     * getGatherCallback.
     */
    @AsynMethod
    public void getGatherSetting() {
        try {
            GatherSettingEntity entity = this.api.getGatherSetting();
            mModel.put(new ModelMap.GString("notify"), entity.getNotify());
            sendMessage("getGatherCallback");
        } catch (Exception e) {
            dealWithException(e);
        }


    }

    /**
     * Stores the entity under the integer key 1 rather than a GString key, so the receiver of
     * getEntitySuccessCallBack must read it with that same key.
     */
    @AsynMethod
    public void getPersonalInfo() {
        try {
            AccountPersonalInfoEntity entity = this.api.getPersonalInfo();
            mModel.put(1, entity);
            sendMessage("getEntitySuccessCallBack");
        } catch (Exception e) {
            e.printStackTrace();
            dealWithException(e);
        }

    }

    /**
     * Sends setWorkStatusSuccessCallBack or setWorkStatusFailCallBack so the caller can tell the
     * outcome; the fail message follows the generic exception handling.
     */
    @AsynMethod
    public void setWorkStatus(int status) {
        try {
            this.api.setWorkStatus(status);
            sendMessage("setWorkStatusSuccessCallBack");
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("setWorkStatusFailCallBack");
        }
    }
}
