/*
 * Runs the settings screen, which shows the user's name, department, company and app version from
 * preferences. From it the user can change work status, gather notifications, vibration, ringtone
 * and photo download mode, and can also reach the password, sync, anonymous call, update check and
 * logout actions. Requests go through the LoginControl in mControl, and results come back on the
 * public callback methods, which read them out of mModel by key. Ringtone and vibration choices
 * are written both to shared preferences and to the per-account IM settings in EALLUserHelper. The
 * anonymous call status is fetched on resume and kept in anonymousStatus, which decides where a
 * tap on the phone row leads.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.LoginControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.AccountPersonalInfoEntity;
import com.dalmevio.beaver.entity.AnonymousStatusEntity;
import com.dalmevio.beaver.entity.PersonalInfoEntity;
import com.dalmevio.beaver.module.api.UrlManager;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.im.db.EALLUserHelper;
import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.LinearLayout;

public class SettingActivity extends BaseGrabActivity<LoginControl>
        implements View.OnClickListener {
    /**
     * Request code for the system ringtone picker; onActivityResult reads the picked URI only for
     * this code.
     */
    private static final int REQUEST_CHOOSE_RING = 11;
    /**
     * Request code for the in-app RingtoneListActivity, used when no system picker resolves; that
     * screen stores the choice itself, so onActivityResult has no case for it.
     */
    private static final int REQUEST_RINGTONE_LIST = 12;
    private RelativeLayout rl_piccontrolLayout;
    /**
     * Per-account IM settings store, assigned in initApplicationInfo; companyCode and user_id,
     * read from the init_number and user_id preferences, select the account.
     */
    private EALLUserHelper uHelper;
    private String companyCode;
    private String user_id;
    /**
     * Injected fields are package-private because SettingActivity$$ViewInjector, in the same
     * package, assigns them directly.
     */
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_group)
    TextView mTvGroup;
    @InjectView(R.id.tv_company)
    TextView mTvCompany;
    @InjectView(R.id.ll_person_info)
    LinearLayout mLlPersonInfo;
    @InjectView(R.id.iv_center)
    ImageView mIvCenter;
    @InjectView(R.id.rl_center)
    RelativeLayout mRlCenter;
    @InjectView(R.id.tv_modify_password)
    TextView mTvModifyPassword;
    @InjectView(R.id.tv_sync_data)
    TextView mTvSyncData;
    @InjectView(R.id.tv_tel_status)
    TextView mTvTelStatus;
    @InjectView(R.id.rl_tel_status)
    RelativeLayout mRlTelStatus;
    @InjectView(R.id.toggle_button_notification)
    ToggleButton mToggleButtonNotification;
    @InjectView(R.id.toggle_button_work_set)
    ToggleButton mToggleButtonWorkSet;
    @InjectView(R.id.tv_photo_mode)
    TextView mTvPhotoMode;
    @InjectView(R.id.rl_photo_mode)
    RelativeLayout mRlPhotoMode;
    @InjectView(R.id.tv_version_hint)
    TextView mTvVersionHint;
    @InjectView(R.id.ll_version)
    LinearLayout mLlVersion;
    @InjectView(R.id.tv_exit)
    TextView mTvExit;
    @InjectView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @InjectView(R.id.tv_check_version)
    TextView mTvCheckVersion;

    private String currentPhone;
    /**
     * Anonymous call state used by callTelStatusOperation: -3 means the feature is disabled and -2
     * means the status fetch failed. -1 means there is no number yet, which is also the value
     * before any fetch, 0 means a number exists but is not shown, and 1 means the number is shown.
     */
    private int anonymousStatus = -1;
    /**
     * When true, the next onResume fetches the anonymous status. It starts true and is set again
     * by a tap on the phone row, so coming back from an anonymous call screen refreshes the row
     * once.
     */
    private boolean callFlag = true;
    /**
     * Same view as mRlTelStatus, assigned in onCreate after injection.
     */
    private RelativeLayout rl_anonymouse_phone;
    private TextView tv_picTextView;
    private TextView tv_currentphone;
    private View anonymous_line;
    private AccountPersonalInfoEntity accountPersonalInfoEntity;
    private TextView mTvRingtone;
    private ToggleButton mToggleButtonVibrate;
    private PersonalInfoEntity personalInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);
        // Injection must follow setContentView, because the injector looks every id up in the
        // layout just inflated and fails if one is missing.
        ButterKnife.inject(this);
        rl_anonymouse_phone = mRlTelStatus;
        anonymous_line = findViewById(R.id.anonymous_line);
        // The ringtone row and vibrate switch are looked up by hand because they have no injected
        // fields.
        mTvRingtone = (TextView) findViewById(R.id.tv_ringtone);
        mToggleButtonVibrate = (ToggleButton) findViewById(R.id.toggle_button_vibrate);
        initActionBar(true);
        // The vibrate handler set up here uses uHelper, companyCode and user_id, which
        // initApplicationInfo assigns on the next line; the handler runs only on user taps after
        // onCreate, so they are set by then.
        initListener();
        initApplicationInfo();
        getPersonInfo();
        // Answers arrive in getEntitySuccessCallBack for the personal info and getGatherCallback
        // for the gather settings.
        mControl.getGatherSetting();
    }

    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void getPersonInfo() {
        mControl.getPersonalInfo();
    }

    public void getEntitySuccessCallBack() {
        // The personal info result is read from mModel at index 1.
        accountPersonalInfoEntity = (AccountPersonalInfoEntity) mModel.get(1);
        // personalInfoEntity is kept only while UrlManager.checkToken() passes; the switch below
        // uses the account info whatever the token state.
        if (accountPersonalInfoEntity != null && accountPersonalInfoEntity.getAccount_info() != null && UrlManager.checkToken()) {
            personalInfoEntity = accountPersonalInfoEntity.getAccount_info();
        }

        if (accountPersonalInfoEntity != null && accountPersonalInfoEntity.getAccount_info() != null) {
            // work_status 0 turns the switch on and any other value turns it off; with no account
            // info the switch defaults to on.
            initView(accountPersonalInfoEntity.getAccount_info().getWork_status() == 0);
        } else {
            initView(true);
        }
        // Attached only after initView has set the starting position, so that position is in place
        // before the handler that sends work status changes exists.
        initWorkStatusListener();
    }

    private void initView(boolean status) {
        if (status) {
            mToggleButtonWorkSet.toggleOn();
        } else {
            mToggleButtonWorkSet.toggleOff();
        }
    }

    private void initWorkStatusListener() {
        mToggleButtonWorkSet.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The inverse of the mapping in getEntitySuccessCallBack: on sends 0 and off sends
                // 1, and success is reported in setWorkStatusSuccessCallBack.
                mControl.setWorkStatus(on ? 0 : 1);
            }
        });
    }

    public void setWorkStatusSuccessCallBack() {
        TipTool.onCreateToastDialog(this, getString(R.string.profile_set_activity_success));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //图片下载类型的显示
        int type = eallSharePreferenceWrap.getInt("newowork_img", 0);
        // Re-read on every resume, so a change made in PicControlActivity shows on return; values
        // other than 0, 1 or 2 leave the label unchanged.
        switch (type) {
            case 0:
                mTvPhotoMode.setText(getString(R.string.setting_activity_photo_mode_every));
                break;
            case 1:
                mTvPhotoMode.setText(getString(R.string.setting_activity_photo_mode_auto));
                break;
            case 2:
                mTvPhotoMode.setText(getString(R.string.setting_activity_photo_mode_default));
                break;
        }
        // 两种选铃声的界面都把名称存在 ringtone_name
        mTvRingtone.setText(eallSharePreferenceWrap.getString("ringtone_name", ""));
        //通话状态
        if (callFlag) {
            // Clearing the flag first makes later resumes skip the fetch until
            // callTelStatusOperation sets it again. The dialog shown here is closed through
            // dismissAnimation by getAnonymousStatusCallBack or failCallBack.
            callFlag = false;
            showCancelableDialog();
            mControl.getAnonymousStatus();
        }
    }

    private void initListener() {
        mRlCenter.setOnClickListener(this);
        mTvModifyPassword.setOnClickListener(this);
        mTvSyncData.setOnClickListener(this);
        mRlTelStatus.setOnClickListener(this);
        mToggleButtonNotification.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (netWorkUtil.isNetConnected()) {
                    // The setting is sent as "1" for on and "0" for off, matching what
                    // getGatherCallback reads back.
                    mControl.saveGatherNotify(on ? "1" : "0");
                } else {
                    // When offline, the switch goes back to the position it had before the tap and
                    // nothing is saved.
                    if (on) {
                        mToggleButtonNotification.setToggleOff();
                    } else {
                        mToggleButtonNotification.setToggleOn();
                    }
                    TipTool.onCreateToastDialog(SettingActivity.this, getString(R.string.network_error));
                }
            }
        });
        findViewById(R.id.rl_ringtone).setOnClickListener(this);
        // Vibration defaults to on when the preference has never been written.
        if (eallSharePreferenceWrap.getBoolean("vibrate", true)) {
            mToggleButtonVibrate.toggleOn();
        }
        // 与铃声一样，振动开关存进偏好（KFMainService 的通知读它）和本账号的 IM 设置
        mToggleButtonVibrate.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                eallSharePreferenceWrap.putBoolean("vibrate", on);
                // The IM setting stores 1 for on and 0 for off.
                uHelper.setSettingVibrate(companyCode, user_id, on ? 1 : 0);
            }
        });
        mRlPhotoMode.setOnClickListener(this);
        mLlVersion.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
    }

    public void getGatherCallback() {
        String gatherNotify = mModel.get(new ModelMap.GString("notify"));
        // Only the exact string "1" turns the switch on; null, "0" or any other value turns it
        // off.
        if ("1".equals(gatherNotify)) {
            mToggleButtonNotification.toggleOn();
        } else {
            mToggleButtonNotification.toggleOff();
        }
    }

    private void initApplicationInfo() {
        uHelper = EALLUserHelper.getUserHelper(SettingActivity.this);
        companyCode = eallSharePreferenceWrap.getString("init_number", "");
        user_id = eallSharePreferenceWrap.getString("user_id", "");
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        // If the package lookup fails, info stays null and the version line keeps its layout text.
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            //surprise not get the info
        }
        if (info != null) {
            mTvCurrentVersion.setText(String.format(getString(R.string.copyright), info.versionName));
        }
        String userName = eallSharePreferenceWrap.getString("user_name", "");
        String dept = eallSharePreferenceWrap.getString("dept_name", "");
        String company = eallSharePreferenceWrap.getString("compay_name", "");
        String companyId = eallSharePreferenceWrap.getString("company_code", "");
        eallSharePreferenceWrap.getString("user_phone", "");

        // An empty name leaves the layout text; otherwise the init_user preference follows in
        // parentheses, so name U with login L shows as U(L).
        if (!"".equals(userName)) {
            mTvName.setText(userName + "(" + eallSharePreferenceWrap.getString("init_user", "") + ")");
        }

        if (!"".equals(dept)) {
            mTvGroup.setText(dept);
        }
        // With no company code the name shows alone; with code C and name N the label reads N（C）
        // with full-width parentheses.
        if ("".equals(companyId)) {
            mTvCompany.setText(company);
        } else {
            mTvCompany.setText(company + "（" + companyId + "）");
        }

        // A non-empty "update" extra from the launching intent names a newer version; the check
        // row then shows the down_newv text followed by that version, and the hint is made
        // visible.
        String version = getIntent().getStringExtra("update");
        if (version != null && !version.equals("")) {
            mTvCheckVersion.setText(getString(R.string.down_newv) + version);
            mTvVersionHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the bundle's url and version to the application updater's popup, runs it, and tells
     * the user the download has started.
     */
    public void updateBack(Bundle bundle) {
        EallApplication.getInstance().getUpdater().getUpdaterPopup(
                bundle.getString("url"), bundle.getString("version"))
                .run();
        Toast.makeText(this, "新版已经开始下载", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // REQUEST_CHOOSE_RING is used as the request code of the ringtone picker started in
        // getCurrentRingtoneCallBack. Results other than RESULT_OK are ignored for both requests.
        switch (requestCode) {
            case REQUEST_CHOOSE_RING:
                switch (resultCode) {
                    case RESULT_OK:
                        Uri pickedUri = data
                                .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        settingRingtone(pickedUri);
                        break;
                }
                break;
            case NavigateManager.REQUEST_EIDT_PAS:
                switch (resultCode) {
                    case RESULT_OK:
                        Toast.makeText(this, R.string.editor_success, Toast.LENGTH_LONG).show();
                        break;
                }
                break;
        }
    }

    /**
     * Saves a ringtone choice three ways: as the "ringtone" preference, as the display name in
     * "ringtone_name" that onResume shows, and as URI and name in the IM settings. The system
     * default notification sound stores "0" in the preference but its URI string in the IM
     * settings. Any other sound stores its URI in both and uses its title as the name. A null URI,
     * which is silence, stores "-1" in both with the silence label.
     */
    private void settingRingtone(Uri pickedUri) {
        String ringtone_uri;
        String ringtone_name;
        if (pickedUri != null) {
            if (pickedUri.equals(RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))) {
                ringtone_uri = pickedUri.toString();
                ringtone_name = getString(R.string.default_ringtone);
                eallSharePreferenceWrap.putString("ringtone", "0");
            } else {
                ringtone_uri = pickedUri.toString();
                ringtone_name = RingtoneManager.getRingtone(
                        getApplicationContext(), pickedUri).getTitle(
                        getApplicationContext());
                eallSharePreferenceWrap.putString("ringtone", ringtone_uri);
            }
        } else// 静音
        {
            ringtone_uri = "-1";
            ringtone_name = getString(R.string.silence);
            eallSharePreferenceWrap.putString("ringtone", "-1");
        }
        eallSharePreferenceWrap.putString("ringtone_name", ringtone_name);
        uHelper.setSettingRingtone(companyCode, user_id, ringtone_uri);
        uHelper.setSettingRingtoneName(companyCode, user_id, ringtone_name);
    }


    @Override
    public void onClick(View v) {
        // Handles the screen's rows and also the confirm button of the logout dialog from
        // exitsure, which registers this activity as that button's listener.
        switch (v.getId()) {
            case R.id.tv_exit:
                MobclickAgent.onEvent(getApplicationContext(), "CLICK_SETTINGS_LOG_OUT");
                exitsure();
                break;
            case R.id.rl_center:
                // Passes accountPersonalInfoEntity, which is null until getEntitySuccessCallBack
                // has run.
                NavigateManager.gotoProfileActivity(this, accountPersonalInfoEntity, 1);
                break;
            case R.id.tv_modify_password:
                MobclickAgent.onEvent(getApplicationContext(), "CLICK_SETTINGS_CHANGE_PASSWORD");
                NavigateManager.gotoEditPas(this);
                break;
            case R.id.tv_sync_data:
                // A cancelable dialog is shown before the full sync starts, and updateAllCallBack
                // reports success.
                showCancelableDialog();
                mControl.updateAll(this);
                break;
            case R.id.rl_tel_status:
                callTelStatusOperation();
                break;
            case R.id.rl_photo_mode:
                Intent picControlAc = new Intent(SettingActivity.this, PicControlActivity.class);
                startActivity(picControlAc);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ll_version:
                mControl.checkUpdate();
                break;
            case R.id.rl_ringtone:
                // The control answers in getCurrentRingtoneCallBack, which opens a picker with the
                // current ringtone already selected.
                mControl.getCurrentRingtoneUri();
                break;
            // Logout: clears the stored tokens and their expiry and UrlManager's token, starts the
            // service for the DISCONNECT action, and finishes with result code 1 for the caller.
            case R.id.confirm_rl:
                eallSharePreferenceWrap.putString("token", "");
                eallSharePreferenceWrap.putLong("tokenexpire", 0L);
                eallSharePreferenceWrap.putString("token_fml", "");
                UrlManager.cleanUpToken();
                startService(new Intent("com.appkefu.lib.action.DISCONNECT"));
                setResult(1);
                finish();
                break;
        }
    }

    private void callTelStatusOperation() {
        // Set so that onResume fetches the status again when the user returns from whichever
        // screen opens below.
        callFlag = true;
        MobclickAgent.onEvent(getApplicationContext(), "CLICK_SETTINGS_ANONYMOUSE_PHONE");
        switch (anonymousStatus) {
            case -3:
                showNotLaunchDialog();
                break;
            case -2:
                showErrorDialog();
                break;
            case -1:
                // With no number yet, the unchecked screen gets the last saved anonymous number,
                // or the account's own phone when none is saved.
                Intent uncheckedIntent = new Intent(SettingActivity.this, AnonymousCallUncheckedActivity.class);
                String anony_call = eallSharePreferenceWrap.getString("anonymouse_phone", "");
                if (anony_call != null && !"".equals(anony_call)) {
                    uncheckedIntent.putExtra("phone", anony_call);
                } else {
                    uncheckedIntent.putExtra("phone", eallSharePreferenceWrap.getString("user_phone", ""));
                }
                startActivity(uncheckedIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            // States 0 and 1 only come from getAnonymousStatusCallBack, which sets currentPhone
            // before choosing either one, so the extra below is filled.
            case 0:
                Intent checkingIntent = new Intent(SettingActivity.this, AnonymousCallCheckingActivity.class);
                checkingIntent.putExtra("phone", currentPhone);
                startActivity(checkingIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case 1:
                Intent checkedIntent = new Intent(SettingActivity.this, AnonymousCallCheckedActivity.class);
                checkedIntent.putExtra("phone", currentPhone);
                startActivity(checkedIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }

    /**
     * Shown for state -2; its button only closes the dialog.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.anonymous_call_network_error);
        builder.setPositiveButton(R.string.know, null);
        builder.show();
    }

    /**
     * Shown for state -3, when anonymous calling is disabled.
     */
    private void showNotLaunchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.anonymous_call_not_launch);
        builder.setPositiveButton(R.string.know, null);
        builder.show();
    }

    /*显示对话框*/
    private void exitsure() {
        // Builds the logout confirmation from warning_dialog with the title and divider hidden.
        // Cancel dismisses it, while confirm goes to the confirm_rl case in onClick.
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = inflater.inflate(R.layout.warning_dialog);
        RelativeLayout cancelRL = (RelativeLayout) dialogView.findViewById(R.id.cancel_rl);
        RelativeLayout comfirmRL = (RelativeLayout) dialogView.findViewById(R.id.confirm_rl);

        View divider = dialogView.findViewById(R.id.divider1);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.warning_words);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.confirm);

        tvTitle.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        tvMessage.setText(R.string.exit_msg);
        tvMessage.setGravity(Gravity.CENTER);
        tvConfirm.setText(getString(R.string.exit));
        builder.setView(dialogView).create();
        // The shown dialog is kept in a final local so the cancel handler can dismiss it.
        final AlertDialog dlg = builder.show();

        cancelRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        comfirmRL.setOnClickListener(this);
    }

    public void updateAllCallBack() {
        Toast.makeText(this, R.string.update_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the dialog opened by showCancelableDialog.
     */
    public void dismissAnimation() {
        hideDialog();
    }

    /**
     * Reads the status entity under the key "status". When the feature is enabled, the row and
     * divider are shown, and the state becomes 1 with the number displayed, 0 for a hidden number,
     * or -1 when there is no number. That state and the number are then saved for
     * callTelStatusOperation. When the feature is disabled the state becomes -3 and the row's
     * visibility is left unchanged.
     */
    public void getAnonymousStatusCallBack() {
        dismissAnimation();
        AnonymousStatusEntity anonymousEntity = mModel.get(new ModelMap.GString("status"));
        if (anonymousEntity.getEnable_anonymous_call()) {
            rl_anonymouse_phone.setVisibility(View.VISIBLE);
            anonymous_line.setVisibility(View.VISIBLE);
            if (anonymousEntity.getAnonymous_call_number() != null && !"".equals(anonymousEntity.getAnonymous_call_number())) {
                currentPhone = anonymousEntity.getAnonymous_call_number();
                if (anonymousEntity.isCan_show_number()) {
                    mTvTelStatus.setText(anonymousEntity.getAnonymous_call_number());
                    anonymousStatus = 1;
                } else {
                    mTvTelStatus.setText(getString(R.string.setting_activity_tel_prepare_use));
                    anonymousStatus = 0;
                }
            } else {
                mTvTelStatus.setText(getString(R.string.setting_activity_tel_not_use));
                anonymousStatus = -1;
            }
            eallSharePreferenceWrap.putInt("anonymous_verify", anonymousStatus);
            eallSharePreferenceWrap.putString("anonymouse_phone", anonymousEntity.getAnonymous_call_number());
        } else {
            mTvTelStatus.setText(getString(R.string.setting_activity_tel_not_use));
            anonymousStatus = -3;
        }
    }

    /**
     * After a failed status request the row is still shown, with an unreadable label and state -2,
     * so a tap explains the error instead of opening a screen.
     */
    public void failCallBack() {
        dismissAnimation();
        rl_anonymouse_phone.setVisibility(View.VISIBLE);
        anonymous_line.setVisibility(View.VISIBLE);
        mTvTelStatus.setText("无法读取");
        anonymousStatus = -2;
    }

    /**
     * Builds a notification sound picker preselected on the URI the control returned, with the
     * system default notification sound as its default entry.
     */
    public void getCurrentRingtoneCallBack() {
        Uri uri = mModel.get(new ModelMap.GString("uri"));
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.choose_ringtone));
        intent.putExtra(
                RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                uri);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // 没有系统铃声选择器时用应用自己的铃声列表，它自己保存所选铃声
        if (intent.resolveActivity(getPackageManager()) == null) {
            startActivityForResult(new Intent(this, RingtoneListActivity.class), REQUEST_RINGTONE_LIST);
        } else {
            startActivityForResult(intent, REQUEST_CHOOSE_RING);
        }
    }
}
