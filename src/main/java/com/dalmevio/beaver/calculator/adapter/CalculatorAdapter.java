/*
 * Supplies the calculator's pager pages. Position 0 and position 1 each get a single-loan page
 * built with the same amount, one with the flag true and one with it false. Every other position
 * gets a new multi-loan page.
 */
package com.dalmevio.beaver.calculator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalmevio.beaver.adaper.BaseFragmentAdapter;
import com.dalmevio.beaver.calculator.fragment.CalculatorMutilPage;
import com.dalmevio.beaver.calculator.fragment.CalculatorSinglePage;

public class CalculatorAdapter extends BaseFragmentAdapter {

    /**
     * Initial amount passed to both single pages; the multi page does not receive it.
     */
    private double mAmount;

    public CalculatorAdapter(FragmentManager fm, String[] titleArray,
                             double amount) {
        super(fm, titleArray);
        mAmount = amount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Each call builds a new fragment, and titles come from the array given to the base
        // adapter.
        switch (position) {
            case 0:
                fragment = CalculatorSinglePage.getFragment(mAmount, true);
                break;
            case 1:
                fragment = CalculatorSinglePage.getFragment(mAmount, false);
                break;
            default:
                fragment = new CalculatorMutilPage();
                break;
        }
        return fragment;
    }

}
