/*
 * Lets the user create or edit one saved custom search condition (title, sale or rent, ownership,
 * purpose, up to three communities, district and sub-district, price, room and area) and then save
 * or delete it through mControl. onCreate binds the views and registers the listeners. initDate
 * then reads an optional "homespecial" item from the intent, prefills the form from it and asks
 * the controller for settings. getSettingCallBack receives those settings and fills every spinner,
 * adding a user-editable custom range to the price and area lists. Save and delete show a progress
 * dialog and end in saveDateCallBack or deleteDateCallBack, which set the activity result and
 * finish. The communities list mirrors the community rows added to ll_containerLayout.
 */
package com.dalmevio.beaver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.FilterSpinnerAdditionAdapter;
import com.dalmevio.beaver.adaper.FilterSpinnerDistrictAdapter;
import com.dalmevio.beaver.adaper.SpinnerAdapterHelper;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.entity.CommunityEntity;
import com.dalmevio.beaver.entity.SettingDistrictChild;
import com.dalmevio.beaver.entity.SettingTitle;
import com.dalmevio.beaver.fragment.DialogsAlertDialogWithButtonsFragment;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.vo.HomeSpecialItem;
import com.dalmevio.beaver.widget.CommunityLinear;
import com.dalmevio.beaver.widget.MySpinner;
import com.dalmevio.beaver.widget.PhoneContain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.holoeverywhere.widget.AdapterView;
import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.RadioButton;
import org.holoeverywhere.widget.Spinner;

/**
 * One instance serves as the listener for button clicks, spinner selections, adapter view
 * callbacks, radio changes, the delete confirmation button, title focus and spinner touches, so
 * most handlers switch on a view id to tell their sources apart.
 */
