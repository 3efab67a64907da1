/*
 * Hosts three filing lists (filed, followed, deal) as pages of a ViewPager fed by FilingAdapter. A
 * tab indicator and an underline indicator are both bound to the same pager. initDate must run
 * before initView, because the adapter it creates is set on the pager.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.FilingAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

public class ToolNewHouseFollowActivity extends BaseGrabActivity{
	
	private FragmentPagerAdapter mAdapter;
	private ViewPager pager;
	
	/**
	 * Static tab titles, resolved on the first creation and reused by later instances.
	 */
	private static String[] CONTENT;
	
	private TabPageIndicator titleIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_calculator);
		initDate();
		initView();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.filing_new_house_follow);
	}
	
	private void initView() {
		pager = (ViewPager) findViewById(R.id.calculators_pagers);
		pager.setAdapter(mAdapter);
		titleIndicator = (TabPageIndicator) findViewById(R.id.tab_titles);
		titleIndicator.setViewPager(pager);
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setFades(false);
	}
	
	private void initDate() {
		// The titles are filled only when the array is still null, in the same order as the pages
		// they label.
		if(CONTENT == null){
			CONTENT = new String[3];
			CONTENT[0] = getString(R.string.filing_filed);
			CONTENT[1] = getString(R.string.filing_followed);
			CONTENT[2] = getString(R.string.filing_deal);
		}
		mAdapter = new FilingAdapter(getSupportFragmentManager(), CONTENT);
	}
	
	

}
