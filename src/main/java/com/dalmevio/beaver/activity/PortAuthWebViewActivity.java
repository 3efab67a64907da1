package com.dalmevio.beaver.activity;

public class PortAuthWebViewActivity extends BaseActivity {
}
