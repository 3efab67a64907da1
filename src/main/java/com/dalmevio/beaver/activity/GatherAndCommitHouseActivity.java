package com.dalmevio.beaver.activity;

public class GatherAndCommitHouseActivity extends BaseActivity {
}
