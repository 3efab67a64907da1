package com.dalmevio.beaver.activity;

public class HouseFilterResultActivity extends BaseActivity {
}
