package com.dalmevio.beaver.activity;

public class ProfileActivity extends BaseActivity {
}
