package com.dalmevio.beaver.activity;

public class ToolHouseGatherActivity extends BaseActivity {
    /**
     * 订阅页报告今日新增数（标签上的红点）；界面随本页的议题补上
     */
    public void setSubscribeRadioTX(int count) {
    }
}
