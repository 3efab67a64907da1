package com.dalmevio.beaver.activity;

public class PickCustomerActivity extends BaseActivity {
}
