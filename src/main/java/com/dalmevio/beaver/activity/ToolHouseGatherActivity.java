package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.fragment.BookMarkFragment;
import com.dalmevio.beaver.fragment.HouseCollectPage;
import com.dalmevio.beaver.fragment.HouseSubscribePage;

import java.util.ArrayList;

/**
 * 采房：采集（售房/租房）、订阅、收藏三页，顶部单选标签切换。
 * 订阅推送（95）以 position=1 打开订阅页；订阅页通过 setSubscribeRadioTX 报告今日新增数。
 */
public class ToolHouseGatherActivity extends BaseGrabActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int TAB_SUBSCRIBE = 1;
    private RadioGroup mTabs;
    private ArrayList<RadioButton> mButtons = new ArrayList<RadioButton>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_house_gather);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTitleId());
        mTabs = (RadioGroup) findViewById(R.id.rg_gather);
        for (int title : getTabTitles()) {
            RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton_gather_tab);
            button.setId(View.generateViewId());
            button.setText(title);
            mTabs.addView(button, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
            mButtons.add(button);
        }
        mTabs.setOnCheckedChangeListener(this);
        int position = getIntent().getIntExtra("position", 0);
        mButtons.get(position >= 0 && position < mButtons.size() ? position : 0).setChecked(true);
    }

    int getTitleId() {
        return R.string.gather_tab_collect;
    }

    int[] getTabTitles() {
        return new int[]{R.string.gather_tab_collect, R.string.gather_tab_subscribe, R.string.top_tab_collected};
    }

    Fragment getPage(int index) {
        switch (index) {
            case 0:
                return new HouseCollectPage();
            case TAB_SUBSCRIBE:
                return new HouseSubscribePage();
            default:
                return new BookMarkFragment();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = mButtons.indexOf(findViewById(checkedId));
        getSupportFragmentManager().beginTransaction().replace(R.id.gather_container, getPage(index)).commit();
    }

    /**
     * 订阅页报告今日新增数（标签上的红点）
     */
    public void setSubscribeRadioTX(int count) {
        mButtons.get(TAB_SUBSCRIBE).setText(getString(R.string.gather_tab_subscribe) + (count > 0 ? "(" + count + ")" : ""));
    }
}
