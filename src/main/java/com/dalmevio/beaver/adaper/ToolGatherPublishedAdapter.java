/*
 * Supplies fragments for a two-page pager of published items. Page 0 is a sale list, page 1 is a
 * rent list, and any other position also gives a sale list.
 */
package com.dalmevio.beaver.adaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalmevio.beaver.fragment.GatherPublishedFragment;

public class ToolGatherPublishedAdapter extends BaseFragmentAdapter {


    public ToolGatherPublishedAdapter(FragmentManager fm, String[] titleArray) {
        super(fm,titleArray);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return  GatherPublishedFragment.getInstance("sale");
            case 1:
                return  GatherPublishedFragment.getInstance("rent");
            default:
                return  GatherPublishedFragment.getInstance("sale");
        }
    }
}