public class SpecialCustomActivity extends BaseGrabActivity<FilterControl> implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, SpinnerAdapterHelper.AdapterHelperListener,
        RadioGroup.OnCheckedChangeListener, DialogInterface.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener {
    /**
     * Condition of the item being edited, or null when a new filter is being created. It is the
     * baseline in checkIsChanged, the source of the saved selections in getSettingCallBack, and
     * its id decides which result saveDateCallBack returns.
     */
    protected FilterEntity filterEntity;
    protected EditText titlEditText;
    protected RadioGroup rentState, belongState, purposeState;
    /**
     * Community names in the order they were added. The list is created lazily, addCommunity caps
     * it at three, and saveDate joins it with commas; initDate splits the saved string back into
     * it.
     */
    protected ArrayList<String> communities;
    /**
     * Taken from the "homespecial" intent extra when editing, or built in saveDate for a new
     * filter. The same object is handed to the controller for both save and delete.
     */
    protected HomeSpecialItem homeSpecialItem;
    /**
     * Request code for SearchCommunityActivity, matched again in onActivityResult.
     */
    private static final int PICK_COMMUNITY = 100;
    private LinearLayout ll_containerLayout, ll_seePhoneLayout;
    private RelativeLayout rl_sharebg;
    private TextView btn_add;
    protected Spinner districtSpinner, roomSpinner,
            districtSpinner2;
    protected MySpinner priceSpinner, sizeSpinner;
    protected Button deleteButton;
    /**
     * Message of the discard confirmation shown by prepareFinish when the form has unsaved
     * changes.
     */
    protected int stringTipId = R.string.special_content;
    /**
     * The sale and rent adapters take turns on priceSpinner according to the checked rentState
     * radio, and sizeAdapter backs sizeSpinner. In each of them the last entry is the custom range
     * that createCustomDialog edits.
     */
    private FilterSpinnerAdditionAdapter saleAdapter, rentAdapter,
            sizeAdapter;
    /**
     * districtAdapterChild is rebuilt for every district selection, so it always holds the
     * children of the currently selected district.
     */
    private SpinnerAdapterHelper<String> districtAdapterChild,
            roomAdapter;
    private SpinnerAdapterHelper<SettingDistrictChild> districtAdapter;
    private TextView tv_room;
    /**
     * Holds at most one entry: the selected district and the sub-district index to select for it.
     * getSettingCallBack seeds it with the saved sub-district, so the first district selection
     * restores that index instead of falling back to 0.
     */
    private Map<SettingDistrictChild, Integer> map = new HashMap<SettingDistrictChild, Integer>(
            1);
    private PhoneContain ll_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, which looks up every field that the other two
        // steps use. Listeners are registered before initDate, so the radio checks made while
        // prefilling also reach onCheckedChanged.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialcustom);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();
        initListener();
        initDate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true tells the framework the item was consumed; unknown items return false so that other
        // handlers can still process them.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through the same unsaved-changes check as the back key.
                prepareFinish();
                break;
            case R.id.menu_save:
                // saveDate may return early, without saving, when the title is blank.
                saveDate();
                break;

            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * 准备关闭当前Activity
     */
    private void prepareFinish() {
        // An unchanged form closes at once with the slide-out animation; otherwise the user must
        // confirm before the edits are discarded.
        if (!checkIsChanged()) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(stringTipId);
        builder.setPositiveButton(R.string.special_giveup, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        // A null listener only dismisses the dialog, so cancelling keeps the activity open with
        // its edits.
        builder.setNegativeButton(R.string.special_cancel, null);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        prepareFinish();
    }

    /**
     * 保存数据
     */
    protected void saveDate() {
        // A fresh entity is built from the widgets instead of changing filterEntity, so the
        // original condition stays unchanged until the controller saves. Copying the id keeps an
        // edited condition tied to its stored record; a new one has no id.
        final FilterEntity customFilter = new FilterEntity();
        if (filterEntity != null) {
            customFilter.setId(filterEntity.getId());
        }
        // 设置title
        customFilter.setTitle(titlEditText.getText().toString());
        // The title is required, and one made only of spaces such as "  " also counts as empty.
        // Either case shows a toast and returns before the progress dialog appears.
        if (customFilter.getTitle() == null
                || customFilter.getTitle().trim().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.special_custom_null, Toast.LENGTH_SHORT).show();
            return;
        }

        // 设置type
        switch (rentState.getCheckedRadioButtonId()) {
            case R.id.radio_sale:
                customFilter.setType("sale");
                break;
            case R.id.radio_rent:
                customFilter.setType("rent");
                break;
            default:
                break;
        }

        // Belong and purpose store the visible text of the checked radio, not its id. initDate
        // maps them back by comparing with string resources, so those labels and resources must
        // match.
        RadioButton belongRb = (RadioButton) findViewById(belongState
                .getCheckedRadioButtonId());
        customFilter.setBelong(belongRb.getText().toString());

        // 设置purpose
        RadioButton purposeRb = (RadioButton) findViewById(purposeState
                .getCheckedRadioButtonId());
        customFilter.setPurpose(purposeRb.getText().toString());

        // 设置community
        String community = "";
        int childCount = 0;
        if (communities != null) {
            childCount = communities.size();
            for (int i = 0; i < childCount; i++) {
                if (i == childCount - 1) {
                    community = community + communities.get(i);
                } else {
                    community = community + communities.get(i) + ",";
                }
            }
        }
        customFilter.setCommunity(community);

        // district1 is only set when the district spinner has a selection; district2 is the child
        // name string.
        SettingDistrictChild districtChild = (SettingDistrictChild) districtSpinner
                .getSelectedItem();
        if (districtChild != null) {
            customFilter.setDistrict1(districtChild.getTitle());
        }
        customFilter.setDistrict2(districtSpinner2.getSelectedItem().toString());

        // Ranges are stored as "down-up", e.g. down 50 and up 100 give "50-100"; an unset custom
        // entry with down -1 and up -1 gives "-1--1", the form getSettingCallBack and
        // getEqualItemSection treat specially.
        SettingTitle priceSettingTitle = (SettingTitle) priceSpinner
                .getSelectedItem();
        customFilter.setPrice(priceSettingTitle.getDown() + "-"
                + priceSettingTitle.getUp());

        customFilter.setRoom(roomSpinner.getSelectedItem().toString());
        SettingTitle size = (SettingTitle) sizeSpinner.getSelectedItem();
        customFilter.setArea(size.getDown() + "-" + size.getUp());

        // The progress dialog is closed by saveDateCallBack once the controller finishes.
        showDialog();

        // When editing, only the condition of the existing item is replaced. A new item also gets
        // its display fields: the title as home type, the description built by createSpecialDes as
        // location, and "0" as its count.
        if (homeSpecialItem != null) {
            homeSpecialItem.setCondition(customFilter);
        } else {
            homeSpecialItem = new HomeSpecialItem();
            homeSpecialItem.setCustom(true);
            homeSpecialItem.setCondition(customFilter);
            homeSpecialItem.setHomeType(customFilter.getTitle());
            homeSpecialItem.setLocation(customFilter.createSpecialDes());
            homeSpecialItem.setNum("0");
        }
        mControl.saveCustomSpecial(homeSpecialItem);

    }

    /**
     * 检测是否有更改
     */
    private boolean checkIsChanged() {
        // true有改变, false无改变
        boolean changed = false;
        final FilterEntity customFilter = new FilterEntity();
        if (filterEntity != null) {
            customFilter.setId(filterEntity.getId());
        }
        // 设置title
        customFilter.setTitle(titlEditText.getText().toString());
        // 设置type
        switch (rentState.getCheckedRadioButtonId()) {
            case R.id.radio_sale:
                customFilter.setType("sale");
                break;
            case R.id.radio_rent:
                customFilter.setType("rent");
                break;
            default:
                break;
        }

        RadioButton belongRb = (RadioButton) findViewById(belongState
                .getCheckedRadioButtonId());
        customFilter.setBelong(belongRb.getText().toString());
        // 设置purpose
        RadioButton purposeRb = (RadioButton) findViewById(purposeState
                .getCheckedRadioButtonId());
        customFilter.setPurpose(purposeRb.getText().toString());

        // 设置community
        String community = "";
        int childCount = 0;
        if (communities != null) {
            childCount = communities.size();
            for (int i = 0; i < childCount; i++) {
                String itemString = communities.get(i);
                if (i == childCount - 1) {
                    community = community + itemString;
                } else {
                    community = community + itemString + ",";
                }
            }
        }
        customFilter.setCommunity(community);

        SettingDistrictChild districtChild = (SettingDistrictChild) districtSpinner
                .getSelectedItem();
        if (districtChild != null) {
            customFilter.setDistrict1(districtChild.getTitle());
        }
        if (districtSpinner2.getSelectedItem() != null) {
            customFilter.setDistrict2(districtSpinner2.getSelectedItem().toString());
        }

        SettingTitle priceSettingTitle = (SettingTitle) priceSpinner
                .getSelectedItem();
        if (priceSettingTitle != null) {
            customFilter.setPrice(priceSettingTitle.getDown() + "-"
                    + priceSettingTitle.getUp());
        }

        if (roomSpinner.getSelectedItem() != null) {
            customFilter.setRoom(roomSpinner.getSelectedItem().toString());
        }
        SettingTitle size = (SettingTitle) sizeSpinner.getSelectedItem();
        if (size != null) {
            customFilter.setArea(size.getDown() + "-" + size.getUp());
        }
        // A new filter is compared against a blank FilterEntity and an edited one against its
        // original; the result depends entirely on FilterEntity.equals.
        if (filterEntity != null) {
            changed = !customFilter.equals(filterEntity);
        } else {
            FilterEntity entity = new FilterEntity();
            changed = !customFilter.equals(entity);
        }
        return changed;
    }

    private void initListener() {
        btn_add.setOnClickListener(this);
        districtSpinner.setOnItemSelectedListener(this);
        sizeSpinner.setOnItemSelectedListener(this);
        // The touch listeners on the price and size spinners set the show flag, so the
        // custom-range dialog opens only after a real touch.
        sizeSpinner.setOnTouchListener(this);
        priceSpinner.setOnItemSelectedListener(this);
        priceSpinner.setOnTouchListener(this);
        rentState.setOnCheckedChangeListener(this);
        purposeState.setOnCheckedChangeListener(this);
        // The title is cut to 10 characters as the user types; see MaxLengthWatcher.
        titlEditText.addTextChangedListener(new MaxLengthWatcher(10,
                titlEditText));
    }

    protected void initDate() {
        // 取出数据
        homeSpecialItem = (HomeSpecialItem) getIntent().getSerializableExtra(
                "homespecial");
        if (homeSpecialItem == null) {
            // 新建
            titlEditText.setHint(getString(R.string.special_custom_default)
                    + (getIntent().getIntExtra("num", 0) + 1));
            titlEditText.setOnFocusChangeListener(this);
        } else {
            // When editing, the action bar shows the condition title and the delete button is
            // revealed; the button is looked up only here, so deleteButton stays null for a new
            // filter.
            filterEntity = homeSpecialItem.getCondition();
            getSupportActionBar().setTitle(filterEntity.getTitle());
            deleteButton = (Button) findViewById(R.id.btn_delete);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);

            // 填充数据
            titlEditText.setText(filterEntity.getTitle());
            titlEditText.requestFocus();
            String type = filterEntity.getType();
            // An unrecognised type leaves the radio state as the layout defines it.
            if ("sale".equals(type)) {
                rentState.check(R.id.radio_sale);
            } else if ("rent".equals(type)) {
                rentState.check(R.id.radio_rent);
            }

            String belong = filterEntity.getBelong();
            // Maps the stored radio label back to a radio id by comparing it with the same string
            // resources the labels use; unmatched text checks nothing.
            if ((getString(R.string.special_custom_one)).equals(belong)) {
                belongState.check(R.id.radio_self);
            } else if (getString(R.string.special_custom_two).equals(belong)) {
                belongState.check(R.id.radio_res);
            } else if (getString(R.string.special_custom_three).equals(belong)) {
                belongState.check(R.id.radio_belong_all);
            }

            String purpose = filterEntity.getPurpose();
            if ((getString(R.string.speical_custom_useage_one))
                    .equals(purpose)) {
                purposeState.check(R.id.radio_house);
            } else if ((getString(R.string.speical_custom_useage_two))
                    .equals(purpose)) {
                purposeState.check(R.id.radio_office);
            } else if ((getString(R.string.speical_custom_useage_three))
                    .equals(purpose)) {
                purposeState.check(R.id.radio_shop);
            } else if ((getString(R.string.speical_custom_useage_four))
                    .equals(purpose)) {
                purposeState.check(R.id.radio_purpose_all);
            } else if ((getString(R.string.speical_custom_useage_five))
                    .equals(purpose)) {
                purposeState.check(R.id.radio_factory);
            }

            String community = filterEntity.getCommunity();

            // A null community gives an empty array, and the length check below skips an empty
            // string, so no blank row is created.
            String[] communitys = community != null ? community.split(",") : new String[0];
            if (community != null && community.length() > 0) {
                for (int i = 0; i < communitys.length; i++) {
                    if (communities == null) {
                        communities = new ArrayList<String>();
                    }
                    communities.add(communitys[i]);
                    // 下面的部分 添加动态 X区域
                    CommunityLinear linear = (CommunityLinear) getLayoutInflater().inflate(R.layout.edittext);
                    linear.setTag(linear);
                    linear.setValue(communitys[i]);
                    // Removal hides the row instead of detaching it from the container, takes the
                    // name out of communities, and shows the add button again, since the list is
                    // now below the limit.
                    linear.setListenerRemoveCommunity(new CommunityLinear.RemoveCommunityListener() {

                        @Override
                        public void remove(LinearLayout view, String community) {
                            communities.remove(community);
                            view.setVisibility(View.GONE);
                            btn_add.setVisibility(View.VISIBLE);
                        }
                    });
                    // With three or more saved names the add button is hidden, matching the limit
                    // enforced in addCommunity.
                    if (communitys.length >= 3) {
                        btn_add.setVisibility(View.GONE);
                    }
                    ll_containerLayout.addView(linear);

                }

            }

        }
        // Settings are requested for both new and edited filters; the reply arrives in
        // getSettingCallBack, which fills the spinners.
        mControl.getSetting();

    }

    protected void initView() {
        titlEditText = (EditText) findViewById(R.id.et_title);
        rentState = (RadioGroup) findViewById(R.id.rg_rentstate);
        belongState = (RadioGroup) findViewById(R.id.rg_belong);
        purposeState = (RadioGroup) findViewById(R.id.rg_purpose);
        ll_containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        btn_add = (TextView) findViewById(R.id.btn_add);

        roomSpinner = (Spinner) findViewById(R.id.filter_spinner_room);
        priceSpinner = (MySpinner) findViewById(R.id.filter_spinner_price);
        sizeSpinner = (MySpinner) findViewById(R.id.filter_spinner_size);
        districtSpinner = (Spinner) findViewById(R.id.filter_spinner_district);
        districtSpinner2 = (Spinner) findViewById(R.id.filter_spinner_district_child);
        tv_room = (TextView) findViewById(R.id.tv_filter_room);
    }

    @SuppressWarnings("unchecked")
    public void getSettingCallBack(Bundle msg) {
        // The bundle carries four lists under the keys districtList, areaList, rentList and
        // saleList. A custom entry is appended to each of the price and area lists, so the custom
        // range is always the last position.
        ArrayList<SettingDistrictChild> districtChilds = (ArrayList<SettingDistrictChild>) msg
                .getSerializable("districtList");
        ArrayList<SettingTitle> areaList = (ArrayList<SettingTitle>) msg
                .getSerializable("areaList");
        ArrayList<SettingTitle> rentList = (ArrayList<SettingTitle>) msg
                .getSerializable("rentList");
        ArrayList<SettingTitle> saleList = (ArrayList<SettingTitle>) msg
                .getSerializable("saleList");
        // The custom entry takes its bounds from the saved condition, so reopening an edited
        // filter shows its custom range; otherwise both bounds start at -1.
        SettingTitle customizePriceTitle = new SettingTitle();
        customizePriceTitle.setTitle(getString(R.string.custom_price_range));
        if (filterEntity != null) {
            // "-1--1" is a down of -1 and an up of -1 joined by "-", and means no range, so it is
            // kept out of the parse below. The parse splits on a "-" that follows a digit, so a
            // saved "50-100" gives a down of 50 and an up of 100, and "-1-500" a down of -1.
            if (!"-1--1".equals(filterEntity.getPrice())) {
                customizePriceTitle.setDown(Integer.valueOf(filterEntity
                        .getPrice().split("(?<=\\d)-")[0]));
                customizePriceTitle.setUp(Integer.valueOf(filterEntity
                        .getPrice().split("(?<=\\d)-")[1]));
            } else {
                customizePriceTitle.setDown(-1);
                customizePriceTitle.setUp(-1);
            }
        } else {
            customizePriceTitle.setDown(-1);
            customizePriceTitle.setUp(-1);
        }
        saleList.add(customizePriceTitle);
        SettingTitle customizeRentPriceTitle = new SettingTitle();
        customizeRentPriceTitle.setTitle(getString(R.string.custom_price_range));
        if (filterEntity != null) {
            // There is only one saved price field, so the rent custom entry is parsed from the
            // same value as the sale entry.
            if (!"-1--1".equals(filterEntity.getPrice())) {
                customizeRentPriceTitle.setDown(Integer.valueOf(filterEntity
                        .getPrice().split("(?<=\\d)-")[0]));
                customizeRentPriceTitle.setUp(Integer.valueOf(filterEntity
                        .getPrice().split("(?<=\\d)-")[1]));
            } else {
                customizeRentPriceTitle.setDown(-1);
                customizeRentPriceTitle.setUp(-1);
            }
        } else {
            customizeRentPriceTitle.setDown(-1);
            customizeRentPriceTitle.setUp(-1);
        }
        rentList.add(customizeRentPriceTitle);
        SettingTitle customizeAreaTitle = new SettingTitle();
        customizeAreaTitle.setTitle(getString(R.string.custom_area_range));
        if (filterEntity != null) {
            // The area uses the same "down-up" format and the same "-1--1" case as the price.
            if (!"-1--1".equals(filterEntity.getArea())) {
                customizeAreaTitle.setDown(Integer.valueOf(filterEntity
                        .getArea().split("(?<=\\d)-")[0]));
                customizeAreaTitle.setUp(Integer.valueOf(filterEntity.getArea()
                        .split("(?<=\\d)-")[1]));
            } else {
                customizeAreaTitle.setDown(-1);
                customizeAreaTitle.setUp(-1);
            }
        } else {
            customizeAreaTitle.setDown(-1);
            customizeAreaTitle.setUp(-1);
        }
        areaList.add(customizeAreaTitle);

        String[] roomArrays = getResources().getStringArray(R.array.arr_room);

        // Each index defaults to 0, the first entry of its list, when there is no saved condition
        // or no match.
        int sectionDistrict = 0;
        int sectionDistrictChild = 0;
        int sectionPrice = 0;
        int sectionRoom = 0;
        int sectionSize = 0;
        if (filterEntity != null) {
            // The saved district is found by title, then its sub-district is found among that
            // district's children; an unmatched sub-district stays at 0. The pair is stored in map
            // so the district selection handler restores it.
            for (int i = 0; i < districtChilds.size(); i++) {
                SettingDistrictChild item = districtChilds.get(i);
                if (item.getTitle().equals(filterEntity.getDistrict1())) {
                    sectionDistrict = i;
                    ArrayList<String> children = item.getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        String dString = children.get(j);
                        if (dString.equals(filterEntity.getDistrict2())) {
                            sectionDistrictChild = j;
                            break;
                        }

                    }
                    map.put(item, sectionDistrictChild);
                    break;
                }
            }
            String type = filterEntity.getType();
            // The price index is searched only in the list matching the saved type. Because the
            // custom entry already carries the parsed saved bounds, a saved range such as
            // "123-456" that matches no preset is found at the last position.
            if ("sale".equals(type)) {
                sectionPrice = getEqualItemSection(filterEntity.getPrice(),
                        saleList);
            } else if ("rent".equals(type)) {
                sectionPrice = getEqualItemSection(filterEntity.getPrice(),
                        rentList);
            }
            // The room index is the first position in arr_room whose text equals the saved room.
            String realRoom = filterEntity.getRealRoom();
            for (int i = 0; i < roomArrays.length; i++) {
                String room = roomArrays[i];
                if (realRoom.equals(room)) {
                    sectionRoom = i;
                    break;
                }
            }
            sectionSize = getEqualItemSection(filterEntity.getArea(), areaList);
        }

        sizeAdapter = new FilterSpinnerAdditionAdapter(getApplicationContext(),
                R.layout.simple_list_item, areaList,
                getString(R.string.calculator_meters),
                getString(R.string.custom_area_range));
        sizeAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        sizeAdapter.addHelperListener(this);

        sizeSpinner.setAdapter(sizeAdapter);
        // Any position other than the last is simply selected. For the custom entry, the adapter
        // also records it as lastPosition, so cancelling a later custom dialog reverts to it.
        if (sectionSize != sizeSpinner.getCount() - 1) {
            sizeSpinner.setSelection(sectionSize);
        } else {
            sizeSpinner.setSelection(sizeSpinner.getCount() - 1);
            sizeAdapter.setLastPosition(sizeSpinner.getCount() - 1);
        }

        rentAdapter = new FilterSpinnerAdditionAdapter(getApplicationContext(),
                R.layout.simple_list_item, rentList,
                getString(R.string.calculator_unit_yuan),
                getString(R.string.custom_price_range));
        rentAdapter.addHelperListener(this);
        rentAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);

        saleAdapter = new FilterSpinnerAdditionAdapter(getApplicationContext(),
                R.layout.simple_list_item, saleList,
                getString(R.string.calculator_unit),
                getString(R.string.custom_price_range));
        saleAdapter.addHelperListener(this);
        saleAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);

        // The price spinner only gets an adapter when a type radio is checked; the index is
        // applied the same way as for size.
        switch (rentState.getCheckedRadioButtonId()) {
            case R.id.radio_sale:
                priceSpinner.setAdapter(saleAdapter);
                if (sectionPrice != priceSpinner.getCount() - 1) {
                    priceSpinner.setSelection(sectionPrice);
                } else {
                    priceSpinner.setSelection(priceSpinner.getCount() - 1);
                    saleAdapter.setLastPosition(priceSpinner.getCount() - 1);
                }
                break;
            case R.id.radio_rent:
                priceSpinner.setAdapter(rentAdapter);
                if (sectionPrice != priceSpinner.getCount() - 1) {
                    priceSpinner.setSelection(sectionPrice);
                } else {
                    priceSpinner.setSelection(priceSpinner.getCount() - 1);
                    rentAdapter.setLastPosition(priceSpinner.getCount() - 1);
                }
                break;

            default:
                break;
        }

        // The child list shown first belongs to the district found above, or to the first
        // district.
        ArrayList<String> children = districtChilds.get(sectionDistrict)
                .getChildren();
        districtAdapterChild = new SpinnerAdapterHelper<String>(
                getApplicationContext(), R.layout.simple_list_item, children);
        districtAdapterChild.addHelperListener(this);
        // Automatic change notification is turned off for this first child adapter; the one built
        // in onItemSelected keeps the defaults.
        districtAdapterChild.setAutoSetNotifyFlag(false);
        districtAdapterChild.setNotifyOnChange(false);
        districtAdapterChild.setDropDownViewResource(R.layout.simple_list_dropdown_item);

        // 设置数据
        districtSpinner2.setAdapter(districtAdapterChild);
        districtSpinner2.setSelection(sectionDistrictChild);

        districtAdapter = new FilterSpinnerDistrictAdapter(
                getApplicationContext(), R.layout.simple_list_item,
                districtChilds);

        districtAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        districtAdapter.addHelperListener(this);
        // 设置数据
        districtSpinner.setAdapter(districtAdapter);
        // Selecting the district triggers onItemSelected, which rebuilds the child adapter and
        // uses map to reselect sectionDistrictChild.
        districtSpinner.setSelection(sectionDistrict);

        roomAdapter = new SpinnerAdapterHelper<String>(getApplicationContext(),
                R.layout.simple_list_item, roomArrays);
        roomAdapter.addHelperListener(this);
        roomAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        // 设置数据
        roomSpinner.setAdapter(roomAdapter);
        roomSpinner.setSelection(sectionRoom);

        // This is the same listener already registered in initListener.
        districtSpinner.setOnItemSelectedListener(this);


    }

    /**
     * 查找元素在数据中对应的位置
     */
    private int getEqualItemSection(String element, ArrayList<SettingTitle> list) {
        int section = -1;
        for (int i = 0; i < list.size(); i++) {
            SettingTitle item = list.get(i);
            if ((item.getDown() + "-" + item.getUp()).equals(element)) {
                return i;

            }
        }

        if ("-1--1".equals(element)) {
            section = 0;
        }

        return section;
    }

    public void saveDateCallBack() {
        hideDialog();
        // A new filter, or one whose id is null or empty, returns RESULT_OK without data. An
        // edited filter returns code 1 with the intent carrying the updated item under
        // "homespecial".
        if (filterEntity == null
                || filterEntity.getId() == null
                || filterEntity.getId().equals(
                "")){
            setResult(RESULT_OK);
        }else {
            getIntent().putExtra("homespecial", homeSpecialItem);
            setResult(1, getIntent());
        }
        finish();
    }

    public void deleteDateCallBack() {
        hideDialog();

        // Deleting returns code 1 without data and closes the screen.
        setResult(1);
        finish();

    }

    public void cancelDialogCallBack() {
        // Lets the controller close the progress dialog without finishing the activity.
        hideDialog();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                addCommunity();
                break;
            case R.id.btn_delete:
                deleteSure();
                break;
            default:
                break;
        }

    }

    /**
     * The fragment uses this activity as its positive-button listener, so confirming reaches
     * onClick(DialogInterface, int). The delete button that opens this dialog is only shown when
     * editing, so filterEntity is set here.
     */
    protected void deleteSure() {
        DialogsAlertDialogWithButtonsFragment alertDialog = new DialogsAlertDialogWithButtonsFragment();
        alertDialog.setPositiveButton(this, R.string.delete);
        alertDialog.setMessage(String.format(
                getString(R.string.delete_special_message),
                filterEntity.getTitle()));
        alertDialog.show(this);
    }

    private void addCommunity() {
        // The limit of three communities matches the check in initDate and onActivityResult.
        if (communities != null) {
            if (communities.size() >= 3) {
                Toast.makeText(getApplicationContext(), "达到指定小区上限(3个)",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(this, SearchCommunityActivity.class);
        // A selection at position 0 sends an empty district or region, so the search is not
        // limited by it; otherwise the selected titles are passed.
        if (districtSpinner.getSelectedItemPosition() == 0) {
            intent.putExtra("district", "");
        } else {

            SettingDistrictChild settingDistrictChild = (SettingDistrictChild) districtSpinner
                    .getSelectedItem();
            if (settingDistrictChild != null) {

                intent.putExtra("district", settingDistrictChild.getTitle());
            } else {
                intent.putExtra("district", "");
            }
        }
        if (districtSpinner2.getSelectedItemPosition() == 0) {
            intent.putExtra("region", "");
        } else {
            intent.putExtra("region", districtSpinner2.getSelectedItem()
                    .toString());
        }
        startActivityForResult(intent, PICK_COMMUNITY);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // For a district, the saved child index is reused only when map already holds this item;
        // otherwise it is 0. map is then reset to this single entry. E.g. with map {D:2},
        // selecting D selects child 2, and selecting E selects child 0 and leaves map {E:0}.
        switch (parent.getId()) {
            case R.id.filter_spinner_district:
                SettingDistrictChild item = (SettingDistrictChild) parent
                        .getAdapter().getItem(position);

                Integer section = map.get(item);
                if (section == null) {
                    section = 0;
                }
                map.clear();
                map.put(item, section);

                ArrayList<String> children = item.getChildren();
                districtAdapterChild = new SpinnerAdapterHelper<String>(
                        getApplicationContext(), R.layout.simple_list_item,
                        children);
                districtAdapterChild.setDropDownViewResource(R.layout.simple_list_dropdown_item);
                districtAdapterChild.addHelperListener(this);

                // 设置数据
                districtSpinner2.setAdapter(districtAdapterChild);
                districtSpinner2.setSelection(section);
                break;
            case R.id.filter_spinner_price:

                // show stays false until the user touches the spinner, so selections made by code
                // during setup do not open the dialog. Type 0 means sale and 1 means rent.
                if (show) {
                    switch (rentState.getCheckedRadioButtonId()) {
                        case R.id.radio_sale:
                            createCustomDialog(position, priceSpinner, saleAdapter, 0);
                            break;
                        case R.id.radio_rent:
                            createCustomDialog(position, priceSpinner, rentAdapter, 1);
                            break;

                        default:
                            break;
                    }
                }

                break;
            case R.id.filter_spinner_size:


                if (show) {
                    // Type 2 selects the area wording in the dialog.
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

    @Override
    public void onCreateView(Object item, View rootView, TextView tv,
                             SpinnerAdapterHelper adapter) {
        // Colours the collapsed spinner text: the buxian label gets the tip colour and every other
        // label the checked colour. An item of any other class is treated as the buxian label.
        String sectionName = getString(R.string.buxian);
        if (item instanceof String) {
            sectionName = (String) item;
        } else if (item instanceof SettingTitle) {
            SettingTitle title = (SettingTitle) item;
            sectionName = title.getTitle();
        } else if (item instanceof SettingDistrictChild) {
            SettingDistrictChild child = (SettingDistrictChild) item;
            sectionName = child.getTitle();
        }

        if (sectionName.equals(getString(R.string.buxian))) {
            tv.setTextColor(getResources().getColor(R.color.home_special_top_tip));
        } else {
            tv.setTextColor(getResources().getColor(R.color.spinner_checked));
        }

    }

    @Override
    public void onCreateDropDownView(Object item, View rootView, TextView tv,
                                     SpinnerAdapterHelper adapter) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_sale:
                priceSpinner.setAdapter(saleAdapter);
                break;
            case R.id.radio_rent:
                priceSpinner.setAdapter(rentAdapter);
                break;
            case R.id.radio_shop:
            case R.id.radio_factory:
                tv_room.setTextColor(Color.parseColor("#A8A9AA"));
                roomSpinner.setSelection(0);

                roomSpinner.setClickable(false);
                break;
            default:
                tv_room.setTextColor(Color.parseColor("#5A5A5A"));
                roomSpinner.setClickable(true);
                break;
        }

    }

    /**
     * 删除按钮事件
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive button of the delete confirmation: the progress dialog stays until
        // deleteDateCallBack.
        showDialog();
        mControl.deleteCustomSpecial(homeSpecialItem);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This listener is only registered for new filters. On focus with empty text, the default
        // hint becomes the actual title and the cursor moves to its end, so saving without typing
        // keeps that name.
        if (hasFocus) {
            EditText eText = (EditText) v;
            if (eText.getText() == null
                    || eText.getText().toString().equals("")) {
                eText.setText(eText.getHint());
                eText.setSelection(eText.getHint().length());
            }

        }

    }

    /**
     * 定义自定义AlertDialog
     */
    public void createCustomDialog(final int position,
                                   final MySpinner spinner,
                                   final FilterSpinnerAdditionAdapter adapter, final int type) {
        // Acts only when the custom entry, always the last position, was chosen; picking any
        // preset returns without a dialog.
        if (position == adapter.getCount() - 1) {


            final View dialogView = getLayoutInflater().inflate(
                    R.layout.spinner_dialog_layout, null);
            TextView titleView = (TextView) dialogView.findViewById(R.id.title);
            final EditText upView = (EditText) dialogView
                    .findViewById(R.id.up_number);
            final EditText downView = (EditText) dialogView
                    .findViewById(R.id.down_number);
            // type 0 (sale), 1 (rent) and 2 (area) choose the dialog title and the two field
            // hints.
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
            // The keyboard request is deferred by 300 ms on a timer so that it runs after the
            // dialog is shown, with focus already on the lower-bound field.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) downView
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(downView, 0);
                }

            }, 300);
            new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling returns the spinner to the last accepted position, so the
                            // custom entry is not left selected without bounds.
                            spinner.setSelection(adapter
                                    .getLastPosition());
                        }
                    })
                    .setPositiveButton(getString(R.string.appkefu_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    String upT = upView.getText().toString();
                                    String downT = downView.getText()
                                            .toString();
                                    // An empty field is replaced by "0" only to keep the parsing
                                    // safe; it is flagged so the input is rejected instead of
                                    // used.
                                    boolean empty = false;
                                    if ("".equals(upT)) {
                                        upT = "0";
                                        empty = true;
                                    }
                                    if ("".equals(downT)) {
                                        downT = "0";
                                        empty = true;
                                    }
                                    // 进行一次判断,缺省值处理
                                    if (empty) {
                                        // Any empty field resets the spinner to its first entry
                                        // and shows the empty-input message for price or area.
                                        spinner.setSelection(0);
                                        if (type == 0 || type == 1) {
                                            Toast.makeText(SpecialCustomActivity.this, R.string.empty_price, Toast.LENGTH_SHORT).show();
                                        } else if (type == 2) {
                                            Toast.makeText(SpecialCustomActivity.this, R.string.empty_area, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        int upS = Integer.valueOf(upT)
                                                .intValue();
                                        int downS = Integer.valueOf(
                                                downT).intValue();
                                        // Accepted only when 0 <= down <= up; e.g. 50 and 100
                                        // pass, while 100 and 50, or -5 and 10, fail.
                                        if (downS <= upS && downS >= 0) {
                                            // 判断输入大小的函数
                                            SettingTitle settingTitle = adapter
                                                    .getItem(position);
                                            // The typed bounds are written into the custom entry
                                            // itself, recorded as lastPosition, and redrawn, so
                                            // saveDate later reads them as "down-up".
                                            settingTitle.setUp(upS);
                                            settingTitle.setDown(downS);
                                            adapter
                                                    .setLastPosition(position);
                                            adapter
                                                    .notifyDataSetChanged();
                                            showSysSoftKeybord(false);
                                        } else {
                                            // A rejected range falls back to the first entry, not
                                            // to the previous accepted position.
                                            spinner.setSelection(0);
                                            String errorWords = "";
                                            if (type == 0) {
                                                errorWords = getString(R.string.price_error);
                                            } else if (type == 1) {
                                                errorWords = getString(R.string.price_error);
                                            } else if (type == 2) {
                                                errorWords = getString(R.string.area_error);
                                            }
                                            showSysSoftKeybord(false);
                                            Toast.makeText(SpecialCustomActivity.this, errorWords, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            })
                    .setNegativeButton(getString(R.string.appkefu_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    showSysSoftKeybord(false);
                                    // If the custom entry was not the previous accepted choice,
                                    // the spinner reverts to it; otherwise the dialog just closes
                                    // and the custom entry keeps its old bounds.
                                    if (position != adapter
                                            .getLastPosition()) {
                                        spinner.setSelection(adapter.getLastPosition());
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }).create().show();

        }
    }

    /**
     * Callbacks for the editable community rows: hiding and showing the add button, removing empty
     * rows, closing the keyboard and requesting suggestions.
     */
    private CommunityLinear.TextNullListener getTextNullListener() {

        return new CommunityLinear.TextNullListener() {

            @Override
            public void nullCallBack() {
                btn_add.setVisibility(View.GONE);

            }

            @Override
            public void filledCallBack() {
                // Rows whose text is empty are detached, and the add button returns if fewer than
                // three rows remain. Rows hidden by the removal callback are still children and
                // still count here.
                int count = ll_containerLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    CommunityLinear row = (CommunityLinear) ll_containerLayout
                            .getChildAt(i);
                    String value = row.getText();
                    if ("".equals(value)) {
                        ll_containerLayout.removeViewAt(i);
                        count--;
                    }
                }
                if (ll_containerLayout.getChildCount() < 3) {
                    btn_add.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void closeKeyboard() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); // 强制隐藏键盘
                }

            }

            @Override
            public void setAutoComplete(String current, CommunityLinear linear) {
                // Suggestions are requested without district or region filters; the row is passed
                // along so autoCallBack can find where to show the results.
                mControl.getSuggestCommunity("", "", current, linear);

            }
        };

    }

    /**
     * Set by onTouch on the price and size spinners and cleared in onResume; onItemSelected opens
     * the custom-range dialog only while it is true.
     */
    private boolean show;

    @Override
    protected void onResume() {
        show = false;
        super.onResume();
    }

    private void showSysSoftKeybord(boolean isShowSoftkeybord) {
        // true toggles the keyboard with HIDE_NOT_ALWAYS; false hides it from the window of the
        // currently focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShowSoftkeybord) {

            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        show = true;
        // Returning false leaves the touch unconsumed, so the spinner still opens normally.
        return false;
    }

    @SuppressWarnings("unchecked")
    public void autoCallBack() {
        // The controller places the suggestion list under "communities" and the requesting row
        // under "view" in mModel before calling this. The list then becomes the row's autocomplete
        // adapter.
        ArrayList<String> entities = (ArrayList<String>) mModel
                .getList(new ModelMap.GString("communities"));
        CommunityLinear linear = mModel.get(new ModelMap.GString("view"));

        linear.getAutoView().setAdapter(
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, entities));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful PICK_COMMUNITY result with data adds a row. A name already in
        // communities is ignored, so no duplicate is added.
        switch (requestCode) {
            case PICK_COMMUNITY:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    CommunityEntity communityEntity = (CommunityEntity) data
                            .getSerializableExtra("community");
                    String community = communityEntity.getCommunity();
                    if (communities != null && communities.contains(community)) {
                        return;
                    }
                    // 下面的部分 添加动态 X区域
                    CommunityLinear linear = (CommunityLinear) getLayoutInflater().inflate(R.layout.edittext);
                    linear.setTag(linear);
                    linear.setValue(community);
                    linear.setListenerRemoveCommunity(new CommunityLinear.RemoveCommunityListener() {

                        @Override
                        public void remove(LinearLayout view, String community) {
                            communities.remove(community);
                            view.setVisibility(View.GONE);
                            btn_add.setVisibility(View.VISIBLE);
                        }
                    });
                    ll_containerLayout.addView(linear);
                    if (communities == null) {
                        communities = new ArrayList<String>();
                    }
                    communities.add(community);
                    // The add button is hidden once exactly three names are held, matching the
                    // limit in addCommunity.
                    if (communities.size() == 3) {
                        btn_add.setVisibility(View.GONE);
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Keeps the title at no more than maxLen characters by rewriting the text whenever a change
     * makes it longer.
     */
    private class MaxLengthWatcher implements TextWatcher {

        /**
         * The default of 10 is always overwritten by the constructor.
         */
        private int maxLen = 10;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            Editable editable = editText.getText();
            int len = editable.length();

            // setText re-enters this watcher, but the new length equals maxLen, so the second call
            // does nothing. E.g. typing an eleventh character with the cursor at 11 leaves ten
            // characters with the cursor clamped to 10.
            if (len > maxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // 截取新字符串
                String newStr = str.substring(0, maxLen);
                editText.setText(newStr);
                editable = editText.getText();

                // 新字符串的长度
                int newLen = editable.length();
                // 旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
                Toast.makeText(SpecialCustomActivity.this,
                        "条件名称请不要超过10个字", Toast.LENGTH_SHORT).show();

            }

        }

    }

}
