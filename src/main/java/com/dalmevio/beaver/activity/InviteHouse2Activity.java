package com.dalmevio.beaver.activity;

public class InviteHouse2Activity extends BaseActivity {
}
