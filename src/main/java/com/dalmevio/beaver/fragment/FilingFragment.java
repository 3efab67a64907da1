/*
 * Shows a paged, pull-to-refresh list of filing items for one filter value passed in as the "ge"
 * argument, and opens a detail screen when a row is tapped. The value is read once at creation,
 * logged as an analytics event for three known values, and handed to the control on every resume,
 * refresh and scroll to the end. A tap joins a fixed address prefix with the row's id and passes
 * it to ViewFilingActivity.
 */
package com.dalmevio.beaver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.ViewFilingActivity;
import com.dalmevio.beaver.adaper.FilingListAdapter;
import com.dalmevio.beaver.control.FilingControl;
import com.dalmevio.beaver.entity.FilingItemEntity;
import com.umeng.analytics.MobclickAgent;

public class FilingFragment extends
        BaseAsynListPullFragment<FilingControl, FilingItemEntity, FilingListAdapter> {

    private String ge;

    private String detail_url = "http://detail.example/follow/";

    /**
     * The filter value travels in the arguments bundle, which Android keeps across fragment
     * re-creation; onCreate reads it back from there.
     */
    public static FilingFragment getInstance(String ge) {
        FilingFragment fragmnet = new FilingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ge", ge);
        fragmnet.setArguments(bundle);
        return fragmnet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to have been built through getInstance so that the arguments bundle
        // exists.
        ge = getArguments().getString("ge");
        mAdapter = new FilingListAdapter(getActivity());
        // Any value other than these three sends no analytics event.
        if ("ge:-1".equals(ge)) {
            MobclickAgent.onEvent(getActivity(), "CLICK_NEW_HOUSE_FOLLOW_SUBMITED");
        } else if ("ge:2".equals(ge)) {
            MobclickAgent.onEvent(getActivity(), "CLICK_NEW_HOUSE_FOLLOW_DONE");
        } else if ("ge:3".equals(ge)) {
            MobclickAgent.onEvent(getActivity(), "CLICK_NEW_HOUSE_FOLLOW_LOOKED");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from the detail screen fetches
        // the list again.
        mControl.getFiledData(ge);
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getFiledData(ge);
    }

    @Override
    void onScrollLast() {
        // Passes the same filter value as the first-page load, so later pages continue the same
        // list.
        mControl.getFiledDataMore(ge);
    }

    @Override
    int getTitleNoDate() {
        return R.string.null_newhouse;
    }

    @Override
    int getMode() {
        return NODATE_MODE_1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        intent = new Intent(getActivity(), ViewFilingActivity.class);
        // The id is appended with no separator; an item with id 42 gives the prefix followed by
        // "42".
        intent.putExtra("url", detail_url + mAdapter.getItem(position).getId());
        startActivity(intent);
    }
}
