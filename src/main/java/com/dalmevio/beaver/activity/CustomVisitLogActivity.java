package com.dalmevio.beaver.activity;

public class CustomVisitLogActivity extends BaseActivity {
}
