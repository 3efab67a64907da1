package com.dalmevio.beaver.activity;

public class WeiboActivity extends BaseActivity {
}
