package com.dalmevio.beaver.activity;

import android.os.Bundle;

import com.dalmevio.beaver.entity.SendPortEntity;

/**
 * 在端口自己的登录页上授权账号（端口 forward 为 1 时）
 */
public class PortAuthWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SendPortEntity port = (SendPortEntity) getIntent().getSerializableExtra("sendPort");
        getIntent().putExtra("url", port.getUrl());
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(port.getName());
        // 返回时发房端口页重新读取账号状态
        setResult(RESULT_OK);
    }
}
