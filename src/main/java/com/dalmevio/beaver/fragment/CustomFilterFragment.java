/*
 * Builds a client filter form of radio groups and spinners, fills the spinners from settings
 * loaded through the control, and on the filter button packs the selections into a FilterEntity
 * and opens the result activity. onActivityCreated asks for settings only while no adapters exist;
 * getSettingCallBack then builds them all, and later view recreations reattach the same adapters
 * to the new spinners. The price and size lists end with a custom-range entry that opens an input
 * dialog, which writes the typed bounds back into that entry. The show flag, cleared in onResume
 * and set when the user touches the price or size spinner, keeps selections made by code from
 * opening the dialog.
 */
package com.dalmevio.beaver.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.CustomFilterResultActivity;
import com.dalmevio.beaver.adaper.FilterSpinnerAdditionAdapter;
import com.dalmevio.beaver.adaper.FilterSpinnerDistrictAdapter;
import com.dalmevio.beaver.adaper.SpinnerAdapterHelper;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.entity.SettingDistrictChild;
import com.dalmevio.beaver.entity.SettingTitle;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.widget.MySpinner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.AdapterView;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.RadioButton;
import org.holoeverywhere.widget.Spinner;

/**
 * Acts as its own listener for spinner selection, the filter button click, the sale or rent
 * switch, item drawing callbacks from the adapters, and touches on the price and size spinners.
 */
