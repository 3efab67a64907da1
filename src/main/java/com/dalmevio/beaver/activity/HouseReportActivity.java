package com.dalmevio.beaver.activity;

public class HouseReportActivity extends BaseActivity {
}
