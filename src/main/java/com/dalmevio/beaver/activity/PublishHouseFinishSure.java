package com.dalmevio.beaver.activity;

public class PublishHouseFinishSure extends BaseActivity {
}
