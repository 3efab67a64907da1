package com.dalmevio.beaver.activity;

public class ImagePreviewActivity extends BaseActivity {
}