public class CustomFilterFragment extends BaseAsynFragment<FilterControl> implements AdapterView.OnItemSelectedListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, SpinnerAdapterHelper.AdapterHelperListener,
        View.OnTouchListener {
    /**
     * Kept so onClick can look up the checked belong radio button by id.
     */
    private View rootView;// 缓存Fragment view
    private RadioGroup rentState, belongState;// 签约状态
    private Spinner districtSpinner, districtSpinner2, roomSpinner;
    private MySpinner priceSpinner, sizeSpinner;
    private LinearLayout filter;
    private FilterSpinnerAdditionAdapter saleAdapter, rentAdapter, sizeAdapter;
    private SpinnerAdapterHelper<String> roomAdapter, districtAdapterChild;
    private FilterSpinnerDistrictAdapter districtAdapter;
    /**
     * False after each resume and true once the price or size spinner is touched; onItemSelected
     * opens the custom-range dialog only while it is true.
     */
    private boolean show;

    private int mLastPosition = 0;;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An analytics event is sent each time the fragment is created, not each time its view is
        // built.
        MobclickAgent.onEvent(getActivity(), "CLICK_CLIENT_FILTER");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_custom_filter, null);
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up.
        initView(rootView);
        initListener();
        initDate(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLastPosition = 0;
        // A null sizeAdapter means the settings have not been loaded for this fragment instance;
        // otherwise every adapter built earlier is reused and only set on the freshly inflated
        // spinners.
        if (sizeAdapter == null) {
            mControl.getSetting();

        } else {
            sizeSpinner.setAdapter(sizeAdapter);
            // If neither sale nor rent is checked the price spinner is left without an adapter.
            switch (rentState.getCheckedRadioButtonId()) {
            case R.id.radio_sale:
                priceSpinner.setAdapter(saleAdapter);
                break;
            case R.id.radio_rent:
                priceSpinner.setAdapter(rentAdapter);
                break;
            default:
                break;
            }
            districtSpinner2.setAdapter(districtAdapterChild);
            districtSpinner.setAdapter(districtAdapter);
            roomSpinner.setAdapter(roomAdapter);
        }
    }

    /**
     * Only the district, price and size spinners report selections; the room and child district
     * spinners are read only when the filter button is pressed.
     */
    private void initListener() {
        districtSpinner.setOnItemSelectedListener(this);
        priceSpinner.setOnItemSelectedListener(this);
        sizeSpinner.setOnItemSelectedListener(this);
        rentState.setOnCheckedChangeListener(this);
        filter.setOnClickListener(this);
        // Touch listeners go on price and size alone, since only those two spinners can open the
        // custom-range dialog.
        priceSpinner.setOnTouchListener(this);
        sizeSpinner.setOnTouchListener(this);
    }

    private void initDate(View view) {
    }

    private void initView(View view) {
        // The price and size views must be MySpinner in the layout, or the casts throw
        // ClassCastException.
        rentState = (RadioGroup) view.findViewById(R.id.rg_rentstate);
        belongState = (RadioGroup) view.findViewById(R.id.rg_belong);
        roomSpinner = (Spinner) view.findViewById(R.id.filter_spinner_room);
        priceSpinner = (MySpinner) view.findViewById(R.id.filter_spinner_price);
        sizeSpinner = (MySpinner) view.findViewById(R.id.filter_spinner_size);
        districtSpinner = (Spinner) view.findViewById(R.id.filter_spinner_district);
        districtSpinner2 = (Spinner) view.findViewById(R.id.filter_spinner_district_child);
        filter = (LinearLayout) view.findViewById(R.id.btn_filter);
    }

    /**
     * Expects all four lists in the bundle. A trailing custom-range entry (down 0, up 0) is
     * appended to the sale, rent and area lists, because createCustomDialog only reacts to the last
     * position.
     */
    public void getSettingCallBack(Bundle bundle) {
        // Each key must hold a list: a missing one gives null and the add calls below throw. The
        // district list also needs at least one entry for get(0).
        ArrayList<SettingDistrictChild> mDistrictList = (ArrayList<SettingDistrictChild>) bundle
                .getSerializable("districtList");
        ArrayList<SettingTitle> areaList = (ArrayList<SettingTitle>) bundle.getSerializable("areaList");
        ArrayList<SettingTitle> rentList = (ArrayList<SettingTitle>) bundle.getSerializable("rentList");
        ArrayList<SettingTitle> saleList = (ArrayList<SettingTitle>) bundle.getSerializable("saleList");

        // Each list gets its own SettingTitle because the dialog writes the typed bounds into the
        // selected item; a shared object would carry one range into all three lists.
        SettingTitle rentTitle = new SettingTitle();
        rentTitle.setTitle(getString(R.string.custom_price_range));
        rentTitle.setDown(0);
        rentTitle.setUp(0);
        rentList.add(rentTitle);

        SettingTitle saleTitle = new SettingTitle();
        saleTitle.setTitle(getString(R.string.custom_price_range));
        saleTitle.setDown(0);
        saleTitle.setUp(0);
        saleList.add(saleTitle);

        SettingTitle areaTitle = new SettingTitle();
        areaTitle.setTitle(getString(R.string.custom_area_range));
        areaTitle.setDown(0);
        areaTitle.setUp(0);
        areaList.add(areaTitle);
        /* 设置面积 选项 **/
        sizeAdapter = new FilterSpinnerAdditionAdapter(getSupportActivity(), R.layout.simple_list_item, areaList,
                getString(R.string.calculator_meters), getString(R.string.custom_area_range));
        sizeAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        // Registering this fragment makes the adapter call onCreateView below for each item, which
        // colors its text.
        sizeAdapter.addHelperListener(this);
        sizeSpinner.setAdapter(sizeAdapter);
        /* 设置租金 签约状态选项 **/
        rentAdapter = new FilterSpinnerAdditionAdapter(getSupportActivity(), R.layout.simple_list_item, rentList,
                getString(R.string.calculator_unit_yuan), getString(R.string.custom_price_range));
        rentAdapter.addHelperListener(this);
        rentAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        saleAdapter = new FilterSpinnerAdditionAdapter(getSupportActivity(), R.layout.simple_list_item, saleList,
                getString(R.string.calculator_unit), getString(R.string.custom_price_range));
        saleAdapter.addHelperListener(this);
        saleAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        // Price starts on the sale list; onCheckedChanged swaps in the rent list when the rent
        // radio is checked.
        priceSpinner.setAdapter(saleAdapter);
        /* 设置区域 **/
        ArrayList<String> districtListChild = mDistrictList.get(0).getChildren();
        districtAdapterChild = new SpinnerAdapterHelper<String>(getSupportActivity(), R.layout.simple_list_item,
                districtListChild);
        districtAdapterChild.addHelperListener(this);
        districtAdapterChild.setAutoSetNotifyFlag(false);
        districtAdapterChild.setNotifyOnChange(false);
        districtAdapterChild.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        districtSpinner2.setAdapter(districtAdapterChild);

        districtAdapter = new FilterSpinnerDistrictAdapter(getSupportActivity(), R.layout.simple_list_item,
                mDistrictList);
        districtAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        districtAdapter.addHelperListener(this);
        districtSpinner.setAdapter(districtAdapter);
        /* 设置户型 **/
        roomAdapter = new SpinnerAdapterHelper<String>(getSupportActivity(), R.layout.simple_list_item, getResources()
                .getStringArray(R.array.arr_room));
        roomAdapter.addHelperListener(this);
        roomAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        roomSpinner.setAdapter(roomAdapter);
    }

    // 弹出自定义区域
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinners are told apart by view id, because one listener serves all three.
        switch (parent.getId()) {
        case R.id.filter_spinner_district:
            // A new child adapter is built for every district selection, and the child spinner is
            // reset to its first entry so it never points past the end of a shorter list.
            SettingDistrictChild mDistrict = (SettingDistrictChild) parent.getAdapter().getItem(position);
            ArrayList<String> districtListChild = mDistrict.getChildren();
            districtAdapterChild = new SpinnerAdapterHelper<String>(getSupportActivity(), R.layout.simple_list_item,
                    districtListChild);
            /** 下拉文字view **/
            districtAdapterChild.setDropDownViewResource(R.layout.simple_list_dropdown_item);
            districtAdapterChild.addHelperListener(this);
            districtSpinner2.setAdapter(districtAdapterChild);
            districtSpinner2.setSelection(0);
            break;
        case R.id.filter_spinner_price:
            // Without the show check, setting adapters or restoring selections after a resume
            // would open the dialog on its own.
            if (show)
                switch (rentState.getCheckedRadioButtonId()) {
                case R.id.radio_sale:
                    // The last argument picks the dialog's title and hints: 0 for sale price, 1
                    // for rent price, 2 for area.
                    createCustomDialog(position, priceSpinner, saleAdapter, 0);
                    break;
                case R.id.radio_rent:
                    createCustomDialog(position, priceSpinner, rentAdapter, 1);
                    break;
                default:
                    break;
                }
            break;
        case R.id.filter_spinner_size:
            if (show)
                createCustomDialog(position, sizeSpinner, sizeAdapter, 2);
            break;
        default:
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d("no", "nothing:" + saleAdapter.getLastPosition());
    }

    @Override
    public void onClick(View v) {
        // Only the filter button is registered for clicks, so no check on the view is needed.
        FilterEntity customSpecialItem = new FilterEntity();
        // 出租出售
        switch (rentState.getCheckedRadioButtonId()) {
        case R.id.radio_sale:
            customSpecialItem.setType("sale");
            break;
        case R.id.radio_rent:
            customSpecialItem.setType("rent");
            break;
        default:
            break;
        }
        // 业主
        int radioButtonId = belongState.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) rootView.findViewById(radioButtonId);
        customSpecialItem.setBelong(rb.getText().toString());
        // Every spinner must have an adapter and a selected item here, so the button works only
        // after getSettingCallBack has run.
        SettingDistrictChild districtChild = (SettingDistrictChild) districtSpinner.getSelectedItem();
        customSpecialItem.setDistrict1(districtChild.getTitle());
        // The child district and room values are the selected strings themselves.
        customSpecialItem.setDistrict2(districtSpinner2.getSelectedItem().toString());
        // 可得价格
        SettingTitle priceSettingTitle = (SettingTitle) priceSpinner.getSelectedItem();
        // Down and up both -1 mean no range and are sent as an empty string. Otherwise the value
        // is "down-up", e.g. down 50 and up 100 give "50-100", down 100 and up -1 give "100--1".
        if (priceSettingTitle.getDown() == -1 && priceSettingTitle.getUp() == -1) {
            customSpecialItem.setPrice("");
        } else {
            customSpecialItem.setPrice(priceSettingTitle.getDown() + "-" + priceSettingTitle.getUp());
        }
        // 户型
        customSpecialItem.setRoom(roomSpinner.getSelectedItem().toString());
        // 面积
        SettingTitle size = ((SettingTitle) sizeSpinner.getSelectedItem());
        // Same rule as the price: down -1 and up -1 send an empty string, otherwise "down-up",
        // e.g. a custom range of 30 to 90 sends "30-90".
        if (size.getDown() == -1 && size.getUp() == -1) {
            customSpecialItem.setArea("");
        } else {
            customSpecialItem.setArea(size.getDown() + "-" + size.getUp());
        }

        // "state" repeats the type so the result activity can read it without unpacking the
        // entity; it is null when neither sale nor rent is checked.
        Intent intent = new Intent(getSupportActivity(), CustomFilterResultActivity.class);
        intent.putExtra("filter", customSpecialItem);
        intent.putExtra("state", customSpecialItem.getType());
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Swapping the adapter lets the price spinner show sale or rent ranges while the dialog
        // logic stays shared.
        switch (checkedId) {
        case R.id.radio_sale:
            priceSpinner.setAdapter(saleAdapter);
            break;
        case R.id.radio_rent:
            priceSpinner.setAdapter(rentAdapter);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreateView(Object item, View rootView, TextView tv, SpinnerAdapterHelper adapter) {
        // Falls back to the "buxian" string, so an item of any other type gets the same color as
        // that entry.
        String title = getString(R.string.buxian);
        if (item instanceof String) {
            title = (String) item;
        } else if (item instanceof SettingTitle) {
            SettingTitle settingTitle = (SettingTitle) item;
            title = settingTitle.getTitle();
        } else if (item instanceof SettingDistrictChild) {
            SettingDistrictChild chlid = (SettingDistrictChild) item;
            title = chlid.getTitle();
        }
        // An item whose title equals the "buxian" string gets the tip color; any other title gets
        // the checked color, so a real choice stands out.
        if (title.equals(getString(R.string.buxian))) {
            tv.setTextColor(getResources().getColor(R.color.home_special_top_tip));
        } else {
            tv.setTextColor(getResources().getColor(R.color.spinner_checked));
        }
    }

    @Override
    public void onCreateDropDownView(Object item, View rootView, TextView tv, SpinnerAdapterHelper adapter) {

    }

    @Override
    public void onResume() {
        // Cleared before super.onResume so that selections fired during the resume cannot open the
        // custom dialog.
        show = false;
        super.onResume();
    }

    /**
     * Does nothing unless position is the adapter's last (custom-range) entry. spinner and adapter
     * are either the price pair or the size pair.
     */
    public void createCustomDialog(final int position, final MySpinner spinner,
            final FilterSpinnerAdditionAdapter adapter, final int type) {
        // Example: a sale list of five settings entries plus the appended custom entry has count
        // 6, so only position 5 opens the dialog.
        if (position == adapter.getCount() - 1) {
            View dialogView = getLayoutInflater().inflate(R.layout.spinner_dialog_layout, null);
            TextView titleView = (TextView) dialogView.findViewById(R.id.title);
            final EditText upView = (EditText) dialogView.findViewById(R.id.up_number);
            final EditText downView = (EditText) dialogView.findViewById(R.id.down_number);
            if (type == 0) {
                titleView.setText(R.string.price_range);
                upView.setHint(getString(R.string.up_price));
                downView.setHint(getString(R.string.down_price));
            } else if (type == 1) {
                titleView.setText(R.string.price_range);
                upView.setHint(getString(R.string.up_price_unit));
                downView.setHint(getString(R.string.down_price_unit));
            } else if (type == 2) {
                titleView.setText(R.string.area_range);
                upView.setHint(getString(R.string.up_area));
                downView.setHint(getString(R.string.down_area));
            }
            // Focus goes to the lower bound field, the first one the user fills in.
            downView.setFocusable(true);
            downView.setFocusableInTouchMode(true);
            downView.requestFocus();
            // The 300 ms delay gives the dialog time to appear before the keyboard is asked for;
            // the task runs on the Timer's own thread, not the main thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) downView.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(downView, 0);
                }
            }, 300);
            new AlertDialog.Builder(getSupportActivity()).setView(dialogView)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling puts the spinner back on the adapter's last confirmed
                            // position, so the custom entry is not left selected without a range.
                            spinner.setSelection(adapter.getLastPosition());
                        }
                    }).setPositiveButton(getString(R.string.appkefu_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String upT = upView.getText().toString();
                            String downT = downView.getText().toString();
                            boolean empty = false;
                            // An empty field is set to "0", but the empty flag wins: the spinner
                            // goes back to the first entry and a toast asks for both values.
                            if ("".equals(upT)) {
                                upT = "0";
                                empty = true;
                            }
                            if ("".equals(downT)) {
                                downT = "0";
                                empty = true;
                            }
                            if (empty) {
                                spinner.setSelection(0);
                                if (type == 0 || type == 1)
                                    Toast.makeText(getSupportActivity(), R.string.empty_price, Toast.LENGTH_SHORT)
                                            .show();
                                else if (type == 2)
                                    Toast.makeText(getSupportActivity(), R.string.empty_area, Toast.LENGTH_SHORT)
                                            .show();
                            } else {
                                // The dialog's fields take up to nine digits, so both parse as int.
                                int up = Integer.valueOf(upT);
                                int down = Integer.valueOf(downT);
                                // A range is kept only when 0 <= down < up. Example: down 50, up
                                // 100 is stored and sent as "50-100"; down 100, up 50 is rejected
                                // with the price error; up 0 with down 0 is rejected with the zero
                                // error.
                                if (down < up && down >= 0) {
                                    // The bounds are written into the custom entry itself, which
                                    // is the item onClick later reads from the spinner.
                                    SettingTitle settingTitle = adapter.getItem(position);
                                    settingTitle.setUp(up);
                                    settingTitle.setDown(down);
                                    // Recording the position lets a later cancel restore the
                                    // custom entry instead of an older choice.
                                    adapter.setLastPosition(position);
                                    // Refreshes the spinner so it shows the item with its new
                                    // bounds.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // On a rejected range the spinner goes back to the first
                                    // entry, so no invalid bounds are ever selected.
                                    spinner.setSelection(0);
                                    String errorWords = "";
                                    if (type == 0 || type == 1)
                                        if (up == 0)
                                            errorWords = getString(R.string.price_zero_error);
                                        else
                                            errorWords = getString(R.string.price_error);
                                    else if (type == 2)
                                        if (up == 0)
                                            errorWords = getString(R.string.area_zero_error);
                                        else
                                            errorWords = getString(R.string.area_error);
                                    Toast.makeText(getSupportActivity(), errorWords, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }).setNegativeButton(getString(R.string.appkefu_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the custom entry was not the last confirmed choice, the spinner
                            // goes back to that choice; if it was, the earlier range is kept and
                            // the dialog just closes.
                            if (position != adapter.getLastPosition())
                                spinner.setSelection(adapter.getLastPosition());
                            else
                                dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the spinner still handles the touch and opens its list as usual.
        show = true;
        return false;
    }

}
