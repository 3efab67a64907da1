package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalmevio.beaver.R;

/**
 * 发布完成：提示已提交，可去发布记录查看各端口的结果
 */
public class PublishHouseFinishSure extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_finish);
        getSupportActionBar().setTitle(R.string.publish_finish);
        findViewById(R.id.btn_publish_record).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish_record) {
            startActivity(new Intent(this, ToolGatherPubishRecordActivity.class));
        }
        finish();
    }
}
