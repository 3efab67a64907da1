package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.ToolGatherBookedAdapter;
import com.dalmevio.beaver.adaper.ToolGatherPublishedAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * 发布记录：已发布与预约发布两组，各分售房、租房两页。发布失败推送（96）也打开这里。
 */
public class ToolGatherPubishRecordActivity extends BaseGrabActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather_publish_record);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.publish_record);
        String[] titles = {getString(R.string.sale2), getString(R.string.rent2)};
        initPager(R.id.published, new ToolGatherPublishedAdapter(getSupportFragmentManager(), titles));
        initPager(R.id.booked, new ToolGatherBookedAdapter(getSupportFragmentManager(), titles));
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_record);
        group.setOnCheckedChangeListener(this);
        group.check(R.id.rb_published);
    }

    private void initPager(int containerId, android.support.v4.app.FragmentPagerAdapter adapter) {
        View container = findViewById(containerId);
        ViewPager pager = (ViewPager) container.findViewById(R.id.calculators_pagers);
        // 两组的 ViewPager 各用自己的 id，页面的 Fragment 才不会互相顶替
        pager.setId(containerId == R.id.published ? R.id.pager_published : R.id.pager_booked);
        pager.setAdapter(adapter);
        ((TabPageIndicator) container.findViewById(R.id.tab_titles)).setViewPager(pager);
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) container.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setFades(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        findViewById(R.id.published).setVisibility(checkedId == R.id.rb_published ? View.VISIBLE : View.GONE);
        findViewById(R.id.booked).setVisibility(checkedId == R.id.rb_booked ? View.VISIBLE : View.GONE);
    }
}
