/*
 * Builds request URLs for two backend hosts. Each public method joins a host constant, an endpoint
 * path and a query string that starts with a token parameter and continues with device and app
 * parameters encoded once in the constructor. Paths on HOST carry the session token as token=,
 * paths on HOST_FML carry a second token as c_t=, and the login and code paths carry no token at
 * all. Both tokens live in static fields that static setters fill and that are reloaded from
 * SharePreferenceWrap while they are null. A UrlManager must be constructed before
 * initTokenWithSeed or checkTokenFml runs, unless checkToken has already run, because those two
 * read the shared preference wrapper that the constructor creates.
 */
package com.dalmevio.beaver.module.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.module.exception.DalmevioNetworkDisableException;
import com.dalmevio.beaver.shareprefrence.AccountSharePreference;
import com.dalmevio.beaver.util.DeviceUuidFactory;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.im.utils.EALLParameters;
import com.orhanobut.logger.Logger;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 类说明 接口URL
 */
public class UrlManager {

    /**
     * Session token for HOST paths, sent as token=. Null means not yet loaded, so checkToken reads
     * the "token" preference on the next URL build. It is static, so every UrlManager instance
     * shares it.
     */
    private static String mToken;
    /**
     * Token for HOST_FML paths, sent as c_t=. While it is null, checkTokenFml reloads it from the
     * "token_fml" preference, which in this class only initTokenWithSeed writes.
     */
    private static String mTokenFml;
    private static AccountSharePreference accountSharePreference;

    /**
     * Pre-encoded shared query, built once in the constructor and appended unchanged to every URL
     * that goes through getCommon. A later change to the version, channel or screen density does
     * not show up here until a new instance is constructed.
     */
    private String mCommon;
    /**
     * App version name, or "" when the package lookup fails. It must be assigned before
     * getChowSecret runs, because the secret hashes it.
     */
    private String mVersion;
    /**
     * Device id from DeviceUuidFactory. It is static, so each construction overwrites the value
     * that getChowTokenWithSeed later reads.
     */
    private static String mUdid;
    private static String mOsv;
    private static String mDevice;
    private static String mAppKey;
    /**
     * Channel sent as c_c. It is static, so a construction whose package lookup throws keeps
     * whatever value an earlier construction left.
     */
    private static String mChannel;
    private NetWorkUtil  netWorkUtil;
    /**
     * Preference wrapper shared by all instances and by the static token methods. Each
     * construction replaces it, and checkToken creates one if it is still null.
     */
    private static SharePreferenceWrap  sharePreferenceWrap;

    /**
     * Base for the token= paths, copied from EALLParameters when the class initializes.
     */
    private static String HOST = EALLParameters.BEAVER_BASE_URL;
    /**
     * Base for the c_t= paths, copied from EALLParameters when the class initializes.
     */
    private static String HOST_FML = EALLParameters.BEAVER_FML_BASE_URL;

    /**
     * Collects device and app facts and freezes them into mCommon. The order of the steps matters:
     * mUdid and mVersion must be set before getChowSecret is called for c_s. The static preference
     * wrapper is also created here for the static token methods.
     */
    UrlManager(Context mContext) {
        accountSharePreference = Esperandro.getPreferences(AccountSharePreference.class, mContext);
        sharePreferenceWrap = new SharePreferenceWrap();
        netWorkUtil = new NetWorkUtil(mContext);
        // Computed once per construction. It feeds c_u, the c_s hash and getChowTokenWithSeed.
        mUdid = new DeviceUuidFactory(mContext).getDeviceUuid();

        mOsv = android.os.Build.VERSION.RELEASE;
        // BRAND is a String, so the char ' ' is concatenated as a space and not added as a number.
        // For example, brand X and model Y give "X Y".
        mDevice = Build.BRAND + ' ' + Build.MODEL;
        mAppKey = "YOUR_APP_KEY";

        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;

        try {
            // Flag 0 is enough to read versionName. A NameNotFoundException here also skips the
            // channel lookup below and leaves info null.
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            ApplicationInfo ai;
                // GET_META_DATA is needed for ai.metaData to hold the manifest meta-data entries.
                ai = manager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                mChannel = ai.metaData.getString("UMENG_CHANNEL");
        // This runs right after the meta-data read, so c_c carries "zh" whenever both package
        // lookups succeed.
        mChannel="zh";
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The empty string keeps c_v and the secret defined after a failed lookup. In that case
        // the secret hashes "" + udid + "android".
        mVersion = "";
        if (info != null)
            mVersion = info.versionName;

        // The order of this list is the order of the query: c_v, c_p, c_u, c_s, c_c, c_d, device,
        // os_v.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("c_v", mVersion));
        params.add(new BasicNameValuePair("c_p", "android"));
        params.add(new BasicNameValuePair("c_u", mUdid));
        // This relies on mVersion and mUdid being assigned above. If it ran earlier, StringBuilder
        // would append the text "null" for the version and the secret would come out different.
        params.add(new BasicNameValuePair("c_s", getChowSecret()));
        params.add(new BasicNameValuePair("c_c", mChannel));
        // The density float becomes text through string concatenation. For example, 2.0f gives
        // "2.0" and 2.75f gives "2.75".
        params.add(new BasicNameValuePair("c_d", mContext.getResources().getDisplayMetrics().density+""));
        params.add(new BasicNameValuePair("device", mDevice));
        params.add(new BasicNameValuePair("os_v", mOsv));

        // Form-encodes each name and value in UTF-8 and joins the pairs with &. A space becomes +,
        // so device "X Y" yields device=X+Y.
        mCommon = URLEncodedUtils.format(params, "UTF-8");
    }

    /**
     * Sets the HOST_FML token in memory and persists it under "token_fml", so checkTokenFml
     * restores it after cleanUpToken. It uses the static wrapper without a null check, so a
     * construction or a checkToken call must come first.
     */
    public static void initTokenWithSeed(String tokenSeed){
        mTokenFml = tokenSeed;
        sharePreferenceWrap.putString("token_fml", mTokenFml);
    }

    /**
     * Hashes udid + seed + "android" with StringUtils.md5 and keeps characters 6 through 23, which
     * is 18 characters. The hash text must be at least 24 characters long, or substring throws. It
     * reads the static mUdid, so it depends on an earlier construction.
     */
    private static String getChowTokenWithSeed(String mTokenSeed) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(mUdid).append(mTokenSeed).append("android");
        return StringUtils.md5(sBuilder.toString()).substring(6, 24);
    }

