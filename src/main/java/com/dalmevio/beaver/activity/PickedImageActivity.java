package com.dalmevio.beaver.activity;

public class PickedImageActivity extends BaseActivity {
}
