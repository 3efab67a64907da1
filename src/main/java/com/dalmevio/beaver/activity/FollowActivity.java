package com.dalmevio.beaver.activity;

public class FollowActivity extends BaseActivity {
}
