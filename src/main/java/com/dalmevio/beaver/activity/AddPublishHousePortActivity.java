package com.dalmevio.beaver.activity;

public class AddPublishHousePortActivity extends BaseActivity {
}
