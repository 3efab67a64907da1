package com.dalmevio.beaver.activity;

public class PicControlActivity extends BaseActivity {
}
