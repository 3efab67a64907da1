package com.dalmevio.beaver.activity;

public class AddThridStepActivity extends BaseActivity {
}
