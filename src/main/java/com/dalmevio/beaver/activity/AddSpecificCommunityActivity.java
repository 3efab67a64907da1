package com.dalmevio.beaver.activity;

public class AddSpecificCommunityActivity extends BaseActivity {
}
