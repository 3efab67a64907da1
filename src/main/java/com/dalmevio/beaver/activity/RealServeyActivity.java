/*
 * Shows one house survey record passed in as the "servey_info_entity" extra; the "house_id" and
 * "customer_id" extras serve deletion and rescheduling. The record's integer status decides
 * whether the survey time line and the bottom buttons appear. Empty owner phone or IM fields
 * disable the call or chat button. Delete and anonymous call go through DetailControl, whose
 * results return via deleteSurveyInfoCallBack and anonymousCallNormalCallBack. Start, set time and
 * a completed delete close this screen. configData must run before initView because initView reads
 * mServeyInfoEntity.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.control.DetailControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.PhoneEntity;
import com.dalmevio.beaver.entity.ServeyInfoEntity;
import com.dalmevio.beaver.util.DateUtil;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.ui.entity.UserEntity;

import java.util.ArrayList;

/**
 * 实勘信息界面
 */
public class RealServeyActivity extends BaseGrabActivity<DetailControl> {


    /**
     * initView branches on these values of ServeyInfoEntity.getStatus. Any other value matches no
     * case, so the time line and buttons stay as the layout defines them.
     */
    private static final int STATUS_NOT_REAL_SERVEY = 0;
    private static final int STATUS_REAL_SERVEY_OVERDUE = 1;
    private static final int STATUS_FOLLOW_REAL_SERVEY = 2;
    private static final int STATUS_DEAL_SUCCESS = 3;
    private static final int STATUS_DEAL_WAIT = 4;
    @InjectView(R.id.tv_real_servey_time)
    TextView tvRealServeyTime;
    @InjectView(R.id.tv_real_servey_house_info)
    TextView tvRealServeyHouseInfo;
    @InjectView(R.id.tv_real_servey_status)
    TextView tvRealServeyStatus;
    @InjectView(R.id.iv_call)
    TextView ivCall;
    @InjectView(R.id.iv_chat)
    TextView ivChat;
    @InjectView(R.id.tv_start_real_servey)
    TextView tvStartRealServey;
    @InjectView(R.id.tv_setting_time)
    TextView tvSettingTime;
    @InjectView(R.id.tv_delete)
    TextView tvDelete;
    @InjectView(R.id.ll_bottom)
    LinearLayout llBottom;
    @InjectView(R.id.ll_content)
    LinearLayout llContent;
    @InjectView(R.id.ll_tal_chat_content)
    LinearLayout llTalChatContent;
    /**
     * mStatus is copied from the entity in initView. house_uid and customer_id come from intent
     * extras and are null if those extras are absent.
     */
    private ServeyInfoEntity mServeyInfoEntity;
    private int mStatus;
    private String house_uid;
    private String customer_id;

    private int getLayoutId() {
        return R.layout.activity_real_servey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Injection comes right after setContentView so that configData can disable the bound
        // buttons.
        ButterKnife.inject(this);
        setTitle(getResources().getString(R.string.real_servey_string));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        configData();
        initView();
    }

    private void configData() {
        Intent intent = getIntent();
        mServeyInfoEntity = (ServeyInfoEntity) intent.getSerializableExtra("servey_info_entity");
        house_uid = intent.getStringExtra("house_id");
        customer_id = intent.getStringExtra("customer_id");
        // The entity extra is dereferenced without a null check, so it must be present. An empty
        // IM id disables chat and an empty phone disables call, which stops their click handlers
        // from firing.
        if (TextUtils.isEmpty(mServeyInfoEntity.getOwner_im())) {
            ivChat.setEnabled(false);
        }
        if (TextUtils.isEmpty(mServeyInfoEntity.getOwner_tel())) {
            ivCall.setEnabled(false);
        }
    }

