/*
 * Pager adapter over a fixed set of page titles; the page count equals the number of titles given.
 */
package com.dalmevio.beaver.adaper;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class BaseFragmentAdapter extends FragmentPagerAdapter {
	protected final String[] CONTENT;
	protected final int mCount;

	public BaseFragmentAdapter(FragmentManager fm, String[] titleArray) {
		super(fm);
		mCount = titleArray.length;
		CONTENT = new String[mCount];
		// Copying keeps later changes to the caller's array from altering the titles.
		System.arraycopy(titleArray, 0, CONTENT, 0, mCount);

	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps a non-negative position in range; position 5 with 3 titles gives title
		// 2.
		return CONTENT[position % mCount];
	}
}
