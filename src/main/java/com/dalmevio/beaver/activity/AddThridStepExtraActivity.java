package com.dalmevio.beaver.activity;

public class AddThridStepExtraActivity extends BaseActivity {
}
