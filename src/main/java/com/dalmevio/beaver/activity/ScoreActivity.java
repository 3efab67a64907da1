package com.dalmevio.beaver.activity;

public class ScoreActivity extends BaseActivity {
}
