package com.dalmevio.beaver.activity;

public class CustomRecommendResultActivity extends BaseActivity {
}
