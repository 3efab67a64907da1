package com.dalmevio.beaver.activity;

public class ViewFilingActivity extends BaseActivity {
}
