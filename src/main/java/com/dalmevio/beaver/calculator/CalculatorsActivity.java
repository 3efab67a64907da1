/*
 * Sets up the loan calculator screen. A ViewPager gets its pages from CalculatorAdapter, and a tab
 * strip and an underline indicator both follow that same pager.
 */
package com.dalmevio.beaver.calculator;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.BaseGrabActivity;
import com.dalmevio.beaver.calculator.adapter.CalculatorAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * 贷款计算器：商业贷款、公积金贷款、组合贷款三页；从房源详情进入时带房价 amount（万元）。
 */
public class CalculatorsActivity extends BaseGrabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_calculator);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.calculator_title);
		String[] titles = {getString(R.string.calculator_commercial), getString(R.string.calculator_fund),
				getString(R.string.calculator_compose)};
		ViewPager pager = (ViewPager) findViewById(R.id.calculators_pagers);
		// The three titles go in tab order: commercial, fund, combined. The house price defaults
		// to 0 when the starting intent carries no amount.
		pager.setAdapter(new CalculatorAdapter(getSupportFragmentManager(), titles,
				getIntent().getDoubleExtra("amount", 0)));
		((TabPageIndicator) findViewById(R.id.tab_titles)).setViewPager(pager);
		// Both indicators are bound to one pager, so tabs and underline stay in step.
		// setFades(false) keeps the underline shown instead of fading it out after a swipe.
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setFades(false);
	}
}
