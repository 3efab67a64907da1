package com.dalmevio.beaver.activity;

public class AddNewFilingActivity extends BaseActivity {
}