    /**
     * Example routing: status 3 hides start and set time, shows delete and hides the time line.
     * Status 2 sets the time line, then hides all three bottom buttons. Statuses 0 and 1 only set
     * the time line, and status 4 only hides it.
     */
    private void initView() {
        mStatus = mServeyInfoEntity.getStatus();
        initCommonView();
        if (mStatus == STATUS_DEAL_SUCCESS) {
            setBottomButtonVisisable();
        }
        switch (mStatus) {
            case STATUS_NOT_REAL_SERVEY:
                setServeyTime();
                break;
            case STATUS_REAL_SERVEY_OVERDUE:
                setServeyTime();
                break;
            case STATUS_FOLLOW_REAL_SERVEY:
                setServeyTime();
                break;
            case STATUS_DEAL_SUCCESS:
                tvRealServeyTime.setVisibility(View.GONE);
                initDealSuccessView();
                break;
            case STATUS_DEAL_WAIT:
                tvRealServeyTime.setVisibility(View.GONE);
                break;
        }

        // Runs after the switch, so a followed-up record keeps its time line but has no bottom
        // actions.
        if (mStatus == STATUS_FOLLOW_REAL_SERVEY) {
            tvStartRealServey.setVisibility(View.GONE);
            tvSettingTime.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three bottom action buttons.
     */
    private void setBottomVisiableGone() {
        tvStartRealServey.setVisibility(View.GONE);
        tvSettingTime.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
    }

    /**
     * Leaves delete as the only visible bottom action.
     */
    private void setBottomButtonVisisable() {
        tvStartRealServey.setVisibility(View.GONE);
        tvSettingTime.setVisibility(View.GONE);
        tvDelete.setVisibility(View.VISIBLE);

    }

    private void initDealSuccessView() {
        tvDelete.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_delete)
    public void deleteServey() {
        // Deletion waits for the dialog's confirm button. Only then is deleteRealServeyInfo called
        // with house_uid, and success comes back through deleteSurveyInfoCallBack.
        TipDialog.onWarningDialog(this, "确定要删除实勘的信息吗?",
                "",
                "删除",
                R.color.primary_second_color, new TipDialog.SureListener() {
                    @Override
                    public void onClick(View v) {
                        mControl.deleteRealServeyInfo(house_uid);
                    }
                });
    }

    public void deleteSurveyInfoCallBack() {
        // RESULT_OK tells the caller that the record was deleted.
        setResult(RESULT_OK);
        closeCurrentActivty();
    }

    private void setServeyTime() {
        // A survey_time of 0 hides the line. Any other value is formatted by
        // DateUtil.getSpecificDateFormat after the survey-time label.
        if (mServeyInfoEntity.getSurvey_time() == 0) {
            tvRealServeyTime.setVisibility(View.GONE);
        } else {
            String date = "实勘时间" + DateUtil.getSpecificDateFormat(mServeyInfoEntity.getSurvey_time());
            tvRealServeyTime.setText(date);
        }
    }

    private void initCommonView() {
        setRealSurveyStatusView();
        setRealSurveyStatusViewHouseInfo();
    }

    private void setRealSurveyStatusViewHouseInfo() {
        tvRealServeyHouseInfo.setText(mServeyInfoEntity.getTitle());
    }

    private void setRealSurveyStatusView() {
        // An empty state string hides the status view instead of leaving a blank line.
        if (IsNullOrEmpty.isEmpty(mServeyInfoEntity.getState())) {
            tvRealServeyStatus.setVisibility(View.GONE);
        } else {
            tvRealServeyStatus.setText(mServeyInfoEntity.getState());
        }
    }

    /**
     * 得到phoneentity实体
     */
    private PhoneEntity getPhontEntity() {
        // Builds a contact from the owner fields. The name is owner name plus gender, the phone
        // list holds the single owner_tel, and the address joins district, business area and
        // community with no separators.
        PhoneEntity phoneEntity = new PhoneEntity();
        phoneEntity.setName(mServeyInfoEntity.getOwner_name() + mServeyInfoEntity.getOwner_gender());
        ArrayList<String> lists = new ArrayList<>();
        lists.add(mServeyInfoEntity.getOwner_tel());
        phoneEntity.setPhone_numbers(lists);
        String location = mServeyInfoEntity.getDistrict() + mServeyInfoEntity.getBiz_area() + mServeyInfoEntity.getCommunity();
        phoneEntity.setAddress(location);
        return phoneEntity;
    }

    /**
     * 点击开始实勘
     */
    @OnClick(R.id.tv_start_real_servey)
    public void onClickStartWatch() {
        // Passes the "house_owner" role and the "house_id" extra read again from the intent, then
        // finishes, so going back from the next screen skips this one.
        NavigateManager.gotoWatchStepActivity(this, "house_owner", mServeyInfoEntity, getIntent().getStringExtra("house_id"));
        closeCurrentActivty();
    }

    /**
     * 点击设置时间
     */
    @OnClick(R.id.tv_setting_time)
    public void onClickSetting() {
        // The location is built the same way as in getPhontEntity. The time is sent as a decimal
        // string, so an unset time goes out as "0".
        String location = mServeyInfoEntity.getDistrict() + mServeyInfoEntity.getBiz_area() + mServeyInfoEntity.getCommunity();

        String show_time = mServeyInfoEntity.getSurvey_time() + "";

        NavigateManager.goToAppointmentRealServeyActivity(this,
                house_uid,
                location,
                show_time,
                customer_id);
        closeCurrentActivty();
    }

    /**
     * Called after starting the survey, after rescheduling and after a successful delete.
     */
    public void closeCurrentActivty() {
        finish();
    }

    /**
     * 匿名电话
     */
    @OnClick(R.id.iv_call)
    public void onClickCall() {
        // Guards a null entity and an empty phone. The phone number is passed as the id with the
        // "source_customer" source.
        if (mServeyInfoEntity != null && !IsNullOrEmpty.isEmpty(mServeyInfoEntity.getOwner_tel())) {
            String own_id = mServeyInfoEntity.getOwner_tel();
            mControl.anonymousCallNormal("source_customer", own_id);
        }

    }

    public void anonymousCallNormalCallBack() {
        // Confirms that the anonymous call request succeeded once the control reports back.
        TipDialog.onOKDialog(this, getString(R.string.anonymouse_success), getString(R.string.point), getString(R.string.know));
    }

    /**
     * 聊天
     */
    @OnClick(R.id.iv_chat)
    public void onClickChat() {
        UserEntity userEntity = mServeyInfoEntity.getUserEntity();
        // The partner is written to the local IM user store before the chat screen opens.
        saveChatTargetUserInfo(userEntity);
        NavigateManager.Chat.gotoChat(this, userEntity);
    }

    private void saveChatTargetUserInfo(UserEntity userEntity) {
        // Stores the partner under the current user id from shared preferences ("user_id", empty
        // if unset). Only uid, nickname and gender are filled; the other columns get empty
        // strings.
        EALLUserHelper uHelper = EALLUserHelper.getUserHelper(this);
        SharePreferenceWrap sharePreferenceWrap = new SharePreferenceWrap();
        String me_im = sharePreferenceWrap.getString("user_id", "");
        uHelper.addOrUpdate("", userEntity.getUser_uid(), userEntity.getNickname(), "", "", "", "", userEntity.getGender(), me_im);
    }
}
