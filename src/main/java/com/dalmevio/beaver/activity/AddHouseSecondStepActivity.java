package com.dalmevio.beaver.activity;

public class AddHouseSecondStepActivity extends BaseActivity {
}
