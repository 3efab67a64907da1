package com.dalmevio.beaver.activity;

public class CustomMarkResultActivity extends BaseActivity {
}
