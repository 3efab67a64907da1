/*
 * Shows a pull-to-refresh list of houses for the type passed in at creation, using FilingControl
 * to load the first page on every resume and refresh and the next page when the list scrolls to
 * its end, and opening a house's detail screen on tap.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvHomeOrginAdapter;
import com.dalmevio.beaver.control.FilingControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.HouseEntity;

public class HouseListFragment extends BaseAsynListPullFragment<FilingControl, HouseEntity, LvHomeOrginAdapter> {
    private String mType;

    /**
     * The type is kept in the arguments under "type" so onCreate can read it back, including after
     * the fragment is recreated.
     */
    public static HouseListFragment getInstance(String type) {
        HouseListFragment fragment = new HouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    int getMode() {
        return NODATE_MODE_1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getString("type");
        mAdapter = new LvHomeOrginAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from the first page each time the fragment comes back into view, not only on
        // first creation.
        mControl.getHouseInErpData(mType);
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getHouseInErpData(mType);

    }

    @Override
    void onScrollLast() {
        mControl.getHouseInErpDataMore(mType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NavigateManager.gotoHouseDetail(getActivity(), (HouseEntity) parent.getAdapter().getItem(position));
    }

    @Override
    int getTitleNoDate() {
        return R.string.null_inerphouse;
    }
}
