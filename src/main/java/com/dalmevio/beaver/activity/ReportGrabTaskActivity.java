/*
 * Screen for reporting a grab task. It reads a task id and a type from the launching intent and
 * titles itself by that type. It then sends the typed text with a numeric type code through
 * mControl.addTaskReport. When addTaskReportCallBack is called, it shows a success toast and
 * closes the screen.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.util.KeyBoardUtil;
import com.dalmevio.beaver.util.TipTool;

public class ReportGrabTaskActivity extends BaseActivity<SingleControl> {

    @InjectView(R.id.iv_recorde)
    ImageView ivRecorde;
    @InjectView(R.id.et_report_content)
    EditText etReportContent;
    @InjectView(R.id.tv_report_customer)
    TextView tvReportCustomer;
    @InjectView(R.id.ll_center_view)
    LinearLayout llCenterView;
    @InjectView(R.id.iv_close)
    ImageView ivClose;
    @InjectView(R.id.rl_rootview)
    RelativeLayout rlRootview;
    @InjectView(R.id.tv_report_title)
    TextView tvReportTitle;
    private String taskId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title-bar request has to come before setContentView, because Android only accepts
        // window features before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_grab_task);
        ButterKnife.inject(this);
        // initData must run before initView and before any report is sent, because both read type.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        taskId =  getIntent().getStringExtra("taskId");
        type = getIntent().getStringExtra("type");
    }

    private void initView() {
        // Only "house_owner" gets the seller-owner title; every other type, "appointment"
        // included, shows the buyer-customer title.
        if (type.equals("house_owner")) {
            tvReportTitle.setText("举报卖房业主");
        } else {
            tvReportTitle.setText("举报买房客户");
        }
    }

    private void initListener() {

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlRootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyBoardUtil.hideKeyboard(ReportGrabTaskActivity.this);
                // Returning false leaves the touch unconsumed, so views inside the root still
                // receive it after the keyboard is hidden.
                return false;
            }
        });

        tvReportCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportTask();
            }
        });

    }


    private void reportTask() {
        String content = etReportContent.getText().toString();
        // Empty text sends nothing and shows no message.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String task_type;
        // The type maps to a code: "house_owner" gives "1", "appointment" gives "2", and anything
        // else gives "0".
        if (type.equals("house_owner")) {
            task_type = "1";
        } else if  (type.equals("appointment")) {
            task_type ="2";
        } else {
            task_type ="0";
        }
        mControl.addTaskReport(taskId, content, task_type);
    }


    public void addTaskReportCallBack() {

        TipTool.onCreateToastDialog(this, "举报成功");
        finish();
    }
}
