/*
 * Builds one FilingFragment per pager page, each given a filter string. Positions 1 and 2 pass
 * "ge:2" and "ge:3", while position 0 and any position above 2 pass "ge:-1". The titles and
 * fragment manager go to the parent class.
 */
package com.dalmevio.beaver.adaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalmevio.beaver.fragment.FilingFragment;

public class FilingAdapter extends BaseFragmentAdapter{
	
	public FilingAdapter(FragmentManager fm, String[] titleArray) {
		super(fm, titleArray);
	}

	@Override
	public Fragment getItem(int position) {
        FilingFragment fragment;

		// Each call creates a new fragment through getInstance; no instance is kept here.
		switch (position) {
			case 0:
                fragment = FilingFragment.getInstance("ge:-1");
				break;
			case 1:
                fragment = FilingFragment.getInstance("ge:2");
				break;
			case 2:
                fragment = FilingFragment.getInstance("ge:3");
				break;
			default:
				fragment = FilingFragment.getInstance("ge:-1");
				break;
		}

		return fragment;
	}

}
