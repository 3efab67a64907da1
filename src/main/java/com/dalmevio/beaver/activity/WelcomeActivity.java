/*
 * Launch screen that decides where the app goes first. A stored token that is non-empty and
 * unexpired forces the main screen. Otherwise the "result" extra picks the target: 0 (the default)
 * plays a slide-in logo and then opens login, and -1 opens SplashActivity. For the main screen, a
 * set "quit_from_back" flag jumps straight there. Without the flag, InitSettingTask shows the
 * static logo, runs synPrefetch off the UI thread to fetch settings and cache them in preferences,
 * and then opens the main screen. The result field is shared between gotoWhereValue and the
 * animation listener that later reads it.
 */
package com.dalmevio.beaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.module.api.UrlManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {

    /**
     * Slide-in logo used when going to login; welcomeLoading shows one of the two logos and hides
     * the other.
     */
    private ImageView iv_logo;

    private ImageView iv_logo_stay;

    /**
     * Set in gotoWhereValue and read by the animation end listener, so it must be final before
     * welcomeLoading starts.
     */
    private int result;

    /**
     * One preferences wrapper, shared by the routing code, the settings prefetch and the flag
     * handling.
     */
    SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_layout);
        // Views are looked up before routing because welcomeLoading uses both logo views right
        // away.
        initView();

        gotoWhereValue();

    }


    /**
     * Each known code starts one activity and finishes this one, so Back never returns here; any
     * other value does nothing and leaves the welcome screen showing.
     */
    private void gotoWhere(int result) {
        switch (result) {
            case 1://进入主界面

                Intent it = new Intent(this, MainTabActivity.class);
                startActivity(it);

                finish();
                break;

            case 0:// 未登录过,跳转到登陆界面
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;

            case -1:// 网络错误,跳转到SplashActivity
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                break;

            default:
                break;
        }
    }

    private void gotoWhereValue() {
        // 跳转到哪里,
        // 1 到达主界面,0 登陆界面,-1到没有网络的界面
        result = this.getIntent().getIntExtra("result", 0);

        //get saved data
        String token = eallSharePreferenceWrap.getString("token", "");
        // The expiry is stored in seconds; multiplying by 1000 puts it in milliseconds. For
        // example, a stored 2000 becomes 2,000,000 ms and is compared with the current time. A
        // missing value defaults to 0 and is always treated as expired.
        long tokenExpire = eallSharePreferenceWrap.getLong("tokenexpire", 0);

        // A valid token overrides any incoming result, including -1, so a signed-in user skips the
        // login and offline screens.
        if (!token.equals("") && tokenExpire * 1000 > System.currentTimeMillis()) {
            // The token is installed before InitSettingTask runs, so the settings request in
            // synPrefetch can use it.
            UrlManager.initToken(token);
            result = 1;
        }

        if (result == 1) {
            // 是否从back键退出,直接跳到主页面
            if (this.eallSharePreferenceWrap.getBoolean("quit_from_back", false)) {
                // Clearing the flag means only the next launch skips initialization; later
                // launches fetch settings again.
                eallSharePreferenceWrap.putBoolean("quit_from_back", false);
                gotoWhere(result);
            } else {
                new InitSettingTask().execute();//初始化一些数据
            }
        } else if (result == 0) {
            // Login path: the slide animation runs with jump set to true, and its end listener
            // calls gotoWhere(0).
            welcomeLoading(1, true);
        } else {
            // Covers -1 and any other value; unknown values reach the default branch of gotoWhere
            // and stay here.
            gotoWhere(result);
        }
    }

    /**
     * Type 1 slides iv_logo into place over 1500 ms, and any other type holds iv_logo_stay for
     * 1000 ms. When jump is false, the end listener does nothing and the caller must navigate
     * itself.
     */
    private void welcomeLoading(int type, final boolean jump) {
        AnimatorSet animatorSet = new AnimatorSet();

        if (type == 1) {//fastit bar样式

            iv_logo.setVisibility(View.VISIBLE);
            iv_logo_stay.setVisibility(View.GONE);
            // Starts 200 pixels below the view's layout position and moves up to it.
            animatorSet.playTogether(ObjectAnimator.ofFloat(iv_logo, "translationY", 200.0F, 0.0F));
            animatorSet.setDuration(1500);
        } else {//纯色logo样式

            iv_logo_stay.setVisibility(View.VISIBLE);
            iv_logo.setVisibility(View.GONE);
            // Alpha goes from 1 to 1, so nothing visibly changes; the animation only serves as a
            // timed pause.
            animatorSet.playTogether(ObjectAnimator.ofFloat(iv_logo_stay, "alpha", 1.0f, 1.0f));
            animatorSet.setDuration(1000);
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //loading完成,并且跳转,
                if (jump) {//如果需要跳转
                    // Reads the result field at the moment the animation ends, not a copy taken
                    // when it started.
                    gotoWhere(result);
                }
            }
        });
        animatorSet.start();
    }

    private void initView() {
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_logo_stay = (ImageView) findViewById(R.id.iv_logo_stay);

    }

    /**
     * Builds a launcher install broadcast with the app's detail name and launcher icon. The
     * "duplicate" extra is false, and the target intent is a MAIN/LAUNCHER intent for
     * WelcomeActivity.
     */
    private void createDeskShortCut() {
        // 创建快捷方式的Intent
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        shortcutIntent.putExtra("duplicate", false);
        // 需要现实的名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name_detail));

        // 快捷图片
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), R.drawable.ic_launcher);

        // 点击快捷图片，运行的程序主入口
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        Intent myIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
        myIntent.setAction(Intent.ACTION_MAIN);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        // 发送广播。OK
        sendBroadcast(shortcutIntent);
    }

    /**
     * Builds the matching uninstall broadcast with the same name and icon; its target intent
     * points at LoginActivity.
     */
    private void deleteDeskShortCut() {
        Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

        // 快捷方式名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name_detail));

        // 快捷图片
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), R.drawable.ic_launcher);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
        myIntent.setAction(Intent.ACTION_MAIN);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        sendBroadcast(shortcutIntent);
    }

    // //////////////////////////////////////////////////////////////////////
    // ///////////////////////////以下是关于取联系人//////////////////////////
    // /////////////////////////////////////////////////////////////////////

    public void synPrefetch() {

        // Runs on InitSettingTask's background thread and makes a blocking request that sends the
        // stored prefetch_ver (empty the first time). Any exception stops the rest silently, but
        // values written before the failure stay stored.
        System.out.println("***" + System.currentTimeMillis());
        try {

            // 请求联系人相关
            JSONObject prefetch = EallApplication.getInstance().getApi()
                    .getSettingJSON(eallSharePreferenceWrap.getString("prefetch_ver", ""));
            // 若返回为null,就无联系人
            if (null != prefetch && !"".equals(prefetch.toString())) {
                System.out.println("****" + System.currentTimeMillis());
                // The opt* reads return null for missing keys, and each of these is checked before
                // it is stored.
                JSONArray contacts = prefetch.optJSONArray("contacts");
                JSONObject filter = prefetch.optJSONObject("filter");
                // getString and getBoolean throw on missing keys. Because contacts_version,
                // enable_extension_number and prefetch_ver are all read before any write, a
                // missing one means nothing from this response is stored.
                String cont_ver = prefetch.getString("contacts_version");
                // 提取总机信息
                boolean enable_extension_numberBoolean = prefetch
                        .getBoolean("enable_extension_number");
                // 提取版本号
                String prefetch_ver = prefetch.getString("prefetch_ver");

                // 取config 基础信息
                JSONObject config = prefetch.optJSONObject("config");

                // get company infos
                JSONObject company_inf = prefetch.optJSONObject("company_info");

                // company_info is optional; optString stores an empty string for any missing field
                // inside it.
                if (company_inf != null) {
                    eallSharePreferenceWrap.putString("company_info_city_name",
                            company_inf.optString("city_name"));
                    eallSharePreferenceWrap.putString("company_info_id",
                            company_inf.optString("company_id"));
                    eallSharePreferenceWrap.putString("company_info_version",
                            company_inf.optString("version"));
                }

                // 存储联系人相关
                System.out.println("**" + System.currentTimeMillis());
                if (contacts != null) {
                    eallSharePreferenceWrap.putJSONArray("contact", contacts);
                }
                if (filter != null) {
                    eallSharePreferenceWrap.putJSONObject("filter", filter);
                }
                if (cont_ver != null) {
                    eallSharePreferenceWrap.putString("cont_ver", cont_ver);
                }
                // 存储总机分机是否开启
                eallSharePreferenceWrap.putBoolean("enable_extension_number",
                        enable_extension_numberBoolean);

                // Saving the version lets the next call send it; it is written after the contacts
                // and filter it goes with.
                if (prefetch_ver != null) {
                    eallSharePreferenceWrap.putString("prefetch_ver", prefetch_ver);
                }

                if (config != null) {
                    // house
                    JSONObject house = config.optJSONObject("house");
                    // client
                    JSONObject client = config.optJSONObject("client");

                    // has_add_privilege is read with getBoolean before any house write. If it is
                    // missing, every house write, the whole client block and the final print are
                    // skipped.
                    if (house != null) {
                        // store the house settings

                        JSONObject house_status_map = house
                                .optJSONObject("status_map");
                        JSONArray house_purpose = house.optJSONArray("purpose");
                        JSONObject house_recommend_tag = house
                                .optJSONObject("recommend_tag");
                        JSONArray house_report_type = house
                                .optJSONArray("report_type");
                        JSONArray house_appellation = house
                                .optJSONArray("appellation");
                        JSONArray house_tel_desc = house
                                .optJSONArray("tel_desc");
                        JSONArray house_image_position = house
                                .optJSONArray("image_position");
                        JSONObject house_follow_type = house
                                .optJSONObject("follow_type");
                        JSONArray house_new = house
                                .optJSONArray("new");
                        boolean house_has_add_privilege = house
                                .getBoolean("has_add_privilege");

                        eallSharePreferenceWrap.putJSONObject("house_status_map",
                                house_status_map);
                        eallSharePreferenceWrap.putJSONArray("house_purpose",
                                house_purpose);
                        eallSharePreferenceWrap.putJSONObject(
                                "house_recommend_tag", house_recommend_tag);
                        eallSharePreferenceWrap.putJSONArray("house_report_type",
                                house_report_type);
                        eallSharePreferenceWrap.putJSONArray("house_appellation",
                                house_appellation);
                        eallSharePreferenceWrap.putJSONArray("house_tel_desc",
                                house_tel_desc);
                        eallSharePreferenceWrap.putJSONArray("house_image_position",
                                house_image_position);
                        // follow_type is split into separate rent and sale arrays under their own
                        // keys.
                        if (house_follow_type != null) {
                            eallSharePreferenceWrap.putJSONArray("house_rent_follow_type",
                                    house_follow_type.optJSONArray("rent"));
                            eallSharePreferenceWrap.putJSONArray("house_sale_follow_type",
                                    house_follow_type.optJSONArray("sale"));
                        }
                        eallSharePreferenceWrap.putJSONArray(
                                "house_new", house_new
                        );
                        eallSharePreferenceWrap.putBoolean("house_has_add_privilege",
                                house_has_add_privilege);
                    }

                    // Mirrors the house block under client_ keys, without report_type or
                    // image_position; a missing has_add_privilege here skips all client writes.
                    if (client != null) {
                        // store the client settings

                        JSONObject clientStatusMap = client.optJSONObject("status_map");
                        JSONArray clientPurpose = client.optJSONArray("purpose");
                        JSONObject recommendTag = client.optJSONObject("recommend_tag");
                        JSONArray clientAppellation = client
                                .optJSONArray("appellation");
                        JSONArray clientTelDesc = client.optJSONArray("tel_desc");
                        JSONArray clientNew = client.optJSONArray("new");
                        JSONObject clientFollowType = client.optJSONObject("follow_type");
                        boolean has_add_privilege = client
                                .getBoolean("has_add_privilege");

                        eallSharePreferenceWrap.putJSONObject("client_status_map",
                                clientStatusMap);
                        eallSharePreferenceWrap.putJSONArray("client_purpose", clientPurpose);
                        eallSharePreferenceWrap.putJSONObject(
                                "client_recommend_tag", recommendTag);
                        eallSharePreferenceWrap.putJSONArray("client_appellation",
                                clientAppellation);
                        eallSharePreferenceWrap.putJSONArray("client_tel_desc",
                                clientTelDesc);
                        if (clientFollowType != null) {
                            eallSharePreferenceWrap.putJSONArray("client_rent_follow_type",
                                    clientFollowType.optJSONArray("rent"));
                            eallSharePreferenceWrap.putJSONArray("client_sale_follow_type",
                                    clientFollowType.optJSONArray("sale"));
                        }
                        eallSharePreferenceWrap.putJSONArray("client_new",
                                clientNew);
                        eallSharePreferenceWrap.putBoolean(
                                "client_has_add_privilege", has_add_privilege);
                    }
                }
                System.out.println("*****" + System.currentTimeMillis());
            }
        } catch (Exception e) {
        }

    }

    /**
     * 初始化系统配置
     */
    private class InitSettingTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread and shows the static logo with jump set to false, so only
         * onPostExecute navigates.
         */
        @Override
        protected void onPreExecute() {
            // show loading anim
            welcomeLoading(0, false);
        }

        /**
         * Runs the prefetch off the UI thread; the null return carries no meaning.
         */
        @Override
        protected Void doInBackground(Void... params) {
            System.out.println("before:" + System.currentTimeMillis());
            // 取所有联系人
            synPrefetch();
            System.out.println("after:" + System.currentTimeMillis());
            return null;
        }

        /**
         * Always opens the main screen, because synPrefetch swallows its own errors; it does not
         * wait for the logo animation to finish.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            // 进入主界面
            gotoWhere(1);
        }
    }
}
