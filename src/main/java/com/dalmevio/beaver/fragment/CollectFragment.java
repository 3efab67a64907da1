/*
 * Shows one list of collected listings for the type given to getInstance, loading data through the
 * FilingControl held by the base list fragment. The type travels in the fragment arguments so it
 * survives recreation, and onCreate reads it back and builds the adapter. Every resume and every
 * pull-to-refresh reloads the first page. Reaching the last item asks for the next page, and
 * tapping an item opens the detail screen with that entity.
 */
package com.dalmevio.beaver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.GatherHouseDetailActivity;
import com.dalmevio.beaver.adaper.HouseTransceiverAdapter;
import com.dalmevio.beaver.control.FilingControl;
import com.dalmevio.beaver.entity.HouseTransceiverEntity;

/**
 * 采集到的外网房源列表, HouseCollectPage 的出售 / 出租两页。
 */
public class CollectFragment extends
        BaseAsynListPullFragment<FilingControl, HouseTransceiverEntity, HouseTransceiverAdapter> {
    private String mType;

    public static CollectFragment getInstance(String type) {
        CollectFragment fragment = new CollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through getInstance, so creating it
        // any other way fails here.
        mType = getArguments().getString("type");
        mAdapter = new HouseTransceiverAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        mControl.getCollectData(mType);
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getCollectData(mType);
    }

    @Override
    void onScrollLast() {
        mControl.getCollectDataMore(mType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), GatherHouseDetailActivity.class);
        // The tapped entity goes to the detail screen as the extra "detail", which that screen
        // must read under the same key.
        intent.putExtra("detail", mAdapter.getItem(position));
        startActivity(intent);
    }

    @Override
    int getTitleNoDate() {
        return R.string.null_gatherhouse;
    }

    @Override
    int getMode() {
        return NODATE_MODE_1;
    }
}
