/*
 * Supplies fragments for a two-page pager whose titles go to `BaseFragmentAdapter`. Page 0 is a
 * sale list and page 1 a rent list, both built with the argument 1.
 */
package com.dalmevio.beaver.adaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalmevio.beaver.fragment.GatherPublishBookedFragment;

public class ToolGatherBookedAdapter extends BaseFragmentAdapter {

    public ToolGatherBookedAdapter(FragmentManager fm, String[] titleArray) {
        super(fm,titleArray);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return  GatherPublishBookedFragment.getInstance( "sale",1);
            case 1:
                return  GatherPublishBookedFragment.getInstance( "rent",1);
            // Any position other than 1 falls back to the sale page.
            default:
                return  GatherPublishBookedFragment.getInstance( "sale",1);
        }
    }
}
