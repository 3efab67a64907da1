package com.dalmevio.beaver.activity;

public class WebViewActivity extends BaseActivity {
}
