package com.dalmevio.beaver.activity;

public class WatchStepMonitorActivity extends BaseActivity {
}
