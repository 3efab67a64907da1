/*
 * Supplies the fragment for each page of a pager on the home screen: positions 0 to 3 give four
 * fixed home pages, and any other position gives a filter page.
 */
package com.dalmevio.beaver.adaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalmevio.beaver.fragment.BaseAsynFragment;
import com.dalmevio.beaver.fragment.FilterFragment;
import com.dalmevio.beaver.fragment.HomeCollectedPage;
import com.dalmevio.beaver.fragment.HomeRecentPage;
import com.dalmevio.beaver.fragment.HomeSpecialPage;
import com.dalmevio.beaver.fragment.HomeWaitRealServeyPage;

public class HomePageAdapter extends BaseFragmentAdapter {

	public HomePageAdapter(FragmentManager fm, String[] titleArray) {
		super(fm, titleArray);
	}

	/**
	 * Builds a new fragment on every call. The base adapter takes the page titles, but only this
	 * switch decides which page backs a position; for example, position 4 or -1 falls to the
	 * default branch.
	 */
	@Override
	public Fragment getItem(int position) {
		BaseAsynFragment fragment = null;
		switch (position) {// 每个case代表一页的内容
		case 0:
			fragment = new HomeSpecialPage();
			break;
		case 1:
			fragment = new HomeWaitRealServeyPage();
			break;
		case 2:
			fragment = new HomeRecentPage();
			break;
		case 3:
			fragment = new HomeCollectedPage();
			break;
		default:
			fragment = new FilterFragment();
			break;
		}
		return fragment;
	}
}
