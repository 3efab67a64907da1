/*
 * Builds a house search form from radio groups, spinners and a switch, fills the spinners from
 * settings the control loads, and packs the choices into a FilterEntity for
 * HouseFilterResultActivity when the filter button is pressed. The sale/rent group decides which
 * price adapter the price spinner uses, and the purpose group greys out and resets the room
 * spinner for shops and factories. Choosing a district rebuilds the sub-district adapter from that
 * district's children. Choosing the last price or area entry opens a dialog for a custom range,
 * but only once the show flag is set: onTouch sets it and onResume clears it, so selections made
 * in code before any touch do not open the dialog. The adapters live in fields, so when the view
 * is rebuilt onActivityCreated reattaches them instead of loading the settings again.
 */
package com.dalmevio.beaver.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.dalmevio.beaver.activity.HouseFilterResultActivity;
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
import org.holoeverywhere.widget.Switch;

public class FilterFragment extends BaseAsynFragment<FilterControl> implements AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener,
        SpinnerAdapterHelper.AdapterHelperListener, View.OnClickListener, View.OnTouchListener {

    /**
     * The sale/rent choice: it picks the price adapter and sets the type sent with the filter.
     */
    private RadioGroup rentState;
    /**
     * Only read in onClick, where the checked button's text is sent as the belong value.
     */
    private RadioGroup belongState;
    private RadioGroup purposeState;
    /**
     * Each of these three lists ends with a custom entry whose bounds the range dialog writes in
     * place.
     */
    private FilterSpinnerAdditionAdapter sizeAdapter;
    private FilterSpinnerAdditionAdapter saleAdapter;
    private FilterSpinnerAdditionAdapter rentAdapter;
    private SpinnerAdapterHelper<String> roomAdapter;
    private FilterSpinnerDistrictAdapter districtAdapter;
    /**
     * Replaced by a new adapter each time a district is selected.
     */
    private SpinnerAdapterHelper<String> districtAdapterChild;
    /**
     * The size and price spinners are MySpinner because they also carry the touch listener that
     * arms the custom range dialog.
     */
    private MySpinner sizeSpinner;
    private Spinner districtSpinner;
    private Spinner districtSpinner2;
    private Spinner roomSpinner;
    private MySpinner priceSpinner;
    private Switch imageSwitch;
    private LinearLayout filter;
    private TextView tv_room;

    /**
     * False until the user touches the price or size spinner after the latest resume; while false,
     * selecting the last entry opens no dialog.
     */
    private boolean show;

    /**
     * Kept so onClick can look up the checked radio buttons by id.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "CLICK_HOUSE_FILTER");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_layout_filter, null);
        initView(rootView);
        initListener();
        initDate(rootView);
        return rootView;
    }

    /**
     * The belong group and the room and sub-district spinners get no listeners here; their values
     * are only read when the filter is sent.
     */
    private void initListener() {
        districtSpinner.setOnItemSelectedListener(this);
        sizeSpinner.setOnItemSelectedListener(this);
        sizeSpinner.setOnTouchListener(this);
        priceSpinner.setOnItemSelectedListener(this);
        priceSpinner.setOnTouchListener(this);
        rentState.setOnCheckedChangeListener(this);
        filter.setOnClickListener(this);
        purposeState.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // sizeAdapter marks whether settings have been loaded. The first time they are requested
        // and arrive in getSettingCallBack; later, when the view is rebuilt, the held adapters are
        // put back. The price spinner gets no adapter here if neither sale nor rent is checked.
        if (sizeAdapter == null)
            mControl.getSetting();
        else {
            sizeSpinner.setAdapter(sizeAdapter);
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


    private void initDate(View rootView) {
    }

    private void initView(View rootView) {
        rentState = (RadioGroup) rootView.findViewById(R.id.rg_rentstate);
        belongState = (RadioGroup) rootView.findViewById(R.id.rg_belong);
        purposeState = (RadioGroup) rootView.findViewById(R.id.rg_purpose);
        roomSpinner = (Spinner) rootView.findViewById(R.id.filter_spinner_room);
        priceSpinner = (MySpinner) rootView.findViewById(R.id.filter_spinner_price);
        sizeSpinner = (MySpinner) rootView.findViewById(R.id.filter_spinner_size);
        districtSpinner = (Spinner) rootView.findViewById(R.id.filter_spinner_district);
        districtSpinner2 = (Spinner) rootView.findViewById(R.id.filter_spinner_district_child);
        imageSwitch = (Switch) rootView.findViewById(R.id.filter_switch_image);
        filter = (LinearLayout) rootView.findViewById(R.id.btn_filter);
        tv_room = (TextView) rootView.findViewById(R.id.tv_filter_room);
    }


    /**
     * Called with the loaded settings. The sale, rent and area lists each get a trailing custom
     * entry with bounds 0/0. createCustomDialog reacts only to the last position.
     */
    public void getSettingCallBack(Bundle bundle) {
        // The bundle carries four lists; the three range lists below are changed by appending
        // their custom entries.
        ArrayList<SettingDistrictChild> districtList = (ArrayList<SettingDistrictChild>) bundle
                .getSerializable("districtList");
        ArrayList<SettingTitle> areaList = (ArrayList<SettingTitle>) bundle.getSerializable("areaList");
        ArrayList<SettingTitle> rentList = (ArrayList<SettingTitle>) bundle.getSerializable("rentList");
        ArrayList<SettingTitle> saleList = (ArrayList<SettingTitle>) bundle.getSerializable("saleList");
        SettingTitle customizePriceTitle = new SettingTitle();
        customizePriceTitle.setTitle(getString(R.string.custom_price_range));
        customizePriceTitle.setDown(0);
        customizePriceTitle.setUp(0);
        // Each list gets its own custom entry object because the dialog writes the bounds into the
        // selected item; one object shared by sale and rent would let a custom sale range show up
        // in the rent list.
        saleList.add(customizePriceTitle);

        SettingTitle customizeRentTitle = new SettingTitle();
        customizeRentTitle.setTitle(getString(R.string.custom_price_range));
        customizeRentTitle.setDown(0);
        customizeRentTitle.setUp(0);
        rentList.add(customizeRentTitle);

        SettingTitle customizeAreaTitle = new SettingTitle();
        customizeAreaTitle.setTitle(getString(R.string.custom_area_range));
        customizeAreaTitle.setDown(0);
        customizeAreaTitle.setUp(0);
        areaList.add(customizeAreaTitle);

        sizeAdapter = new FilterSpinnerAdditionAdapter(getSupportActivity(),
                R.layout.simple_list_item, areaList,
                getString(R.string.calculator_meters), getString(R.string.custom_area_range));
        sizeAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        sizeAdapter.addHelperListener(this);
        sizeSpinner.setAdapter(sizeAdapter);
        rentAdapter = new FilterSpinnerAdditionAdapter(getSupportActivity(),
                R.layout.simple_list_item, rentList,
                getString(R.string.calculator_unit_yuan), getString(R.string.custom_price_range));
        rentAdapter.addHelperListener(this);
        rentAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        saleAdapter = new FilterSpinnerAdditionAdapter(getSupportActivity(),
                R.layout.simple_list_item, saleList,
                getString(R.string.calculator_unit), getString(R.string.custom_price_range));
        saleAdapter.addHelperListener(this);
        saleAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        // The price spinner starts with the sale adapter; onCheckedChanged switches it when the
        // sale/rent choice changes.
        priceSpinner.setAdapter(saleAdapter);
        // The sub-district list starts with the first district's children, matching the district
        // spinner's initial position 0.
        ArrayList<String> childrens = districtList.get(0).getChildren();
        districtAdapterChild = new SpinnerAdapterHelper<String>(getSupportActivity(),
                R.layout.simple_list_item, childrens);
        districtAdapterChild.addHelperListener(this);
        // Only this first child adapter has these two flags turned off; the adapters built in
        // onItemSelected keep their defaults.
        districtAdapterChild.setAutoSetNotifyFlag(false);
        districtAdapterChild.setNotifyOnChange(false);
        districtAdapterChild.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        districtSpinner2.setAdapter(districtAdapterChild);
        districtAdapter = new FilterSpinnerDistrictAdapter(getSupportActivity(),
                R.layout.simple_list_item, districtList);
        districtAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        districtAdapter.addHelperListener(this);
        districtSpinner.setAdapter(districtAdapter);
        // Room choices come from a fixed string-array resource, not from the loaded settings.
        roomAdapter = new SpinnerAdapterHelper<>(getSupportActivity(), R.layout.simple_list_item,
                getResources().getStringArray(R.array.arr_room));
        roomAdapter.addHelperListener(this);
        roomAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        roomSpinner.setAdapter(roomAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves the district, price and size spinners, told apart by view id.
        switch (parent.getId()) {
            case R.id.filter_spinner_district:
                Log.d("district-spinner", "selected");
                // Builds a fresh child adapter from the chosen district's children and jumps to
                // its first entry, so a sub-district from an earlier district is never left
                // selected.
                SettingDistrictChild selectedItem = (SettingDistrictChild) parent.getAdapter().getItem(position);
                ArrayList<String> childrens = selectedItem.getChildren();
                districtAdapterChild = new SpinnerAdapterHelper<String>(getSupportActivity(),
                        R.layout.simple_list_item, childrens);
                districtAdapterChild.setDropDownViewResource(R.layout.simple_list_dropdown_item);
                districtAdapterChild.addHelperListener(this);
                districtSpinner2.setAdapter(districtAdapterChild);
                districtSpinner2.setSelection(0);
                break;

            case R.id.filter_spinner_price:
                // Needs the touch flag and a checked sale or rent button; with neither checked, no
                // dialog opens.
                if (show) {
                    switch (rentState.getCheckedRadioButtonId()) {
                        case R.id.radio_sale:
                            // The last argument selects the dialog text: 0 is sale price, 1 is
                            // rent price, 2 is area. Codes 0 and 1 share the same error messages.
                            createCustomDialog(position, priceSpinner, saleAdapter, 0);
                            break;
                        case R.id.radio_rent:
                            createCustomDialog(position, priceSpinner, rentAdapter, 1);
                            break;
                    }
                }
                break;
            case R.id.filter_spinner_size:
                if (show) {
                    createCustomDialog(position, sizeSpinner, sizeAdapter, 2);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {


    }

    /**
     * Serves both the sale/rent group and the purpose group, told apart by the checked button's
     * id. A sale or rent change leaves the room spinner as it was.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {

        switch (checkId) {
            case R.id.radio_sale:
                priceSpinner.setAdapter(saleAdapter);
                break;
            case R.id.radio_rent:
                priceSpinner.setAdapter(rentAdapter);
                break;
            case R.id.radio_shop:
            case R.id.radio_factory:
                tv_room.setTextColor(Color.parseColor("#A8A9AA"));
                // Resets room to its first entry before disabling it, so shops and factories
                // always send that first entry as the room.
                roomSpinner.setSelection(0);
                roomSpinner.setClickable(false);
                break;
            default:
                // Any other purpose button restores the room label color and lets the room spinner
                // be opened again.
                tv_room.setTextColor(Color.parseColor("#5A5A5A"));
                roomSpinner.setClickable(true);
                break;
        }

    }

    /**
     * Adapter callback for each collapsed item view. The title comes from a String, a SettingTitle
     * or a SettingDistrictChild, falling back to the buxian string for any other type. The text
     * gets one color when the title equals that string and another color otherwise.
     */
    @Override
    public void onCreateView(Object item, View rootView, TextView tv,
                             SpinnerAdapterHelper adapter) {

        String title = getString(R.string.buxian);
        if (item instanceof String) {
            title = (String) item;
        } else if (item instanceof SettingTitle) {
            SettingTitle settingTitle = (SettingTitle) item;
            title = settingTitle.getTitle();
        } else if (item instanceof SettingDistrictChild) {
            SettingDistrictChild districtChild = (SettingDistrictChild) item;
            title = districtChild.getTitle();
        }
        if (title.equals(getString(R.string.buxian))) {
            tv.setTextColor(getResources().getColor(
                    R.color.home_special_top_tip));
        } else {
            tv.setTextColor(getResources().getColor(R.color.spinner_checked));
        }
    }

    /**
     * Drop-down rows are left as the adapter draws them.
     */
    @Override
    public void onCreateDropDownView(Object item, View rootView, TextView tv,
                                     SpinnerAdapterHelper adapter) {
    }

    @Override
    public void onClick(View v) {
        FilterEntity customSpecialItem = new FilterEntity();
        // If neither sale nor rent is checked, the type stays unset, and the "state" extra below
        // carries that same unset value.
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
        RadioButton belong;
        int belong_id = belongState.getCheckedRadioButtonId();
        // Relies on the belong and purpose groups each having a checked button; the button's
        // visible text is what gets sent.
        belong = (RadioButton) rootView.findViewById(belong_id);
        customSpecialItem.setBelong(belong.getText().toString());
        RadioButton purpose = (RadioButton) rootView.findViewById(purposeState
                .getCheckedRadioButtonId());
        customSpecialItem.setPurpose(purpose.getText().toString());
        SettingDistrictChild districtChild = (SettingDistrictChild) districtSpinner
                .getSelectedItem();
        customSpecialItem.setDistrict1(districtChild.getTitle());
        // The sub-district items are plain strings, so toString gives the name itself.
        customSpecialItem.setDistrict2(districtSpinner2.getSelectedItem().toString());
        SettingTitle priceSettingTitle = (SettingTitle) priceSpinner
                .getSelectedItem();

        // Both bounds -1 means no price limit and sends an empty string. Otherwise the value is
        // "down-up" with -1 for an open side; for example, down 100 and up 300 give "100-300".
        if (priceSettingTitle.getDown() == -1 && priceSettingTitle.getUp() == -1) {
            customSpecialItem.setPrice("");
        } else {
            customSpecialItem.setPrice(priceSettingTitle.getDown() + "-" + priceSettingTitle.getUp());
        }
        // If a shop or factory purpose is selected, this is always the first room entry, because
        // onCheckedChanged reset it.
        customSpecialItem.setRoom(roomSpinner.getSelectedItem().toString());
        SettingTitle size = (SettingTitle) sizeSpinner.getSelectedItem();
        // Area follows the same rule as price: both -1 sends an empty string; for example, down 50
        // and up 90 give "50-90".
        if (size.getDown() == -1 && size.getUp() == -1) {
            customSpecialItem.setArea("");
        } else {
            customSpecialItem.setArea(size.getDown() + "-" + size.getUp());
        }
        // Sends "1" when only listings with images are wanted and an empty string otherwise.
        customSpecialItem.setHasImage(imageSwitch.isChecked() ? "1" : "");
        Intent i = new Intent(getSupportActivity(),
                HouseFilterResultActivity.class);
        i.putExtra("filter", customSpecialItem);
        i.putExtra("state", customSpecialItem.getType());
        startActivity(i);
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume so that selections the spinners report while being
        // restored cannot open the range dialog until the user touches one again.
        show = false;
        super.onResume();
    }

    /**
     * 自定义价格 和 面积区间弹出菜单
     */
    public void createCustomDialog(final int position, final MySpinner spinner, final FilterSpinnerAdditionAdapter adapter, final int type) {
        // Any position other than the trailing custom entry does nothing, leaving the preset range
        // selected.
        if (position == adapter.getCount() - 1) {
            View dialogView = this.getLayoutInflater().inflate(
                    R.layout.spinner_dialog_layout, null);
            TextView titleView = (TextView) dialogView.findViewById(R.id.title);
            final EditText upView = (EditText) dialogView
                    .findViewById(R.id.up_number);
            final EditText downView = (EditText) dialogView
                    .findViewById(R.id.down_number);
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
            downView.setFocusable(true);
            downView.setFocusableInTouchMode(true);
            downView.requestFocus();
            // Asks for the keyboard on the lower-bound field 300 ms later from the Timer's thread,
            // so the request comes after the dialog built below has been shown.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) downView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(downView, 0);
                }
            }, 300);
            new AlertDialog.Builder(getSupportActivity()).setView(dialogView)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {

                            // Going back with the dialog cancelled returns the spinner to the
                            // entry recorded as last chosen by the adapter.
                            spinner.setSelection(adapter.getLastPosition());
                        }
                    })
                    .setPositiveButton(getString(R.string.appkefu_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String upT = upView.getText().toString();
                            String downT = downView.getText().toString();
                            boolean empty = false;
                            if ("".equals(upT)) {
                                upT = "0";
                                empty = true;
                            }
                            if ("".equals(downT)) {
                                downT = "0";
                                empty = true;
                            }
                            // A blank field in either box discards the input, moves the spinner
                            // back to its first entry and shows the price or area message that
                            // matches the type.
                            if (empty) {
                                spinner.setSelection(0);
                                if (type == 0 || type == 1) {
                                    Toast.makeText(getSupportActivity(), R.string.empty_price, Toast.LENGTH_SHORT).show();
                                } else if (type == 2) {
                                    Toast.makeText(getSupportActivity(), R.string.empty_area, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                int up = Integer.valueOf(upT);
                                int down = Integer.valueOf(downT);
                                // Accepted only when 0 <= down < up. For example, down 50 and up
                                // 200 are stored; down 200 and up 50 are rejected with the general
                                // error; up 0 always fails and gets the zero-specific message.
                                if (down < up && down >= 0) {
                                    // The bounds are written into the list's custom entry itself,
                                    // so the onClick handler for the filter button later sends
                                    // them as "down-up".
                                    SettingTitle settingTitle = adapter.getItem(position);
                                    settingTitle.setUp(up);
                                    settingTitle.setDown(down);
                                    // Recording this position lets a later cancel fall back to
                                    // this custom range; the notify redraws the row with its new
                                    // bounds.
                                    adapter.setLastPosition(position);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    spinner.setSelection(0);
                                    String errorWords = "";
                                    if (type == 0 || type == 1) {
                                        if (up == 0) {
                                            errorWords = getString(R.string.price_zero_error);
                                        } else {
                                            errorWords = getString(R.string.price_error);
                                        }
                                    } else if (type == 2) {
                                        if (up == 0) {
                                            errorWords = getString(R.string.area_zero_error);
                                        } else {
                                            errorWords = getString(R.string.area_error);
                                        }
                                    }
                                    Toast.makeText(getSupportActivity(), errorWords, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }).setNegativeButton(getString(R.string.appkefu_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the custom entry was not the previous choice, the spinner goes
                            // back to that choice; if it was, the earlier custom range is kept and
                            // the dialog closes.
                            if (position != adapter.getLastPosition()) {
                                spinner.setSelection(adapter.getLastPosition());
                            } else
                                dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch arms the range dialog; returning false lets the spinner still handle the touch
        // and open its list.
        show = true;
        return false;
    }


}
