package com.dalmevio.beaver.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.control.ShareManager;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.AppointMent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.TextView;

/**
 * 邀请客户在约定的时间、地点看选中的房源（house_ids 以 ";" 分隔）；type 为 2 时修改 appointment_id 这条邀约。
 */
public class InviteHouse2Activity extends BaseGrabActivity<FilterControl> implements View.OnClickListener {
    private ClientDetail detail;
    private String houseIds;
    private TextView tvTime;
    private EditText etAddress;
    /**
     * 看房时间（秒），0 表示还没选
     */
    private long lookDate;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy年M月d日 ah:mm", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_house2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.client_invite));
        detail = (ClientDetail) getIntent().getSerializableExtra("detail");
        houseIds = getIntent().getStringExtra("house_ids");
        tvTime = (TextView) findViewById(R.id.tv_time);
        etAddress = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.ll_time).setOnClickListener(this);
        findViewById(R.id.btn_invite).setOnClickListener(this);
        int count = houseIds == null ? 0 : houseIds.split(";").length;
        ((TextView) findViewById(R.id.tv_invite_client)).setText(String.format(getString(R.string.invite_client), detail.getName(), count));
        // 修改邀约时带来的是列表上显示的时间文字，如 "2026年12月20日 下午3:00"
        String time = getIntent().getStringExtra("time");
        if (time != null) {
            try {
                lookDate = df.parse(time.replace("上午", "AM").replace("下午", "PM")).getTime() / 1000;
                tvTime.setText(time);
            } catch (Exception e) {
                lookDate = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                pickTime();
                break;
            case R.id.btn_invite:
                invite();
                break;
        }
    }

    /**
     * 先选日期再选时刻
     */
    private void pickTime() {
        final Calendar calendar = Calendar.getInstance();
        if (lookDate > 0) {
            calendar.setTimeInMillis(lookDate * 1000);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(year, month, day);
                new TimePickerDialog(InviteHouse2Activity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        lookDate = calendar.getTimeInMillis() / 1000;
                        tvTime.setText(df.format(calendar.getTime()).replace("PM", "下午").replace("AM", "上午"));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void invite() {
        if (houseIds == null || "".equals(houseIds)) {
            TipTool.onCreateToastDialog(this, getString(R.string.invite_no_house));
            return;
        }
        if (lookDate <= 0) {
            TipTool.onCreateToastDialog(this, getString(R.string.invite_no_time));
            return;
        }
        AppointMent appointMent = new AppointMent();
        appointMent.setType(ResourceUtil.formatSalRentString(detail.getRental_state()));
        appointMent.setCliend_id(detail.getId());
        appointMent.setHouse_ids(houseIds);
        appointMent.setLook_date(lookDate);
        appointMent.setAddress(etAddress.getText().toString().trim());
        appointMent.setUser_name(eallSharePreferenceWrap.getString("user_name", ""));
        appointMent.setCompany_name(eallSharePreferenceWrap.getString("compay_name", ""));
        appointMent.setGendar(eallSharePreferenceWrap.getString("user_gender", ""));
        appointMent.setUser_tel(eallSharePreferenceWrap.getString("user_phone", ""));
        appointMent.setCustom_name(detail.getName());
        showDialog();
        if (getIntent().getIntExtra("type", 0) == 2) {
            appointMent.setAppointment_id(getIntent().getStringExtra("appointment_id"));
            mControl.addMotifyAppointment(detail, appointMent, new ShareManager(this).createNewKey());
        } else {
            mControl.inviteAppointment(detail, appointMent);
        }
    }

    /**
     * 控制器无论成败都回调这里（失败的原因已由控制器提示），回到邀约记录
     */
    public void addAppointmentCallback() {
        hideDialog();
        finish();
    }
}
