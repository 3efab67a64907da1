/*
 * Lists the user's favourite houses. On resume it reads the cached copy from the local database; a
 * pull refreshes from the control and reaching the end loads more. It also listens for PICCONTROL
 * events that ask to show the network-image dialog. If the page is not visible when the event
 * arrives, it sets shouldShow and shows the dialog at the next setUserVisibleHint(true), provided
 * the "newowork_img_ask" preference is true.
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

public class HomeCollectedPage extends BaseAsynListPullFragment<HomeControl, HouseEntity, LvHomeOrginAdapter> implements EventCenter.EventListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it the listener would keep receiving
        // events after the fragment is gone.
        EventCenter.getInstance().regiestListener(this, MessageType.PICCONTROL);
        mAdapter = new LvHomeOrginAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reads only the database copy; the network is asked only on a pull
        // (onRefreshStarted).
        mControl.getHomeCollectDateFromDb();
    }

    @Override
    int getMode() {
        return NODATE_MODE_2;
    }

    @Override
    int getTitleNoDate() {
        return R.string.null_homefav;
    }

    @Override
    int getSubTitleNoDate() {
        return R.string.null_homefav_sub;
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getHomeCollectDate();

    }

    @Override
    void onScrollLast() {
        mControl.getHomeMoreCollectDate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the ListView's own adapter and cast, not from mAdapter.
        HouseEntity entity = (HouseEntity) parent.getAdapter().getItem(position);
        NavigateManager.gotoHouseDetail(getActivity(), entity);
    }

    @Override
    public void onDestroy() {
        EventCenter.getInstance().unregiestListener(this, MessageType.PICCONTROL);
        super.onDestroy();
    }

    /**
     * Holds a dialog request that arrived while the page was hidden. It is cleared only when that
     * dialog is actually shown.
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
        // When the page is visible, the dialog is shown at once without checking the preference.
        // It is posted to the UI thread because the event source gives no thread guarantee.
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
