/*
 * Fills a home page with three sections (customer, house_owner and appointment tasks), each with a
 * summary text, a tappable row handed to NavigateManager, and a slot for one timed IndexGrabView
 * card. onResume asks mControl for home data, and getHomeDataCallBack reads it from mModel, stores
 * the clock offset and sets the texts. setTaskCallBack routes a task by its type string to a
 * section, either refilling the card already shown there or adding a new one. viewGrabMap tracks
 * the card per section, and cards leave on timeout or on their apply action.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.HomeDataEntity;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.entity.grab.GrabActionListener;
import com.dalmevio.beaver.widget.grab.IndexGrabView;

import java.util.HashMap;
import java.util.Map;

import org.holoeverywhere.LayoutInflater;

public class MainGrabPage extends BaseAsynFragment<SingleControl> implements IndexGrabView.OnTimeListener, View.OnClickListener {


    @InjectView(R.id.tv_grab_buy)
    TextView mTvGrabBuy;
    @InjectView(R.id.ll_grab_buy)
    LinearLayout mLlGrabBuy;
    @InjectView(R.id.ll_grab_buy_layout)
    LinearLayout mLlGrabBuyLayout;
    @InjectView(R.id.tv_grab_sale)
    TextView mTvGrabSale;
    @InjectView(R.id.ll_grab_sale)
    LinearLayout mLlGrabSale;
    @InjectView(R.id.ll_grab_sale_layout)
    LinearLayout mLlGrabSaleLayout;
    @InjectView(R.id.tv_grab_appointment)
    TextView mTvGrabAppointment;
    @InjectView(R.id.ll_grab_appointment)
    LinearLayout mLlGrabAppointment;
    @InjectView(R.id.ll_grab_appointment_layout)
    LinearLayout mLlGrabAppointmentLayout;

    private View rootView;

    private BuyHouseCustomerEntity mTaskEntity;

    /**
     * Keys are only the three section layouts, each mapped to the card tracked there. Entries are
     * put by appendViewByType and dropped together with the card.
     */
    private Map<View, IndexGrabView> viewGrabMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_grab, null);
        // Injection must come before initListener, which dereferences the injected rows.
        ButterKnife.inject(this, rootView);
        initListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so texts and offset refresh whenever the page returns.
        mControl.getHomeData();
    }

    private void initListener() {

        mLlGrabBuy.setOnClickListener(this);
        mLlGrabSale.setOnClickListener(this);
        mLlGrabAppointment.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // One listener serves all three rows; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.ll_grab_buy:
                NavigateManager.gotoGrabBuyListActivity(getActivity());
                break;
            case R.id.ll_grab_sale:
                NavigateManager.gotoGrabSaleListActivity(getActivity());
                break;
            case R.id.ll_grab_appointment:
                NavigateManager.gotoGrabAppointmentListActivity(getActivity());
                break;
        }
    }

    /**
     * Null tasks are ignored. The task is stored before the view check, so applyCallBack still
     * works once views are gone. The new card may be discarded by appendViewByType if a card is
     * still shown in that section.
     */
    public void setTaskCallBack(final BuyHouseCustomerEntity taskEntity) {

        if (taskEntity != null) {
            mTaskEntity=taskEntity;
            if (mLlGrabBuyLayout == null) return;
            IndexGrabView customerView = new IndexGrabView(getActivity());
            customerView.setListener(this);
            customerView.fillData(mTaskEntity);
            GrabActionListener listener = new GrabActionListener(taskEntity.getId(), taskEntity.getType(), mControl);
            listener.setListener(new GrabActionListener.OnClickAction() {
                @Override
                public void clickAction() {
                    // Removes the section of this task's type.
                    removeGrabViewByType(taskEntity.getType());
                }
            });
            customerView.setApplyListener(listener);
            appendViewByType(mTaskEntity, customerView);
        }
    }

    public void applyCallBack() {

        // Does nothing until setTaskCallBack has stored a task.
        if (mTaskEntity != null)
            NavigateManager.gotoCallEndActivity(getActivity(), mTaskEntity);
    }
    public void removeGrabViewByType(String grabType) {
        // Unknown types do nothing; a null type throws, because switch on a String dereferences
        // it. Without a view there is no section to remove.
        if (mLlGrabBuyLayout == null) return;
        switch (grabType) {
            case "customer":
                removeGrabView(mLlGrabBuyLayout);
                // Dropping the entry means the next task of this type builds a fresh card instead
                // of refilling this one.
                viewGrabMap.remove(mLlGrabBuyLayout);
                break;
            case "house_owner":
                removeGrabView(mLlGrabSaleLayout);
                viewGrabMap.remove(mLlGrabSaleLayout);
                break;
            case "appointment":
                removeGrabView(mLlGrabAppointmentLayout);
                viewGrabMap.remove(mLlGrabAppointmentLayout);
                break;
        }
    }

    private void removeGrabView(ViewGroup parentView) {
        // A section holds its own first child plus at most one card at index 1, so two children
        // means a card is present. Otherwise nothing happens, which makes repeated removals
        // harmless. The card's timer is found through the tag set by addGrabView.
        if (parentView.getChildCount() == 2) {
            parentView.removeViewAt(1);
            if (parentView.getTag() instanceof IndexGrabView) {
                IndexGrabView view = (IndexGrabView) parentView.getTag();
                view.removeTimeCallBack();
            }
        }
    }

    private void appendViewByType(BuyHouseCustomerEntity entity, IndexGrabView customerView) {

        // Unknown types do nothing. Example: two customer tasks in a row while the first card is
        // still shown leave one card holding the second task, with a restarted countdown.
        switch (entity.getType()) {
            case "customer":
                IndexGrabView histView = viewGrabMap.get(mLlGrabBuyLayout);
                if (!isHistViewShow(entity, histView)) {
                    addGrabView(mLlGrabBuyLayout, customerView);
                    viewGrabMap.put(mLlGrabBuyLayout, customerView);
                }

                break;
            case "house_owner":
                IndexGrabView histView2 = viewGrabMap.get(mLlGrabSaleLayout);
                if (!isHistViewShow(entity, histView2)) {
                    addGrabView(mLlGrabSaleLayout, customerView);
                    viewGrabMap.put(mLlGrabSaleLayout, customerView);
                }

                break;
            case "appointment":
                IndexGrabView histView3 = viewGrabMap.get(mLlGrabAppointmentLayout);
                if (!isHistViewShow(entity, histView3)) {
                    addGrabView(mLlGrabAppointmentLayout, customerView);
                    viewGrabMap.put(mLlGrabAppointmentLayout, customerView);
                }

                break;
        }
    }

    /**
     * Returns true only if a tracked card exists and reports itself shown. That card then gets the
     * new data, an apply listener bound to the new id and type, and a restarted countdown.
     */
    private boolean isHistViewShow(BuyHouseCustomerEntity entity, IndexGrabView histView) {
        boolean isShown = false;
        if (histView != null && histView.isShow()) {
            histView.fillData(entity);
            histView.setApplyListener(createApplyListener(entity));
            histView.startCountdown();
            isShown = true;
        }
        return isShown;
    }

    private GrabActionListener createApplyListener(final BuyHouseCustomerEntity entity) {
        GrabActionListener listener = new GrabActionListener(entity.getId(), entity.getType(), mControl);
        listener.setListener(new GrabActionListener.OnClickAction() {
            @Override
            public void clickAction() {
                removeGrabViewByType(entity.getType());
            }
        });
        return listener;
    }

    private void addGrabView(ViewGroup parentView, IndexGrabView view) {
        // Adds only while the section has at most its first child, so cards never stack. The
        // countdown and tag are set only for a card that was actually added.
        if (parentView.getChildCount() <= 1) {
            parentView.addView(view.getGrabView());
            view.startCountdown();
            parentView.setTag(view);
        }
    }

    @Override
    public void onTimeIsOut(String grabType) {

        removeGrabViewByType(grabType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops each tracked timer so no countdown fires into destroyed views. ButterKnife.reset
        // then nulls the fields, which is why callbacks check them for null.
        for (IndexGrabView grabView : viewGrabMap.values()) {
            grabView.removeTimeCallBack();
        }
        viewGrabMap.clear();
        ButterKnife.reset(this);
    }

    public void getHomeDataCallBack() {
        // Reads entry 1 of mModel; if it is null, texts and offset stay unchanged.
        HomeDataEntity homeDataEntity = (HomeDataEntity) mModel.get(1);

        if (homeDataEntity != null) {
//首页时间差计算
            long serverTime = homeDataEntity.getServer_time();
            long localTime = System.currentTimeMillis() / 1000;
            // Local minus server: local 1000 and server 940 give 60, positive when the device
            // clock is ahead. localTime is in seconds.
            long offset = localTime - serverTime;
            getDefaultSharePreference().offSetTime(offset);//时间差
            dealWithHomeDataEntity(homeDataEntity);
        }
    }

    private void dealWithHomeDataEntity(HomeDataEntity data) {
        // One check covers all three texts, because injection and reset set them together. Each
        // text shows a red pending count if it is above zero, else a black history count if that
        // is above zero, else it is hidden.
        if (mTvGrabBuy != null) {
            mTvGrabBuy.setVisibility(View.VISIBLE);
            if (data.getCustomer_reception_count() > 0) {
                mTvGrabBuy.setText("您有" + data.getCustomer_reception_count() + "位客户需要接待");
                mTvGrabBuy.setTextColor(getResources().getColor(R.color.red));
            } else if (data.getCustomer_history_count() > 0) {
                mTvGrabBuy.setText("您成功接待过" + data.getCustomer_history_count() + "位客人");
                mTvGrabBuy.setTextColor(getResources().getColor(R.color.font_black_1));
            } else {
                mTvGrabBuy.setVisibility(View.GONE);
            }
            mTvGrabSale.setVisibility(View.VISIBLE);
            if (data.getHouse_owner_reception_count() > 0) {
                mTvGrabSale.setText("您有" + data.getHouse_owner_reception_count() + "个房源需要实勘");
                mTvGrabSale.setTextColor(getResources().getColor(R.color.red));
            } else if (data.getHouse_owner_count() > 0) {
                mTvGrabSale.setText("您成功实勘过" + data.getHouse_owner_count() + "条房源");
                mTvGrabSale.setTextColor(getResources().getColor(R.color.font_black_1));
            } else {
                mTvGrabSale.setVisibility(View.GONE);
            }
            mTvGrabAppointment.setVisibility(View.VISIBLE);
            if (data.getAppointment_reception_count() > 0) {
                mTvGrabAppointment.setText("您有" + data.getAppointment_reception_count() + "个预约看房信息");
                mTvGrabAppointment.setTextColor(getResources().getColor(R.color.red));
            } else if (data.getAppointment_customer_count() > 0) {
                mTvGrabAppointment.setText("您共接待过" + data.getAppointment_customer_count() + "位预约看房客户");
                mTvGrabAppointment.setTextColor(getResources().getColor(R.color.font_black_1));
            } else {
                mTvGrabAppointment.setVisibility(View.GONE);
            }
        }
    }
}