    /**
     * Hashes version + udid + "android" and keeps characters 6 through 15, which is 10 characters,
     * sent as c_s. A different version name or device id gives a different secret, and the value
     * is computed again on each construction.
     */
    private String getChowSecret() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(mVersion).append(mUdid).append("android");
        return StringUtils.md5(sBuilder.toString()).substring(6, 16);
    }

    /**
     * 初始化token 假如当前账户已经登录
     */
    public static void initToken(String token) {
        // Stored in memory only, with nothing written to preferences. After cleanUpToken,
        // checkToken restores the stored "token" value and not this one.
        mToken = token;
    }

    /**
     * Stored in memory only, unlike initTokenWithSeed. After cleanUpToken, checkTokenFml falls
     * back to whatever is stored under "token_fml".
     */
    public static void initTokenFml(String token) {
        mTokenFml = token;
    }

    /**
     * 清除Token
     */
    public static void cleanUpToken(){
        // Setting null rather than "" makes the next URL build reload both tokens from
        // preferences, so any token still stored there comes back.
        mToken = null;
        mTokenFml = null;
    }

    /**
     * The token comes first. With mToken "abc" and a common query "c_v=1.0&c_p=android&…", the
     * result is token=abc&c_v=1.0&c_p=android&…. checkToken is called here for its loading side
     * effect and its boolean is not read, so with no stored token the query starts with token=&.
     */
    private String getCommonWithToken() throws DalmevioNetworkDisableException {
        checkToken();
        return "token=" + mToken + "&" + getCommon();
    }

    /**
     * Every URL built on the shared parameters fails fast with DalmevioNetworkDisableException when
     * there is no connection. The exception is thrown before any request is attempted.
     */
    private String getCommon() throws DalmevioNetworkDisableException {
        // The connectivity check runs on every call, so the same instance starts returning URLs
        // again once the connection is back.
        checkNetWork();
        return mCommon;
    }

    /**
     * Same shape as getCommonWithToken, but the second token goes under c_t: token "f1" gives
     * c_t=f1&c_v=…. The token is loaded before the network check, so preferences are read even
     * when the call then throws.
     */
    private String getCommonWithTokenFml() throws DalmevioNetworkDisableException {
        checkTokenFml();
        return "c_t=" + mTokenFml + "&" + getCommon();
    }

    /**
     * Reads "cont_ver" without a network check. With nothing stored it returns "&cont_ver=" with
     * an empty value. It starts with & because it is appended to a query that is already complete.
     */
    private String getContactVersion() {
        return "&cont_ver=" + sharePreferenceWrap.getString("cont_ver", "");
    }

    /**
     * 登录
     */
    public String getLoginUrl() throws DalmevioNetworkDisableException {
        // No token parameter, so this URL can be built before any token exists. The network check
        // still applies.
        return HOST + "account/login?" + getCommon();
    }

    public String getSetting() throws DalmevioNetworkDisableException {
        // Returns the same URL as getFilterSetting, since both point at data/prefetch.
        return HOST + "data/prefetch?" + getCommonWithToken();
    }

    public String getScanLogIn() throws DalmevioNetworkDisableException {
        return HOST + "code/action?" + getCommonWithToken();
    }

    /**
     * 获取通讯录设置
     */
    public String getContatcSetting() throws DalmevioNetworkDisableException {
        return HOST + "data/contacts?" + getCommonWithToken();
    }

    /**
     * 上传图片
     *
     * @return
     */
    public String getUploadImage() throws DalmevioNetworkDisableException {
        return HOST + "upload/imageuri?" + getCommonWithToken();
    }

    /**
     * 上传图片回调
     *
     * @return
     */
    public String getUploadImageFinish() throws DalmevioNetworkDisableException {
        // Returns the same URL as getUploadFinish, since both point at upload/finish.
        return HOST + "upload/finish?" + getCommonWithToken();
    }

    /**
     * 发布随手拍的图片的回调
     *
     * @return
     */
    public String getUploadPublishImageFinish() throws DalmevioNetworkDisableException {
        return HOST + "utransceiver/addPublishPhoto?" + getCommonWithToken();
    }

    /**
     * get音频文件的上传路径
     *
     * @return
     */
    public String getUploadAudio() throws DalmevioNetworkDisableException {
        return HOST + "upload/audiouri?" + getCommonWithToken();
    }

    /**
     * 上传完成之后的回调
     *
     * @return
     */
    public String getUploadFinish() throws DalmevioNetworkDisableException {
        return HOST + "upload/finish?" + getCommonWithToken();
    }


    /**
     * 获取房源特色
     */

    public String getFilterSetting() throws DalmevioNetworkDisableException {
        return HOST + "data/prefetch?" + getCommonWithToken();
    }

    /**
     * 验证验证码
     */
    public String getVerifyUrl() throws DalmevioNetworkDisableException {
        // Token-free like getLoginUrl. Only the shared parameters follow the path.
        return HOST + "account/verifycode?" + getCommon();
    }

    /**
     * 重新发送验证码
     */
    public String getResendCodeUrl() throws DalmevioNetworkDisableException {
        // Token-free like getLoginUrl and getVerifyUrl.
        return HOST + "account/resendcode?" + getCommon();
    }

    /**
     * get资源设置
     */

    public String getSpecial() throws DalmevioNetworkDisableException {
        return HOST + "house/specialcategory?" + getCommonWithToken();
    }

    /**
     * getTag设置
     */

    public String getSubscribe() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/subscriptionList?" + getCommonWithToken();
    }

    /**
     * 添加资源
     */

    public String getAddSpecial() throws DalmevioNetworkDisableException {
        return HOST + "house/updateSpecial?" + getCommonWithToken();
    }

    /**
     * 添加Tag
     */

    public String getAddSubscribe() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/subscriptionEdit?" + getCommonWithToken();
    }

    /**
     * 删除资源
     */

    public String getDeletSpecial() throws DalmevioNetworkDisableException {
        return HOST + "house/deleteSpecial?" + getCommonWithToken();
    }

    /**
     * 删除Tag
     */

    public String getDeletSubscribe() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/subscriptionDelete?" + getCommonWithToken();
    }

    /**
     * 获取最近查看
     */

    public String getRecentHouse() throws DalmevioNetworkDisableException {
        return HOST + "house/recentViewed?" + getCommonWithToken();
    }

    /**
     * get 等待勘察 勘察的列表
     */
    public String getWaitRealServeyHouse() throws DalmevioNetworkDisableException {
        // This is the first HOST_FML builder. Every HOST_FML builder pairs that host with c_t from
        // getCommonWithTokenFml, and none uses token=.
        return HOST_FML + "agent/getSurveyList?" + getCommonWithTokenFml();
    }

    public String getServeyInfoHouse() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/getSurveyInfo?" + getCommonWithTokenFml();
    }

    public String deleteSurvey() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/deleteSurvey?" + getCommonWithTokenFml();
    }


    /**
     * 获取Item操作
     */

    public String getHouseOperation() throws DalmevioNetworkDisableException {
        return HOST + "house/operation?" + getCommonWithToken();
    }

    /**
     * 获取可用房源状态
     */

    public String getAvaliableHouseStatus() throws DalmevioNetworkDisableException {
        return HOST + "house/validStatus?" + getCommonWithToken();
    }

    /**
     * 获取可用客户状态
     */

    public String getAvaliableCustomStatus() throws DalmevioNetworkDisableException {
        return HOST + "client/validStatus?" + getCommonWithToken();
    }

    /**
     * 更换房源状态
     */

    public String getChangeHouseStatus() throws DalmevioNetworkDisableException {
        return HOST + "house/status?" + getCommonWithToken();
    }

    /**
     * 更换客源状态
     */

    public String getChangeClientStatus() throws DalmevioNetworkDisableException {
        return HOST + "client/status?" + getCommonWithToken();
    }

    /**
     * 获取房源列表
     */

    public String getHouseTransceiver() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/houseList?" + getCommonWithToken();
    }

    /**
     * 获取收藏的房源列表
     */

    public String getHouseTransceiverBookMark() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/bookmarkList?" + getCommonWithToken();
    }

    /**
     * 更改房源置顶状态
     */
    public String getChangeHouseRecommendTag() throws DalmevioNetworkDisableException {
        return HOST + "house/recommendTag?" + getCommonWithToken();
    }

    /**
     * 更改客源置顶状态
     */
    public String getChangeClientRecommendTag() throws DalmevioNetworkDisableException {
        return HOST + "client/recommendTag?" + getCommonWithToken();
    }

    /**
     * 上报房源
     */
    public String  getHouseReport() throws DalmevioNetworkDisableException {
        return HOST + "house/report?" + getCommonWithToken();
    }

    /**
     * 房源详情页面
     */
    public String  getHouseDetail() throws DalmevioNetworkDisableException {
        return HOST + "house/detail?" + getCommonWithToken();
    }

    /**
     * 相符客源列表
     */
    public String  getMatchClient() throws DalmevioNetworkDisableException {
        // Returns the same URL as getClientMatchFilter.
        return HOST + "house/matchClients?" + getCommonWithToken();
    }

    /**
     * 标记客源
     */
    public String  getMarkedClient() throws DalmevioNetworkDisableException {
        // Returns the same URL as getClientMarkFilter.
        return HOST + "house/markedClients?" + getCommonWithToken();
    }

    /**
     * 手动推荐客源
     */
    public String  getRecommendedClient() throws DalmevioNetworkDisableException {
        // Returns the same URL as getClientRecommentFilter.
        return HOST + "house/recommendedClients?" + getCommonWithToken();
    }

    /**
     * 查看拨打的是否为匿名电话,来决定出现安信通电话框
     */
    public String  getHouseAnonymouseCall() throws DalmevioNetworkDisableException {
        // Points at house/anonymousCall on HOST. The client/ and HOST_FML agent/ variants are
        // separate builders.
        return HOST + "house/anonymousCall?" + getCommonWithToken();
    }

    /**
     * 房东筛选列表
     */
    public String  getHouseFilter() throws DalmevioNetworkDisableException {
        return HOST + "house/filter?" + getCommonWithToken();
    }

    /**
     * 房东订阅
     */
    public String  getHouseSubscribe() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/houseSList?" + getCommonWithToken();
    }

    /**
     * 抢单客户列表
     */
    public String  getGrabBuyList() throws DalmevioNetworkDisableException {
        // HOST_FML with c_t, so it depends on the second token and not on mToken.
        return HOST_FML + "agent/getCustomerList?" + getCommonWithTokenFml();
    }

    /**
     * 抢单房东列表
     */
    public String  getGrabSaleList() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/getHouseOwnerList?" + getCommonWithTokenFml();
    }

    /**
     * 抢占预约
     */
    public String  getGrabAppointmentList() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/getAppointmentList?" + getCommonWithTokenFml();
    }

    /**
     * 房源跟进
     */
    public String  getHouseFollow() throws DalmevioNetworkDisableException {
        return HOST + "house/follow?" + getCommonWithToken();
    }

    /**
     * 客源跟进
     */
    public String  getClientFollow() throws DalmevioNetworkDisableException {
        return HOST + "client/follow?" + getCommonWithToken();
    }

    /**
     * 符合匹配客源的房源
     */
    public String  getHouseMatchFilter() throws DalmevioNetworkDisableException {
        return HOST + "client/matchHouses?" + getCommonWithToken();
    }

    /**
     * 客源预约的房源
     */
    public String  getHouseAppointedFilter() throws DalmevioNetworkDisableException {
        return HOST + "house/appointmentHouse?" + getCommonWithToken();
    }

    /**
     * 客源标记的房源
     */
    public String  getHouseMarkFilter() throws DalmevioNetworkDisableException {
        return HOST + "client/markedHouses?" + getCommonWithToken();
    }

    /**
     * 客源推荐的房源
     */
    public String  getHouseRecommentFilter() throws DalmevioNetworkDisableException {
        return HOST + "client/recommendedHouses?" + getCommonWithToken();
    }


    /**
     * 客源带看的房源列表
     */
    public String  getHouseVisitLogs() throws DalmevioNetworkDisableException {
        // Uses client/visitlogs, while getClientVisitLogs uses house/visitlogs.
        return HOST + "client/visitlogs?" + getCommonWithToken();
    }

    /**
     * 房源参数
     */
    public String  getHouseParam() throws DalmevioNetworkDisableException {
        return HOST + "house/parameter?" + getCommonWithToken();
    }

    /**
     * 客源参数
     */
    public String  getClientParam() throws DalmevioNetworkDisableException {
        return HOST + "client/parameter?" + getCommonWithToken();
    }

    /**
     * 采集录入
     */
    public String  getGatherParam() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/publishHouseEditor?" + getCommonWithToken();
    }

    /**
     * 房源编辑参数
     */
    public String  getHouseEditParam() throws DalmevioNetworkDisableException {
        return HOST + "house/editParameter?" + getCommonWithToken();
    }

    /**
     * 客源编辑参数
     */
    public String  getClientEditParam() throws DalmevioNetworkDisableException {
        return HOST + "client/editParameter?" + getCommonWithToken();
    }

    /**
     * 房源更新
     */
    public String  getHouseUpdateParam() throws DalmevioNetworkDisableException {
        return HOST + "house/update?" + getCommonWithToken();
    }

    /**
     * 客源更新
     */
    public String  getClientUpdateParam() throws DalmevioNetworkDisableException {
        return HOST + "client/update?" + getCommonWithToken();
    }

    /**
     * 保存客源参数
     */
    public String  svaeClientParam() throws DalmevioNetworkDisableException {
        return HOST + "client/save?" + getCommonWithToken();
    }

    /**
     * 保存房源参数
     */
    public String  svaeHouseParam() throws DalmevioNetworkDisableException {
        return HOST + "house/save?" + getCommonWithToken();
    }

    /**
     * 采集录入发布房源
     */
    public String  publishHouse() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/publishHouse?" + getCommonWithToken();
    }

    /**
     * 采集录入重新发布
     */
    public String  rePublishHouse() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/republishHouse?" + getCommonWithToken();
    }

    /**
     * 参数验证
     */
    public String  getHouseValidate() throws DalmevioNetworkDisableException {
        return HOST + "house/validate?" + getCommonWithToken();
    }

    /**
     * 模糊搜索小区名
     */
    public String  getSuggestCommunity() throws DalmevioNetworkDisableException {
        return HOST + "community/suggest?" + getCommonWithToken();
    }


    /**
     * 采集房源举报
     */
    public String  getReportGatherHouse() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/reportHouse?" + getCommonWithToken();
    }

    /**
     * 采集房源收藏/取消收藏
     */
    public String  getAddGatherHouseBookmark() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/toggleBookmark?" + getCommonWithToken();
    }

    /**
     * 得到采集录入,采集房源 端口列表
     */
    public String  getAvailablePortList() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/portAvailableList?" + getCommonWithToken();
    }

    /**
     * 得到已授权的端口列表
     */
    public String  getAuthPortList() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/portAuthList?" + getCommonWithToken();
    }

    /**
     * 得到待添加的端口列表
     */
    public String  getProposalPortList() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/portProposalList?" + getCommonWithToken();
    }

    /**
     * 删除已授权的端口
     */
    public String  getDeletePort() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/portDeleteAuth?" + getCommonWithToken();
    }

    /**
     * 修改已授权的端口的帐户密码
     */
    public String  getEditPort() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/portEditAuth?" + getCommonWithToken();
    }

    /**
     * 用户授权的登录,根据返回的status判断是否授权成功
     */
    public String  getPortAuthStatus() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/portAuthStatus?" + getCommonWithToken();
    }

    /**
     * 用户授权的登录,刷新验证码
     */
    public String  getPortRefreshCaptcha() throws DalmevioNetworkDisableException {
        // Returns the same URL as getRefreshVerificationCode.
        return HOST + "transceiver/portAuthRefreshCaptcha?" + getCommonWithToken();
    }

    /**
     * 提议添加端口
     */
    public String  getAddProposalPort() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/portAddProposal?" + getCommonWithToken();
    }

    /**
     * 端口的投票开关
     */
    public String  getVotePort() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/portToggleVote?" + getCommonWithToken();
    }

    /**
     * 采集设置保存
     */
    public String  getSaveGatherSetting() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/updateSetting?" + getCommonWithToken();
    }

    /**
     * 刷新端口验证码
     */
    public String  getRefreshVerificationCode() throws DalmevioNetworkDisableException {
        // Returns the same URL as getPortRefreshCaptcha.
        return HOST + "transceiver/portAuthRefreshCaptcha?" + getCommonWithToken();
    }

    /**
     * 检验端口的授权状态的有效性
     */
    public String  getCheckPortListValidity() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/portCheckAuthStatus?" + getCommonWithToken();
    }

    /**
     * 获取端口列表授权状态
     */
    public String  getPortListStatus() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/portAuthStatusList?" + getCommonWithToken();
    }

    /**
     *获取发布中任务列表
     */
    public String  publishTaskList() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/publishTaskList?" + getCommonWithToken();
    }

    /**
     *刷新发布任务
     */
    public String  refreshPublishHouse() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/refreshPublishHouse?" + getCommonWithToken();
    }

    /**
     *删除发布任务
     */
    public String  deletePublishedHouse() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/deletePublishedHouse?" + getCommonWithToken();
    }

    /**
     *备案订阅获得备案订阅列表
     */
    public String  getFiling() throws DalmevioNetworkDisableException {
        return HOST + "house/nhFollowList?" + getCommonWithToken();
    }


    /**
     *跟进备案订阅中的房源
     */
    public String  applyNewHouse() throws DalmevioNetworkDisableException {
        return HOST + "house/nhApplyFollow?" + getCommonWithToken();
    }

    /**
     * 提交之前客源验证看是否已经存在
     */
    public String getClientValidate() throws DalmevioNetworkDisableException {
        return HOST + "client/validate?" + getCommonWithToken();
    }

    /**
     * 估价房源里面的电话存在
     */
    public String getSameTelExist() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/viewHouse?" + getCommonWithToken();
    }

    /**
     * 用户获取未查看信息数量
     */
    public String getUnreadCount() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/getUnreadCount?" + getCommonWithToken();
    }

    /**
     * 获取最近查看客源
     */
    public String getRecentClient() throws DalmevioNetworkDisableException {
        return HOST + "client/recentViewed?" + getCommonWithToken();
    }

    /**
     * 获取预约客源
     */
    public String getAppointmentClient() throws DalmevioNetworkDisableException {
        // HOST_FML with c_t, unlike getRecentClient above, which uses HOST and token=.
        return HOST_FML + "agent/getAppointmentClientList?" + getCommonWithTokenFml();
    }

    /**
     * 获取预约客源邀约记录
     */
    public String getAppointmentLogHistoryClient() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/inviteAppointmentList?" + getCommonWithTokenFml();
    }

    /**
     * 客源详情页面
     *
     * @throws com.dalmevio.beaver.module.exception.DalmevioNetworkDisableException
     */
    public String getClientDetail() throws DalmevioNetworkDisableException {
        return HOST + "client/detail?" + getCommonWithToken();
    }

    /**
     * 获取房源电话号码
     */
    public String getHousePhone() throws DalmevioNetworkDisableException {
        return HOST + "house/viewPhoneNumber?" + getCommonWithToken();
    }

    /**
     * 获取客源电话号码
     */
    public String getClientPhone() throws DalmevioNetworkDisableException {
        return HOST + "client/viewPhoneNumber?" + getCommonWithToken();
    }

    /**
     * 查看拨打的是否为匿名电话,来决定出现安信通电话框
     */
    public String getClientAnonymouseCall() throws DalmevioNetworkDisableException {
        return HOST + "client/anonymousCall?" + getCommonWithToken();
    }


    /**
     * 得到客源列表
     */
    public String getClientFilter() throws DalmevioNetworkDisableException {
        return HOST + "client/filter?" + getCommonWithToken();
    }

    /**
     * 匹配房源的客源
     */
    public String getClientMatchFilter() throws DalmevioNetworkDisableException {
        // Returns the same URL as getMatchClient.
        return HOST + "house/matchClients?" + getCommonWithToken();
    }

    /**
     * 得到标记房源的客源
     */
    public String getClientMarkFilter() throws DalmevioNetworkDisableException {
        // Returns the same URL as getMarkedClient.
        return HOST + "house/markedClients?" + getCommonWithToken();
    }

    /**
     * 得到推送的客源
     */
    public String getClientRecommentFilter() throws DalmevioNetworkDisableException {
        // Returns the same URL as getRecommendedClient.
        return HOST + "house/recommendedClients?" + getCommonWithToken();
    }


    /**
     * 得到带看的客源
     */
    public String getClientVisitLogs() throws DalmevioNetworkDisableException {
        // Uses house/visitlogs, while getHouseVisitLogs uses client/visitlogs.
        return HOST + "house/visitlogs?" + getCommonWithToken();
    }


    /**
     *修改密码
     */
    public String getEditorPas() throws DalmevioNetworkDisableException {
        return HOST + "account/changePassword?" + getCommonWithToken();
    }


    /**
     *标记客源
     */
    public String addMark() throws DalmevioNetworkDisableException {
        return HOST + "client/addMark?" + getCommonWithToken();
    }

    /**
     *添加房源跟进
     */
    public String addHouseFollow() throws DalmevioNetworkDisableException {
        return HOST + "follow/addHouse?" + getCommonWithToken();
    }

    /**
     *添加房源收藏
     */
    public String addHouseCollection() throws DalmevioNetworkDisableException {
        return HOST + "house/collect?" + getCommonWithToken();
    }

    /**
     *删除房源收藏
     */
    public String deleteHouseCollection() throws DalmevioNetworkDisableException {
        return HOST + "house/discard?" + getCommonWithToken();
    }

    /**
     *添加客源收藏
     */
    public String addClientCollection() throws DalmevioNetworkDisableException {
        return HOST + "client/collect?" + getCommonWithToken();
    }


    /**
     *添加客源跟进
     */
    public String addClientFollow() throws DalmevioNetworkDisableException {
        return HOST + "follow/addClient?" + getCommonWithToken();
    }

    /**
     *删除客源收藏
     */
    public String deleteClientCollection() throws DalmevioNetworkDisableException {
        return HOST + "client/discard?" + getCommonWithToken();
    }


    /**
     *删除标记
     */
    public String deleteMark() throws DalmevioNetworkDisableException {
        return HOST + "client/deleteMark?" + getCommonWithToken();
    }


    /**
     * 主动推荐接口 根据房源推荐
     */
    public String getRecommendClientToHouse() throws DalmevioNetworkDisableException {
        return HOST + "house/recommend?" + getCommonWithToken();
    }

    /**
     * 主动推荐接口 根据客源推荐(适合和房客进行匹配的房源)
     */
    public String getRecommendHousesToClient() throws DalmevioNetworkDisableException {
        return HOST + "client/recommend?" + getCommonWithToken();
    }

    /**
     * 根据ids查找客源电话(标记房源、推荐客源)
     */

    public String lookPhone() throws DalmevioNetworkDisableException {
        return HOST + "client/telByIds?" + getCommonWithToken();
    }


    /**
     * 检查更新
     */
    public String checkUpdate() throws DalmevioNetworkDisableException {
        // Requires the token= parameter, unlike the login and code paths.
        return HOST + "account/checkUpdate?" + getCommonWithToken();
    }

    /**
     * 分享微博
     */
    public String getShareToWeibo() throws DalmevioNetworkDisableException {
        return HOST + "house/shareToWeibo?" + getCommonWithToken();
    }

    /**
     * 上传通讯录
     */
    public String getContacts() throws DalmevioNetworkDisableException {
        // Builds the contacts URL and then appends cont_ver. The network check and token load
        // happen inside getContatcSetting, and getContactVersion adds only the stored version, for
        // example …data/contacts?token=abc&…&cont_ver=5, or &cont_ver= when nothing is stored.
        return getContatcSetting() + getContactVersion();
    }

    /**
     * 邀约
     */
    public String inviteAppointment() throws DalmevioNetworkDisableException {
        // HOST_FML with c_t, like the other appointment builders except newAppointment.
        return HOST_FML + "agent/inviteAppointment?" + getCommonWithTokenFml();
    }

    /**
     * 生成预约
     */
    public String newAppointment() throws DalmevioNetworkDisableException {
        // Targets HOST with token=, whereas inviteAppointment, setAppointmentOff and
        // getModifyAppointmentInvite use HOST_FML with c_t.
        return HOST + "client/newAppointment?" + getCommonWithToken();
    }

    /**
     * 预约下架
     */
    public String setAppointmentOff() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/setAppointmentOff?" + getCommonWithTokenFml();
    }

    /**
     * 修改约访邀请
     *
     * @return
     */
    public String getModifyAppointmentInvite() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/modifyAppointment?" + getCommonWithTokenFml();
    }

    /**
     * 保存安信通号码
     */
    public String saveAnonymousePhone() throws DalmevioNetworkDisableException {
        return HOST + "account/callNumber?" + getCommonWithToken();
    }

    /**
     * 保存安信通状态
     */
    public String saveAnonymouseStatus() throws DalmevioNetworkDisableException {
        return HOST + "account/numberStatus?" + getCommonWithToken();
    }

    /**
     * 安信通验证码
     */
    public String verifyTel() throws DalmevioNetworkDisableException {
        return HOST + "account/verifyTel?" + getCommonWithToken();
    }

    /**
     * 新增跟进情况
     *
     * @return
     * @throws DalmevioNetworkDisableException
     */
    public String newVisit() throws DalmevioNetworkDisableException {
        return HOST + "visit/new?" + getCommonWithToken();
    }

    /**
     * 是否需要进行安信通认证
     */
    public String getWhetherNeedVerify() throws DalmevioNetworkDisableException {
        return HOST + "account/numVerify?" + getCommonWithToken();
    }

    /**
     * 采集设置
     */
    public String getGatherSetting() throws DalmevioNetworkDisableException {
        return HOST + "transceiver/getSetting?" + getCommonWithToken();
    }

    public String getMLWUserUrl() throws DalmevioNetworkDisableException {
        return HOST_FML + "data/userInfo?" + getCommonWithTokenFml();
    }

    public String setInterviewStatus() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/signingSurvey?" + getCommonWithTokenFml();
    }

    public String getInterviewStatus() throws DalmevioNetworkDisableException {
        // Returns the same URL as getAppointmentStatus, since both point at
        // agent/getInterviewStatus.
        return HOST_FML + "agent/getInterviewStatus?" + getCommonWithTokenFml();
    }

    public String setAppointmentStatus() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/signingAppoint?" + getCommonWithTokenFml();
    }

    public String getAppointmentStatus() throws DalmevioNetworkDisableException {
        // Returns the same URL as getInterviewStatus.
        return HOST_FML + "agent/getInterviewStatus?" + getCommonWithTokenFml();
    }

    /**
     * 芝麻开门
     */
    public String zhimaOpenDoor() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/zhimaOpenDoor?" + getCommonWithTokenFml();
    }

    public String updateSurvey() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/updateSurvey?" + getCommonWithTokenFml();
    }

    /**
     * 预约模板
     */
    public String updateAppointmentMessage() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/updateAppointment?" + getCommonWithTokenFml();
    }

    /**
     * 阿云安信通链接
     */
    public String anonymousCall() throws DalmevioNetworkDisableException {
        // Separate from getHouseAnonymouseCall and getClientAnonymouseCall: this one uses HOST_FML
        // and the c_t token.
        return HOST_FML + "agent/anonymousCall?" + getCommonWithTokenFml();
    }

    /**
     * 添加跟进
     */
    public String addFollowUp() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/addFollowUp?" + getCommonWithTokenFml();
    }

    /**
     * 添加客户带看
     */
    public String addCustomerVisit() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/addCustomerVisit?" + getCommonWithTokenFml();
    }

    /**
     * 设置待处理状态
     */
    public String setPendingStatus() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/setPendingStatus?" + getCommonWithTokenFml();
    }


    /**
     * 预约勘察状态更新
     */

    public String setAppointmentRealServeyStatusUrl() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/setSurveyTime?" + getCommonWithTokenFml();
    }


    /**
     * 任务跟进
     */
    public String addTaskReport() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/addTaskReport?" + getCommonWithTokenFml();
    }
    /**
     * 分享回调
     */
    public String shareCallBack() throws DalmevioNetworkDisableException {
        // Four parameters read from preferences come first, each defaulting to empty, so a missing
        // value gives for example gender=&. company_name is read from the key "compay_name". The
        // preferences are read before getCommonWithToken, so they are read even when the network
        // check then throws.
        return HOST + "house/setShareData?gender="+sharePreferenceWrap.getString("user_gender","")+"&user_name="+sharePreferenceWrap.getString("user_name","")+"&user_tel="+sharePreferenceWrap.getString("user_phone","")+"&company_name="+sharePreferenceWrap.getString("compay_name","")+"&"+getCommonWithToken();
    }

    /**
     * token初始化所有的接口需要校验这个
     */
    public static boolean checkToken() {
        // Creates the wrapper when no instance has been constructed yet, so this static method can
        // run before any UrlManager exists.
        if (sharePreferenceWrap == null) {
            sharePreferenceWrap = new SharePreferenceWrap();
        }
        // Reloads only while the token is null. An empty string from an earlier load stays and is
        // not read again, so a token stored later is only picked up after cleanUpToken or
        // initToken.
        if (mToken == null)
            mToken = sharePreferenceWrap.getString("token", "");

        // False when the token is null or empty, and true for any other value.
        return !(mToken == null || "".equals(mToken));
    }

    /**
     * Unlike checkToken, it does not create the wrapper, so it needs an earlier construction or
     * checkToken call. It reloads only while mTokenFml is null, so an empty loaded value stays
     * until cleanUpToken or one of the setters runs.
     */
    public static boolean checkTokenFml() {
        if (mTokenFml == null){
            mTokenFml = sharePreferenceWrap.getString("token_fml", "");
            // Logs under tag tt once per reload from preferences.
            Logger.t("tt").i("init token");
        }
        return !(mTokenFml == null || "".equals(mTokenFml));
    }

    /**
     * Called by getCommon on every build. A disconnected device gets
     * DalmevioNetworkDisableException instead of a URL.
     */
    private void checkNetWork() throws DalmevioNetworkDisableException {
        if (!netWorkUtil.isNetConnected())
            throw new DalmevioNetworkDisableException();
    }


    /**
     * 阿云鉴定视频，获取客户信息接口
     */

    public String getSignature() throws DalmevioNetworkDisableException {
        // HOST with token=, in the same form as the customer/ audio builder below.
        return HOST + "customer/getSignature?" + getCommonWithToken() ;
    }

    /**
     * 阿云鉴定视频，上传视频，获取上传视频的路径接口（腾讯云）
     */

    public String getUploadVideo() throws DalmevioNetworkDisableException {
        // No shared parameters, no token and no network check. Despite its declaration, this
        // method never throws DalmevioNetworkDisableException. The setting BEAVER_VOD_URL, when
        // stored, points it at another host.
        return sharePreferenceWrap.getString("BEAVER_VOD_URL", "http://vod.qcloud.com/v2/index.php?") ;
    }


    /**
     * 阿云鉴定视频，上传音频（语音识别接口）
     */

    public String mapRoomAudioUri() throws DalmevioNetworkDisableException {
        // HOST with token=, so it needs mToken and not the c_t token.
        return HOST + "customer/mapRoomAudioUri?" + getCommonWithToken() ;
    }



    /**
     * 门楼我的页面，获取个人信息
     */
    public String getPersonalInfo() throws DalmevioNetworkDisableException {
        // From here to the end, every builder uses HOST_FML with c_t.
        return HOST_FML + "agent/getAgentInfo?" + getCommonWithTokenFml();
    }
    /**
     * 门楼我的页面，更新 自我描述
     */
    public String updatePersonalIntroduce() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/updateAgentIntroduce?" + getCommonWithTokenFml();
    }
    /**
     * 门楼我的页面，发起鉴定
     */
    public String apply() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/apply?" + getCommonWithTokenFml();
    }
    /**
     * 门楼我的页面，配置关注区域时获取配置
     */
    public String getSearchConfig() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/getSearchConfig?" + getCommonWithTokenFml();
    }
    /**
     * 门楼我的页面，更新关注区域及小区/要带看的小区
     */
    public String updateAttentionAreaAndCommunity() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/updateFocusedInfo?" + getCommonWithTokenFml();
    }
    /**
     * 门楼我的页面，搜素要服务的小区
     */
    public String searchSpecificCommunity() throws DalmevioNetworkDisableException {
        return HOST_FML + "data/autoCompleteCommunity?" + getCommonWithTokenFml();
    }
    /**
     * 门楼我的页面，我的积分，进入积分详情
     */
    public String getPointsInfo() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/getPointsInfo?" + getCommonWithTokenFml();
    }
    /**
     * 门楼我的页面，我的积分，进入积分记录
     */
    public String getPointsLogList() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/getPointsLogList?" + getCommonWithTokenFml();
    }
    /**
     * 门楼我的页面，我的评价，进入评价详情(个人)
     */
    public String getEvaluationInfo() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/getEvaluationInfo?" + getCommonWithTokenFml();
    }
    /**
     * 门楼我的页面，我的评价，进入评价记录（个人记录）
     */
    public String getCustomerEvaluationList() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/getCustomerEvaluationList?" + getCommonWithTokenFml();
    }
    /**
     * 门楼我的页面，我的调班，设置工作状态
     */
    public String getWorkStatus() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/setWorkStatus?" + getCommonWithTokenFml();
    }

    /**
     * 任务列表
     */
    public String getTaskList() throws DalmevioNetworkDisableException {
        // Task list and task detail both go through getCommonWithTokenFml, so each needs the c_t
        // token.
        return HOST_FML + "agent/taskList?" + getCommonWithTokenFml();
    }

    /**
     * 任务详情
     */
    public String getTask() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/task?" + getCommonWithTokenFml();
    }
    /**
     * 门楼首页数据
     */
    public String getHomeData() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/homeData?" + getCommonWithTokenFml();
    }
    /**
     * 关联任务
     */
    public String connectTask() throws DalmevioNetworkDisableException {
        return HOST_FML + "agent/connectTask?" + getCommonWithTokenFml();
    }
    /**
     * 设置完成状态
     */
    public String setFinishStatus() throws DalmevioNetworkDisableException {
        // Same shape as the other HOST_FML builders: the agent/ path, then c_t and the shared
        // query.
        return HOST_FML + "agent/setFinishStatus?" + getCommonWithTokenFml();
    }
}
