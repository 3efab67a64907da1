/*
 * Closes out a finished call by offering the user four actions on one task: enter a house or
 * client, contact later, report the other party, or write a follow-up. The task arrives as a
 * Serializable extra and initData reduces it to taskId and type. Type then picks the screen's
 * labels and the entry branch. Each click goes through one onClick that refuses to act without a
 * taskId. The choices either open another screen through NavigateManager or hand the task id to
 * SingleControl; the activity closes after entry, on a confirmed pending dialog, or on a matching
 * result.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.AppointmentHouseCustomerEntity;
import com.dalmevio.beaver.entity.GrabAppointmentEntity;
import com.dalmevio.beaver.entity.GrabBuyEntity;
import com.dalmevio.beaver.entity.GrabSaleEntity;
import com.dalmevio.beaver.entity.SaleHouseAgentEntity;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;

import java.io.Serializable;

/**
 * desc : 通话结束,可以选择 录入房源/客户、稍后联系 或 举报
 */
public class CallEndActivity extends BaseGrabActivity<SingleControl> implements View.OnClickListener {
    /**
     * Compared with the resultCode, not the requestCode, in onActivityResult, so any screen
     * returning 20 closes this one.
     */
    public static final int CALL_END_REQUEST_CODE = 20;

    @InjectView(R.id.iv_recorde)ImageView ivRecorde;
    @InjectView(R.id.tv_input_customer)TextView tvInputCustomer;
    @InjectView(R.id.tv_connect_later)TextView tvConnectLater;
    @InjectView(R.id.ll_center_view)LinearLayout llCenterView;
    @InjectView(R.id.tv_report_customer)TextView tvReportCustomer;
    /**
     * The raw extra, kept because gotoInputHouseOrClient forwards the whole entity, not just its
     * id.
     */
    private Serializable serializable;
    private String sync_key;
    private String taskId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_customer);
        // Injection needs the layout already inflated, otherwise the required views are not found.
        ButterKnife.inject(this);
        // initData runs first because initView reads type to choose the labels.
        initData();
        initView();
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Six entity classes are recognised. For anything else, including a missing extra, taskId
        // and type stay null, and onClick later shows the missing-parameter toast.
        serializable = getIntent().getSerializableExtra("serializable");
        if (serializable instanceof BuyHouseCustomerEntity) {
            BuyHouseCustomerEntity buyHouseCustomerEntity = (BuyHouseCustomerEntity) serializable;
            taskId = buyHouseCustomerEntity.getId();
            type = buyHouseCustomerEntity.getType();
        } else if (serializable instanceof AppointmentHouseCustomerEntity) {
            AppointmentHouseCustomerEntity appointmentHouseCustomerEntity = (AppointmentHouseCustomerEntity) serializable;
            taskId = appointmentHouseCustomerEntity.getId();
            type = appointmentHouseCustomerEntity.getType();
        } else if (serializable instanceof SaleHouseAgentEntity) {
            SaleHouseAgentEntity saleHouseAgentEntity = (SaleHouseAgentEntity) serializable;
            taskId = saleHouseAgentEntity.getId();
            type = saleHouseAgentEntity.getType();
        } else if (serializable instanceof GrabBuyEntity) {
            GrabBuyEntity entity = (GrabBuyEntity) serializable;
            taskId = entity.getId();
            type = entity.getType();
        } else if (serializable instanceof GrabSaleEntity) {
            GrabSaleEntity entity = (GrabSaleEntity) serializable;
            taskId = entity.getId();
            type = entity.getType();
        } else if (serializable instanceof GrabAppointmentEntity) {
            GrabAppointmentEntity entity = (GrabAppointmentEntity) serializable;
            taskId = entity.getId();
            type = entity.getType();
        }
    }

    /**
     * 动态设定展示效果
     */
    private void initView() {
        tvReportCustomer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 根据需求不同动态设置文字信息
        if ("house_owner".equals(type)) {
            tvInputCustomer.setText("录入房源");
            tvReportCustomer.setText("举报卖房业主");
        } else {
            tvInputCustomer.setText("录入客户");
            tvReportCustomer.setText("举报买房客户");
        }
    }

    /**
     * 设置所有的监听
     */
    private void initListener() {
        ivRecorde.setOnClickListener(this);
        tvInputCustomer.setOnClickListener(this);
        tvConnectLater.setOnClickListener(this);
        tvReportCustomer.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        // The guard also covers an unrecognised extra: taskId stays null there, so no branch below
        // runs without a task.
        if (TextUtils.isEmpty(taskId)){
            TipTool.onCreateToastDialog(this, "缺少参数");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_input_customer:/* 确认录入房源或者客户 */
                // "house_owner" enters a listing as "house"; every other type enters a customer as
                // "client".
                switch (type) {
                    case "house_owner":
                        gotoInputHouseOrClient("house", "房源");
                        break;
                    default:
                        gotoInputHouseOrClient("client", "住宅");
                        break;
                }
                break;
            case R.id.tv_connect_later:
                // Only passes the task id to the control; the activity stays open until
                // setPendingStatusCallBack's dialog is confirmed.
                mControl.setPendingStatus(taskId);
                break;
            case R.id.tv_report_customer:
                NavigateManager.gotoReportGrabTaskActivity(this, type, taskId);
                break;
            // The follow-up screen needs only the task id, not the entity.
            case R.id.iv_recorde:/* 写跟进 */
                NavigateManager.gotoAddFollowUpActivity(this, taskId);
                break;
            default:
                break;
        }

    }

    /**
     * 跳转至录入房源客户界面
     *
     * @param from  由何种录入
     * @param title 标题
     */
    private void gotoInputHouseOrClient(String from, String title) {
        // Only two of the six recognised entity types can be entered; the other four reach the
        // toast below. serializable cannot be null there, because onClick's taskId check has
        // already required a recognised type.
        if (serializable instanceof BuyHouseCustomerEntity) {
            BuyHouseCustomerEntity buyHouseCustomerEntity = (BuyHouseCustomerEntity) serializable;
            Intent intent = new Intent(this, AddFirstStepActivity.class);
            intent.putExtra("pushEntity", buyHouseCustomerEntity);
            intent.putExtra("title", title);
            intent.putExtra("purpose", "住宅");
            intent.putExtra("from", from);
            // sync_key is forwarded only when the item carries data; otherwise the extra is simply
            // absent.
            if (buyHouseCustomerEntity.getItem().getData() != null)
                intent.putExtra("sync_key", buyHouseCustomerEntity.getItem().getData().getSync_key());
            intent.putExtra("task_id", buyHouseCustomerEntity.getId());
            startActivity(intent);
            // Finishing right after launching means returning from the entry screen does not come
            // back here.
            finish();
        } else if (serializable instanceof GrabAppointmentEntity) {
            GrabAppointmentEntity pushEntity = (GrabAppointmentEntity) serializable;
            Intent intent = new Intent(this, AddFirstStepActivity.class);
            intent.putExtra("pushEntity", pushEntity);
            intent.putExtra("title", title);
            intent.putExtra("purpose", "住宅");
            intent.putExtra("from", from);
            if (pushEntity.getItem().getData() != null)
                intent.putExtra("sync_key", pushEntity.getItem().getData().getSync_key());
            intent.putExtra("task_id", pushEntity.getId());
            startActivity(intent);
            finish();
        } else {
            // Names the entity's class so the unsupported source is visible to the user.
            TipTool.onCreateToastDialog(this, "未知的录入来源  from " + serializable.getClass().getSimpleName());
        }

    }

    /**
     * Public so it can be called from outside the activity. The activity finishes only after the
     * user presses OK in the dialog.
     */
    public void setPendingStatusCallBack() {
        TipDialog.onOKDialog(this, getString(R.string.pending_contact_tip), getString(R.string.point_pending),
                getString(R.string.okey), new TipDialog.CallBackListener() {
                    @Override public void callback() {
                        finish();
                    }
                });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a child that calls setResult(20) makes this screen finish as well, whatever
        // requestCode was used.
        if (resultCode == CALL_END_REQUEST_CODE) {
            finish();
        }
    }
}
