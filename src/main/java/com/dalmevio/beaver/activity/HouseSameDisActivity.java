package com.dalmevio.beaver.activity;

public class HouseSameDisActivity extends BaseActivity {
}
