/*
 * Hosts a two-tab pager of favourites, with one CollectFragment for "sale" and one for "rent". The
 * tab titles live in a static array that is allocated once by the constructor and filled from
 * string resources in onCreate. onCreateView then hands the array to the pager adapter and wires
 * the tab and underline indicators to the same ViewPager.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.BaseFragmentAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import org.holoeverywhere.LayoutInflater;

public class HouseCollectPage extends BaseAsynFragment {

    /**
     * Static, so every instance shares one array; each onCreate overwrites both titles.
     */
    private static String CONTENT[] = null;

    /**
     * Allocates the array only if no earlier instance has done so; the titles are not set until
     * onCreate.
     */
    public HouseCollectPage() {
        if (null == CONTENT) {
            CONTENT = new String[2];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 is sale and index 1 is rent, the same order getItem uses for the pages.
        CONTENT[0] = getString(R.string.sale2);
        CONTENT[1] = getString(R.string.rent2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_layout_calculator, null);
        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentPagerAdapter adapter = new CollectPageAdapter(getChildFragmentManager(), CONTENT);
        ViewPager pager = (ViewPager) v.findViewById(R.id.calculators_pagers);
        pager.setAdapter(adapter);
        TabPageIndicator titleIndicator = (TabPageIndicator) v.findViewById(R.id.tab_titles);
        // Both indicators follow the same pager, so tab selection and the underline move together.
        titleIndicator.setViewPager(pager);
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) v.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Keeps the underline always drawn instead of fading out.
        indicator.setFades(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        return v;
    }

    private class CollectPageAdapter extends BaseFragmentAdapter {

        public CollectPageAdapter(FragmentManager fm, String[] titleArray) {
            super(fm, titleArray);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 create a page; any other position returns null.
            Fragment f = null;
            switch (position) {
                case 0:
                    f = CollectFragment.getInstance("sale");
                    break;
                case 1:
                    f = CollectFragment.getInstance("rent");
                    break;
            }
            return f;
        }

    }

}
