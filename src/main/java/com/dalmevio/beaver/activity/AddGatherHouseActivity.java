package com.dalmevio.beaver.activity;

public class AddGatherHouseActivity extends BaseActivity {
}
