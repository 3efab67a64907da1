/*
 * Lists recent clients through LvClientOrginAdapter on top of the pull-to-refresh list base class.
 * Each resume reloads from the local database and sets position 0, a pull asks the control to
 * refresh and reaching the last item asks it for more. Tapping a client opens the detail screen
 * with the client's id, a sale or rent type string and the contract code.
 */
package com.dalmevio.beaver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.CustomDetailActivity;
import com.dalmevio.beaver.adaper.LvClientOrginAdapter;
import com.dalmevio.beaver.control.CustomControl;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.util.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

public class CustomRecentPage extends
        BaseAsynListPullFragment<CustomControl, ClientEntity, LvClientOrginAdapter> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics event is sent once per fragment creation, not on every resume.
        MobclickAgent.onEvent(getActivity(), "CLICK_RECENT_CLIENTS");
        mAdapter = new LvClientOrginAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        mControl.getCustomRecentDateFromDb();
        setPosition(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading through parent.getAdapter() rather than mAdapter keeps the position right when
        // the list wraps its adapter, as ListView does when header views are added.
        ClientEntity item = (ClientEntity) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), CustomDetailActivity.class);
        intent.putExtra("id", item.getId());
        // The raw rental state is turned into the sale or rent string by ResourceUtil before it is
        // passed to the detail screen.
        intent.putExtra("type", ResourceUtil.formatSalRentString(item
                .getRental_state()));

        intent.putExtra("contractcode", item.getContract_code());
        startActivity(intent);
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getCustomRecentDate();
    }

    @Override
    void onScrollLast() {
        mControl.getCustomMoreRecentDate();
    }

    @Override
    int getTitleNoDate() {
        return R.string.null_customrecent;
    }

    @Override
    int getMode() {
        return NODATE_MODE_1;
    }

}
