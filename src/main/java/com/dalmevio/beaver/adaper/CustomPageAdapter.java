package com.dalmevio.beaver.adaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalmevio.beaver.fragment.BaseAsynFragment;
import com.dalmevio.beaver.fragment.CustomCollectedPage;
import com.dalmevio.beaver.fragment.CustomFilterFragment;
import com.dalmevio.beaver.fragment.CustomPreLookPage;
import com.dalmevio.beaver.fragment.CustomRecentPage;

public class CustomPageAdapter extends BaseFragmentAdapter {

	public CustomPageAdapter(FragmentManager fm, String[] titleArray) {
		super(fm, titleArray);
	}

	@Override
	public Fragment getItem(int position) {

		// A new fragment is built on every call. Positions 0 to 2 map to fixed pages.
		BaseAsynFragment fragment;
		switch (position) {
		case 0:
			fragment = new CustomRecentPage();
			break;
		case 1:
			fragment = new CustomPreLookPage();
			break;

		case 2:
			fragment = new CustomCollectedPage();
			break;
		// Any other position, including a negative one, gets a CustomFilterFragment.
		default:
			fragment =  new CustomFilterFragment();
			break;
		}

		return fragment;
	}
}
