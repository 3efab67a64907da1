package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.ClientViewLogHistoryEntity;
import com.dalmevio.beaver.entity.ComeHouseCustomerOrderHouseContentEntity;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.MonitorStatusEntity;
import com.dalmevio.beaver.entity.OpendoorResult;
import com.dalmevio.beaver.entity.ServeyInfoEntity;
import com.dalmevio.beaver.listener.OnGetLocationListener;
import com.dalmevio.beaver.module.LocationManager;
import com.dalmevio.beaver.util.DateUtil;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.widget.StepView;

import java.util.List;

/**
 * 实勘/带看的进度：按步骤签到（带当前坐标）、芝麻门锁开门、记录虚假，带看走完后写带看。
 * watch_type 为 house_owner 时是实勘（serveyInfo、house_id），为 customer 时是带看（house、index、owner_id、title）。
 */
public class WatchStepMonitorActivity extends BaseGrabActivity<SingleControl> implements OnGetLocationListener, View.OnClickListener {

    private TextView tvMonitorTitle;
    private TextView tvMonitorInfo;
    private TextView tvSign;
    private TextView tvFake;
    private TextView tvWriteView;

    private final int[] stepIds = {R.id.sv_step_1, R.id.sv_step_2, R.id.sv_step_3};
    private final int[] titleIds = {R.id.tv_step_title_1, R.id.tv_step_title_2, R.id.tv_step_title_3};
    private final int[] timeIds = {R.id.tv_step_time_1, R.id.tv_step_time_2, R.id.tv_step_time_3};

    private boolean isHouse;
    private ServeyInfoEntity mServeyInfo;
    private HouseEntity mHouse;
    private String house_id;
    private String appointment_id;
    private String customer_id;
    // 下一个要签到的步骤，0 为已全部签到
    private int nextStatus;
    private LocationManager mLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_step_monitor);
        tvMonitorTitle = (TextView) findViewById(R.id.tv_monitor_title);
        tvMonitorInfo = (TextView) findViewById(R.id.tv_monitor_info);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvFake = (TextView) findViewById(R.id.tv_fake);
        tvWriteView = (TextView) findViewById(R.id.tv_write_view);
        for (View v : new View[]{tvSign, tvFake, tvWriteView, findViewById(R.id.tv_open_door)}) {
            v.setOnClickListener(this);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initData();
        mLocationManager = new LocationManager(this, this);
        loadStatus();
    }

    private void initData() {
        Intent intent = getIntent();
        isHouse = "house_owner".equals(intent.getStringExtra("watch_type"));
        if (isHouse) {
            mServeyInfo = (ServeyInfoEntity) intent.getSerializableExtra("serveyInfo");
            house_id = intent.getStringExtra("house_id");
            setTitle(R.string.real_servey_string);
            tvMonitorTitle.setText(mServeyInfo.getTitle());
            tvMonitorInfo.setText(mServeyInfo.formatMonitorTitleInfo());
            tvFake.setText(R.string.step_fake_by_agent);
        } else {
            ClientViewLogHistoryEntity history = (ClientViewLogHistoryEntity) intent.getSerializableExtra("house");
            mHouse = history.getHouses().get(intent.getIntExtra("index", 0));
            house_id = mHouse.getId();
            appointment_id = history.getAppointment_id();
            customer_id = intent.getStringExtra("owner_id");
            setTitle(intent.getStringExtra("title"));
            tvMonitorTitle.setText(mHouse.getTitle());
            tvMonitorInfo.setText(history.getVisit_address());
            tvFake.setText(R.string.step_fake_by_client_point);
        }
    }

    private void loadStatus() {
        if (isHouse) {
            mControl.getInterviewStatus(house_id);
        } else {
            mControl.getAppointmentStatus(house_id, appointment_id);
        }
    }

    @SuppressWarnings("unchecked")
    public void getInterviewStatusCallBack() {
        List<MonitorStatusEntity> steps = (List<MonitorStatusEntity>) mModel.get("listStatus");
        nextStatus = 0;
        for (int i = 0; i < stepIds.length && i < steps.size(); i++) {
            MonitorStatusEntity step = steps.get(i);
            ((TextView) findViewById(titleIds[i])).setText(step.getTitle());
            TextView time = (TextView) findViewById(timeIds[i]);
            if (step.getSign_time() > 0) {
                ((StepView) findViewById(stepIds[i])).finish();
                time.setText(getString(R.string.step_signed) + DateUtil.getSpecificDateFormat(step.getSign_time()));
            } else {
                time.setText(R.string.step_not_signed);
                if (nextStatus == 0) {
                    nextStatus = step.getStatus();
                    tvSign.setText(getString(R.string.step_sign) + step.getTitle());
                }
            }
        }
        tvSign.setVisibility(nextStatus == 0 ? View.GONE : View.VISIBLE);
        tvWriteView.setVisibility(nextStatus == 0 && !isHouse ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign:
                mLocationManager.startGetLocation();
                break;
            case R.id.tv_open_door:
                mControl.zhimaOpenDoor(house_id);
                break;
            case R.id.tv_fake:
                if (isHouse) {
                    NavigateManager.goToFakeRecordActivity(this, mServeyInfo, true);
                } else {
                    NavigateManager.goToFakeRecordActivity(this, house_id, appointment_id);
                }
                break;
            case R.id.tv_write_view:
                writeView();
                break;
        }
    }

    @Override
    public void onPrepare() {
        showDialogWithTitle(R.string.step_locating, true);
    }

    @Override
    public void onSucceed(BDLocation location) {
        mLocationManager.pauseGetLocation();
        String coordinate = location.getLongitude() + "," + location.getLatitude();
        if (isHouse) {
            mControl.setInterviewStatus(house_id, nextStatus, coordinate);
        } else {
            mControl.setAppointmentStatus(house_id, nextStatus, appointment_id, coordinate);
        }
    }

    @Override
    public void onFailed() {
        mLocationManager.pauseGetLocation();
        hideDialog();
        TipTool.onCreateToastDialog(this, getString(R.string.step_locate_failed));
    }

    public void setInterviewStatusSuccessBack() {
        hideDialog();
        loadStatus();
    }

    public void zhimaOpenDoorCallBack() {
        OpendoorResult result = (OpendoorResult) mModel.get("result");
        TipTool.onCreateToastDialog(this, result.getOpendoor_result());
    }

    private void writeView() {
        ComeHouseCustomerOrderHouseContentEntity entity = new ComeHouseCustomerOrderHouseContentEntity();
        entity.setUid(mHouse.getId());
        entity.setTitle(mHouse.getTitle());
        entity.setRegion(mHouse.getDistrict());
        entity.setRoom(String.valueOf(mHouse.getRoom()));
        entity.setRent_area(mHouse.getArea());
        NavigateManager.gotoWriteViewActivity(this, customer_id, entity, CustomDetailActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 记下虚假后这次实勘/带看结束
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        mLocationManager.pauseGetLocation();
        super.onDestroy();
    }
}
