/*
 * Hosts a two-tab pager whose titles are the sale and rent strings and whose pages come from a
 * serializable ItemAdapter passed in the arguments, with a tab strip and an underline indicator
 * both bound to the same ViewPager.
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

import java.io.Serializable;

import org.holoeverywhere.LayoutInflater;

public class HouseTwoTabPage extends BaseAsynFragment {
    /**
     * Static, so every instance shares one title array; the constructor allocates it once and each
     * onCreate refills it with the current strings.
     */
    private static String[] CONTENT;
    private ItemAdapter mAdapter;

    public static HouseTwoTabPage getInstance(ItemAdapter adapter) {
        HouseTwoTabPage page = new HouseTwoTabPage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("adapter", adapter);
        page.setArguments(bundle);
        return page;
    }

    public HouseTwoTabPage() {
        if ( CONTENT == null ) {
            CONTENT = new String[2];
        }
    }


    /**
     * Serializable so it can travel in the fragment's argument Bundle; getItem is called with the
     * tab index, 0 for the sale title and 1 for the rent title.
     */
    public interface ItemAdapter extends Serializable {
        public Fragment getItem(int index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = (ItemAdapter) getArguments().getSerializable("adapter");
        CONTENT[0] = getString(R.string.sale2);
        CONTENT[1] = getString(R.string.rent2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_layout_calculator,
                null);
        FragmentPagerAdapter adapter = new ItemPageAdapter(
                getChildFragmentManager(), CONTENT, mAdapter);

        ViewPager pager = (ViewPager) rootView
                .findViewById(R.id.calculators_pagers);
        pager.setAdapter(adapter);

        TabPageIndicator indicator1 = (TabPageIndicator) rootView
                .findViewById(R.id.tab_titles);
        indicator1.setViewPager(pager);
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) rootView
                .findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Keeps the underline shown at all times rather than fading it out after paging stops.
        indicator.setFades(false);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        return rootView;
    }

    private class ItemPageAdapter extends BaseFragmentAdapter {
        private ItemAdapter mAdapter;

        public ItemPageAdapter(FragmentManager fm, String[] titleArray,
                               ItemAdapter adapter) {
            super(fm, titleArray);
            mAdapter = adapter;

        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when no adapter was supplied.
            return mAdapter != null ? mAdapter.getItem(position) : null;
        }
    }
}
