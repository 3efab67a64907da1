package com.dalmevio.beaver.calculator;

import com.dalmevio.beaver.activity.BaseActivity;

public class CalculatorsActivity extends BaseActivity {
}
