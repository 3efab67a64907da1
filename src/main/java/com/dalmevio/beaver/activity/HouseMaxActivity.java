package com.dalmevio.beaver.activity;

public class HouseMaxActivity extends BaseActivity {
    public enum HouseListType {
        RECENT, RECOMMEND, MARKED, MATCH, APPOINTED
    }
}
