package com.dalmevio.beaver.activity;

public class CustomMatchResultActivity extends BaseActivity {
}
