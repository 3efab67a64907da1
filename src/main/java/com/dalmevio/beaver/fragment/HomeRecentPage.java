/*
 * Lists recently viewed houses. Each resume loads the local database copy, a pull calls
 * getHomeRecentDate and reaching the end calls getHomeMoreRecentDate. Creating the page logs an
 * analytics event. Like the other home pages, it reacts to PICCONTROL events with the
 * network-image dialog: shown at once when the page is visible, otherwise deferred through
 * shouldShow until setUserVisibleHint(true) finds the "newowork_img_ask" preference set.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvHomeOrginAdapter;
import com.dalmevio.beaver.control.HomeControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.util.NetWorkImagDialog;
import com.umeng.analytics.MobclickAgent;

public class HomeRecentPage extends BaseAsynListPullFragment<HomeControl, HouseEntity, LvHomeOrginAdapter> implements EventCenter.EventListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged once per fragment creation, not per display.
        MobclickAgent.onEvent(getActivity(), "CLICK_RECENT_HOUSES");
        // Registration must be balanced by the unregister in onDestroy.
        EventCenter.getInstance().regiestListener(this, MessageType.PICCONTROL);
        mAdapter = new LvHomeOrginAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reloads from the database each time; network fetching happens only in
        // onRefreshStarted.
        mControl.getHomeRecentDateFromDb();
    }

    @Override
    void onScrollLast() {
        mControl.getHomeMoreRecentDate();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked entity is read from the list's adapter, then passed whole to the detail
        // screen.
        HouseEntity entity = (HouseEntity) parent.getAdapter().getItem(position);
        NavigateManager.gotoHouseDetail(getActivity(), entity);
    }

    @Override
    int getMode() {
        // Mode 1 shows only a title in the empty state, which is why no subtitle override is
        // given.
        return NODATE_MODE_1;
    }

    @Override
    int getTitleNoDate() {
        return R.string.null_homerecent;
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getHomeRecentDate();
    }

    @Override
    public void onDestroy() {
        EventCenter.getInstance().unregiestListener(this, MessageType.PICCONTROL);
        super.onDestroy();
    }

    /**
     * Set by notifyed while the page is hidden; reset to false once the deferred dialog is shown.
     */
    private boolean shouldShow = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 显示网络开关
            if (shouldShow && eallSharePreferenceWrap.getBoolean("newowork_img_ask", false)) {
                shouldShow = false;
                NetWorkImagDialog.getInstance().showDialog(getActivity());
            }
        }

    }

    @Override
    public void notifyed(EventMessage msg) {
        // A visible page shows the dialog directly through the UI thread, without the preference
        // check used in the deferred path.
        if (getUserVisibleHint()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NetWorkImagDialog.getInstance().showDialog(getActivity());
                }
            });
        } else {
            shouldShow = true;
        }
    }

}
