/*
 * Lists houses waiting for an on-site survey. Unlike the recent and favourites pages, both resume
 * and pull go through getDataFromServer, so this list is always fetched from the control's network
 * call and never from a database copy. Reaching the end loads more. The page logs an analytics
 * event when created and handles PICCONTROL events the same deferred way: the network-image dialog
 * is shown at once if visible, otherwise at the next setUserVisibleHint(true) when
 * "newowork_img_ask" is true.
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

public class HomeWaitRealServeyPage extends BaseAsynListPullFragment<HomeControl, HouseEntity, LvHomeOrginAdapter> implements EventCenter.EventListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged on each creation of the fragment.
        MobclickAgent.onEvent(getActivity(), "CLICK_RECENT_HOUSES");
        // Must stay paired with the unregister in onDestroy.
        EventCenter.getInstance().regiestListener(this, MessageType.PICCONTROL);
        mAdapter = new LvHomeOrginAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full reload on every resume, so the list is refreshed after returning from a house's
        // details.
        getDataFromServer();

    }

    @Override
    void onScrollLast() {
        // Appends the next page; the full reload is getDataFromServer.
        mControl.getHomeMoreWaitRealServeyDate();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        HouseEntity entity = (HouseEntity) parent.getAdapter().getItem(position);
        NavigateManager.gotoHouseDetail(getActivity(), entity);
    }

    @Override
    int getMode() {
        // Mode 2 shows both the title and the subtitle below in the empty state.
        return NODATE_MODE_2;
    }

    @Override
    int getTitleNoDate() {
        return R.string.null_wait_visit_title;
    }

    @Override
    int getSubTitleNoDate() {
        return R.string.null_wait_visit_sub_title;
    }

    @Override
    public void onRefreshStarted(View view) {
        getDataFromServer();
    }

    @Override
    public void onDestroy() {
        EventCenter.getInstance().unregiestListener(this, MessageType.PICCONTROL);

        super.onDestroy();
    }

    /**
     * True while a dialog request waits for the page to become visible.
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
        // A visible page skips the preference check and posts the dialog to the UI thread.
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

    /**
     * 重新从服务器获取数据
     */
    private void getDataFromServer() {
        // The single entry point for a full load, shared by onResume and onRefreshStarted.
        mControl.getHomeWaitRealServeyDate();
    }
}
