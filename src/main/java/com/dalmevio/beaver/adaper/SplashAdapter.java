/*
 * Pages through up to five splash screens, one fragment class per position from 0 to 4, each built
 * from the int at the same index of the content array. The page count is the array's length. A
 * position above 4 falls to the default case and returns null, so the array should hold at most
 * five entries.
 */
package com.dalmevio.beaver.adaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.dalmevio.beaver.fragment.Splash1;
import com.dalmevio.beaver.fragment.Splash2;
import com.dalmevio.beaver.fragment.Splash3;
import com.dalmevio.beaver.fragment.Splash4;
import com.dalmevio.beaver.fragment.Splash5;

public  class SplashAdapter extends FragmentStatePagerAdapter {

	/**
	 * Kept by reference; its length sets the page count, and each value is handed to the fragment
	 * at that index.
	 */
	private int[] mContent = null;

	public SplashAdapter(FragmentManager fm,int[] content) {
		super(fm);
		mContent = content;
	}

	@Override
	public Fragment getItem(int position) {
		Log.d("adpater-position", "adpater-position:" + position);
		Fragment fragment = null;
		// Each position picks a different fragment class, and FragmentStatePagerAdapter calls this
		// again whenever a page has to be recreated.
		switch (position) {
		case 0:
			fragment = Splash1.newInstance(mContent[position]);
			break;
		case 1:
			fragment = Splash2.newInstance(mContent[position]);
			break;
		case 2:
			fragment = Splash3.newInstance(mContent[position]);
			break;
		case 3:
			fragment = Splash4.newInstance(mContent[position]);
			break;
		case 4:
			fragment = Splash5.newInstance(mContent[position]);
			break;

		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mContent.length;
	}

}
