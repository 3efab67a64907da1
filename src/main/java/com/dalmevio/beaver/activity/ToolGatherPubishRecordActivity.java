package com.dalmevio.beaver.activity;

public class ToolGatherPubishRecordActivity extends BaseActivity {
}
