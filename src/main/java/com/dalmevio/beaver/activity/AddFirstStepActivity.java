/*
 * Collects the first step of adding a client or house record: a type choice with an optional
 * access choice, both built as radio groups from stored JSON arrays, plus an appellation spinner,
 * a phone-description spinner, a name and a phone number. onCreate seeds an AddFirstStepEntity
 * from intent extras and gets an IAddFirstStep from ClientOrHouseHelper. That object supplies
 * preference keys, hint and toast text, and runs validation. initView, initData and initDataByGrab
 * must run in that order, because each one reads views or fields set by the one before. The next
 * menu item copies the form into the entity through fillResult and calls valide only when that
 * passes; back and home warn before discarding input, and onNewIntent forwards to a detail or
 * upload screen and then finishes.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.adaper.SpinnerAdapterHelper;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.GrabAppointmentEntity;
import com.dalmevio.beaver.entity.PhoneValideEntity;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.util.ClientOrHouseHelper;
import com.dalmevio.beaver.util.TelephoneNumUtil;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.AddFirstStepEntity;
import com.dalmevio.beaver.vo.IAddFirstStep;
import com.nostra13.universalimageloader.utils.L;

import java.io.Serializable;
import java.util.ArrayList;

import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.RadioButton;
import org.holoeverywhere.widget.Spinner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own type radio group, so every change of type rebuilds the dependent access
 * group.
 */
public class AddFirstStepActivity extends BaseGrabActivity<BaseControl> implements
        RadioGroup.OnCheckedChangeListener, IAddFirstStep.ValidateBackListener {
    /**
     * Caller tag from the "from" extra; it is passed to ClientOrHouseHelper to pick the
     * IAddFirstStep, and when it is "gather", onNewIntent sets RESULT_OK.
     */
    private String from;
    /**
     * Must be set before initView, which reads its name hint resource.
     */
    private IAddFirstStep mAddFirstStep;
    /**
     * The same instance is handed to getAddFirstStep in onCreate, so the setters called in
     * fillResult change the object the helper was given.
     */
    private AddFirstStepEntity mEntity;
    /**
     * Type options, each an object with name, value and an access array of name/value objects;
     * null when the preference is missing, in which case no radio group is built.
     */
    private JSONArray rentType;
    /**
     * This one instance is passed to addView for both radio groups; changeChildRadio sets its top
     * and bottom margins to 10 before adding the access group.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * rg_rentstateGroup holds the type choice at index 0 of rootViewLayout, and rg_belongGroup
     * holds the access choice at index 1; each stays null until its data yields buttons.
     */
    private RadioGroup rg_rentstateGroup, rg_belongGroup;
    private org.holoeverywhere.widget.LinearLayout rootViewLayout;
    /**
     * fillDate hides either spinner when its list is empty, and fillResult skips hidden spinners.
     */
    private Spinner sp_namecal;
    private Spinner sp_phonetype;
    private EditText et_name;
    private EditText et_phone;

    @Override
    protected void onCreate(Bundle current) {
        super.onCreate(current);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        from = getIntent().getStringExtra("from");
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.ac_addstep_first);

        mEntity = new AddFirstStepEntity();
        mEntity.setPurpose(getIntent().getStringExtra("purpose"));
        // Related-house extras are copied only when relate_house_id is present; otherwise type,
        // tel and name stay unset until fillResult.
        if (getIntent().getStringExtra("relate_house_id") != null) {
            mEntity.setRelate_house_id(getIntent().getStringExtra(
                    "relate_house_id"));
            mEntity.setMedia(getIntent().getStringExtra("media"));
            mEntity.setType(getIntent().getStringExtra("type"));
            mEntity.setTel(getIntent().getStringExtra("phone"));
            mEntity.setName(getIntent().getStringExtra("name"));
        }
        String task_id = getIntent().getStringExtra("task_id");
        String sync_key = getIntent().getStringExtra("sync_key");
        // The activity is passed twice; it also implements ValidateBackListener.
        mAddFirstStep = ClientOrHouseHelper.getAddFirstStep(mEntity, from,
                task_id, sync_key, this, this);
        // initView finds the views, initData fills them and builds the radio groups inside
        // rootViewLayout, and initDataByGrab may then overwrite name and phone from a pushed
        // entity.
        initView();
        initData();
        initDataByGrab();
    }

    /**
     * Picks a prefill by the runtime class of the pushEntity extra; a missing extra fails both
     * instanceof tests and changes nothing.
     */
    private void initDataByGrab() {
        // 根据跳转页面再处理不同的数据
        Serializable obj = getIntent().getSerializableExtra("pushEntity");
        if (obj instanceof BuyHouseCustomerEntity) {
            BuyHouseCustomerEntity buyHouseCustomerEntity = (BuyHouseCustomerEntity) obj;
            initGrabDealView(buyHouseCustomerEntity);
        } else if (obj instanceof GrabAppointmentEntity) {
            GrabAppointmentEntity grabAppointmentEntity = (GrabAppointmentEntity) obj;
            initGrabAppointView(grabAppointmentEntity);
        }
    }

    /**
     * Shows the customer name, and hides the phone field and its description spinner while still
     * setting the phone text, taking tel first and customer_tel when tel is empty. fillResult
     * therefore validates a number the user never sees, and the hidden spinner keeps memo out of
     * the entity.
     */
    private void initGrabDealView(
            BuyHouseCustomerEntity buyHouseCustomerEntity) {
        if (buyHouseCustomerEntity != null) {
            BuyHouseCustomerEntity.ItemEntity.DataEntity entity = buyHouseCustomerEntity.getItem().getData();
            if (entity != null) {
                et_name.setText(entity.getCustomer_name());
                et_phone.setVisibility(View.GONE);
                sp_phonetype.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getTel())) {
                    et_phone.setText(entity.getTel());
                } else {
                    et_phone.setText(entity.getCustomer_tel());
                }
            }
        }
    }

    /**
     * Works like initGrabDealView but reads only customer_tel; when that is empty, the hidden
     * phone field keeps whatever initData took from the phone extra.
     */
    private void initGrabAppointView(GrabAppointmentEntity grabAppointmentEntity) {
        if (grabAppointmentEntity != null) {
            com.dalmevio.beaver.entity.GrabAppointmentEntity.ItemEntity.DataEntity entity = grabAppointmentEntity
                    .getItem().getData();
            if (entity != null) {
                et_name.setText(entity.getCustomer_name());
                et_phone.setVisibility(View.GONE);
                sp_phonetype.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getCustomer_tel())) {
                    et_phone.setText(entity.getCustomer_tel());
                }
            }
        }
    }

    /**
     * Routes a returning intent by its flags, checked in the order addHouseBack, addClientBack,
     * uploadImg. It finishes this screen in every case, including when no flag is set.
     */
    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        if (i.getBooleanExtra("addHouseBack", false)) {
            // RESULT_OK is set before finish so it reaches the gather caller; other callers get no
            // result here.
            if ("gather".equals(from)) {
                setResult(RESULT_OK);
            }
            NavigateManager.gotoHouseDetail(this, i);
        } else if (i.getBooleanExtra("addClientBack", false)) {
            NavigateManager.gotoClientDetail(this, i);
        } else if (i.getBooleanExtra("uploadImg", false)) {
            // The received intent is reused with all its extras and retargeted to the image
            // picker, with the uploadImg flag removed before it is started.
            i.setClass(this, UploadImagePickActivity.class);
            i.removeExtra("uploadImg");
            startActivity(i);
            overridePendingTransition(R.anim.push_bottom_in,
                    R.anim.holding);
        }
        finish();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setHint(mAddFirstStep.getResourceNameHit());
        sp_namecal = (Spinner) findViewById(R.id.sp_namecal);
        sp_phonetype = (Spinner) findViewById(R.id.sp_phonetype);
        rootViewLayout = (org.holoeverywhere.widget.LinearLayout) findViewById(R.id.rootview);
    }

    /**
     * Each list is read from preferences under a key supplied by mAddFirstStep, with null when
     * absent. The phone and name extras are applied after the spinners are filled, and
     * initDataByGrab may overwrite them later.
     */
    private void initData() {
        SharePreferenceWrap wPreferenceWrap = new SharePreferenceWrap();
        rentType = wPreferenceWrap.getJSONArray(
                mAddFirstStep.getPreferenceNew(), null);
        addRadioButtonGroup();

        JSONArray rentTypeCall = wPreferenceWrap.getJSONArray(
                mAddFirstStep.getPreferenceAppellation(), null);
        fillDate(rentTypeCall, sp_namecal, "选择称呼");

        JSONArray rentTypeMedia = wPreferenceWrap.getJSONArray(
                mAddFirstStep.getPreferenceTelDesc(), null);
        fillDate(rentTypeMedia, sp_phonetype, "选择说明");

        if (getIntent().getStringExtra("phone") != null) {
            et_phone.setText(getIntent().getStringExtra("phone"));
        }
        if (getIntent().getStringExtra("name") != null) {
            et_name.setText(getIntent().getStringExtra("name"));
        }
    }

    /**
     * Builds the type group from rentType using the four buttons of R.layout.radiogroup: entries
     * beyond four are ignored, and empty or unreadable slots become INVISIBLE so they keep their
     * space. Example: with two entries and the type extra equal to the second entry's value,
     * buttons 0 and 1 are shown, button 1 is checked, checkIndex is 1, and buttons 2 and 3 are
     * invisible.
     */
    private void addRadioButtonGroup() {
        if (rentType != null) {
            int length = rentType.length();
            int checkIndex = 0;
            if (length > 0) {
                rg_rentstateGroup = (RadioGroup) getLayoutInflater().inflate(
                        R.layout.radiogroup);
                // The listener is attached before any button is checked, so the checks below can
                // already call onCheckedChanged and build an access group. changeChildRadio
                // removes the previous group each time, so only one stays.
                rg_rentstateGroup.setOnCheckedChangeListener(this);
                rootViewLayout.addView(rg_rentstateGroup, 0, params);

                RadioButton rb;
                for (int i = 0; i < 4; i++) {
                    rb = (RadioButton) rg_rentstateGroup.getChildAt(i);
                    if (i < length) {
                        JSONObject object = null;
                        try {
                            object = rentType.getJSONObject(i);
                        } catch (JSONException e) {
                            // do nothing
                        }
                        if (object != null) {
                            rb.setVisibility(View.VISIBLE);
                            rb.setText(object.optString("name"));
                            if (getIntent().getStringExtra("type") != null) {
                                if (getIntent().getStringExtra("type").equals(object.optString("value"))) {
                                    checkIndex = i;
                                    rb.setChecked(true);
                                } else {
                                    rb.setChecked(false);
                                }
                            }
                        } else {
                            rb.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        rb.setVisibility(View.INVISIBLE);
                    }
                }
                // With no type extra or no match, the first button is checked, which agrees with
                // checkIndex staying 0.
                if (rg_rentstateGroup.getCheckedRadioButtonId() == -1) {
                    rg_rentstateGroup.check(rg_rentstateGroup.getChildAt(0)
                            .getId());
                }
                // Builds the access group for the chosen type directly, whether or not the
                // listener already did.
                changeChildRadio(checkIndex);
            }
        }
    }

    /**
     * Replaces the access group for the type at checkIndex. It removes the old group first, reads
     * that entry's access array, and inserts a new group at index 1, just below the type group,
     * only when the array is non-empty.
     */
    private void changeChildRadio(int checkIndex) {
        if (rg_belongGroup != null) {
            rootViewLayout.removeView(rg_belongGroup);
        }
        JSONArray accessArray = null;
        try {
            accessArray = rentType.getJSONObject(checkIndex)
                    .optJSONArray("access");
        } catch (JSONException e) {
            // do nothing
        }

        RadioButton rb;
        if (accessArray != null && accessArray.length() > 0) {
            int length = accessArray.length();

            rg_belongGroup = (RadioGroup) getLayoutInflater().inflate(
                    R.layout.radiogroup);
            params.topMargin = 10;
            params.bottomMargin = 10;
            rootViewLayout.addView(rg_belongGroup, 1, params);

            // Uses the same four-slot rule as the type group; a slot stays visible whenever its
            // name was read, even if reading value then throws.
            for (int i = 0; i < 4; i++) {
                rb = (RadioButton) rg_belongGroup.getChildAt(i);
                if (i < length) {
                    String name = null;
                    try {
                        name = accessArray.getJSONObject(i).getString("name");
                        accessArray.getJSONObject(i).getString("value");
                    } catch (JSONException e) {
                        // do nothing
                    }
                    if (name != null) {
                        rb.setVisibility(View.VISIBLE);
                        rb.setText(name);
                    } else {
                        rb.setVisibility(View.INVISIBLE);
                    }
                } else {
                    rb.setVisibility(View.INVISIBLE);
                }
            }
            // When nothing is checked, the first access button becomes the default.
            if (rg_belongGroup.getCheckedRadioButtonId() == -1) {
                rg_belongGroup.check(rg_belongGroup.getChildAt(0).getId());
            }
        }
    }

    /**
     * Fills the spinner with the array's string items, logging and skipping any that fail to read,
     * and gives defaultStr to the adapter as its default text. fillResult and checkedChange treat
     * that text or position 0 as no choice. A null or empty array hides the spinner instead.
     */
    private void fillDate(JSONArray values, Spinner sp, String defaultStr) {
        if (values != null && values.length() > 0) {
            ArrayList<String> data = new ArrayList<String>(values.length());
            for (int i = 0; i < values.length(); i++) {
                String string = null;
                try {
                    string = values.getString(i);
                } catch (JSONException e) {
                    L.e(e);
                }
                if (string != null) {
                    data.add(string);
                }
            }
            SpinnerAdapterHelper<String> mAdapterCall = new SpinnerAdapterHelper<String>(
                    this, R.layout.simple_list_item, data);
            mAdapterCall
                    .setDropDownViewResource(R.layout.simple_list_dropdown_item);
            mAdapterCall.setDefault(defaultStr);
            sp.setAdapter(mAdapterCall);
        } else {
            sp.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home with unsaved input shows the discard warning and consumes the event; otherwise it falls
     * through to the superclass. Next hides the keyboard and starts validation, and then also
     * reaches the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (checkedChange()) {
                    TipDialog.onWarningDialog(this, "您确定要放弃编辑么？");
                    return true;
                }
                break;
            case R.id.menu_next:
                hideSoftWare();
                nextPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The form is first checked locally by fillResult; only when that passes are the dialog shown
     * and mAddFirstStep.valide called.
     */
    private void nextPressed() {
        hideSoftWare();
        if (fillResult()) {
            showDialog();
            mAddFirstStep.valide();
        }
    }

    private void hideSoftWare() {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * fill result to Vo
     */
    private boolean fillResult() {

        // set type and access
        if (rg_rentstateGroup != null && rentType != null) {
            // Values are taken at the checked buttons' positions: if the second type button and
            // the first access button are checked, type is rentType[1].value and access is that
            // entry's access[0].value. A JSON failure is logged, and a type already stored stays
            // set.
            try {
                JSONObject type = rentType.getJSONObject(getPosition(rg_rentstateGroup
                        .getCheckedRadioButtonId()));
                mEntity.setType(type.getString("value"));
                JSONArray access = type.getJSONArray("access");
                if (rg_belongGroup != null && access != null) {
                    JSONObject acc = access.getJSONObject(getPosition(rg_belongGroup
                            .getCheckedRadioButtonId()));
                    mEntity.setAccess(acc.getString("value"));
                }
            } catch (Exception e) {
                L.e(e);
            }
        }

        // set appellation
        if (sp_namecal.getVisibility() == View.VISIBLE) {
            // The placeholder text is never stored as the appellation.
            String sex = sp_namecal.getSelectedItem().toString();
            if (!"选择称呼".equals(sex)) {
                mEntity.setAppellation(sex);
            }
        }

        // set memo
        if (sp_phonetype.getVisibility() == View.VISIBLE) {
            String phoneType = sp_phonetype.getSelectedItem().toString();
            if (!"选择说明".equals(phoneType)) {
                mEntity.setMemo(phoneType);
            }
        }
        // Checks run in the order name, appellation, phone present, phone format, and the first
        // failure stops the rest. Name is stored before the later checks, so a failed run can
        // still leave it in mEntity. Only a valid number sets tel, using the result from
        // TelephoneNumUtil rather than the raw text, and makes the method return true.
        boolean valided = false;
        if (et_name.getText().toString().trim().equals("")) {
            TipTool.onCreateToastDialog(this, "请输入"
                    + getString(mAddFirstStep.getResourceNameHit()));
        } else {
            mEntity.setName(et_name.getText().toString());
            // Position 0 is the placeholder, so a visible appellation spinner needs a real choice.
            if (sp_namecal.getVisibility() == View.VISIBLE && sp_namecal.getSelectedItemPosition() == 0) {
                TipTool.onCreateToastDialog(this, "请选择称呼");
            } else {
                if ("".equals(et_phone.getText().toString().trim())) {
                    TipTool.onCreateToastDialog(this,
                            mAddFirstStep.getTelephoneToast());
                } else {
                    PhoneValideEntity mValideEtity = TelephoneNumUtil.isValide(
                            this, et_phone.getText()
                                    .toString().trim());
                    // An invalid number returns false without a toast from this method.
                    if (mValideEtity.isValide()) {
                        mEntity.setTel(mValideEtity.getPhoneResult());
                        valided = true;
                    }
                }
            }
        }
        return valided;
    }

    /**
     * check whether any information changes.
     */
    private boolean checkedChange() {
        // Counts as changed when the name or phone is non-blank, or when a real appellation is
        // chosen; type, access and phone description are ignored. A name or phone prefilled from
        // extras or a push also counts, so those screens always warn on back.
        return !"".equals(et_name.getText().toString().trim()) || !"".equals(et_phone.getText().toString().trim())
                || (sp_namecal.getVisibility() == View.VISIBLE && sp_namecal.getSelectedItemPosition() != 0);
    }

    /**
     * Rebuilds the access group for the newly checked type.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        changeChildRadio(getPosition(checkedId));
    }

    /**
     * Maps the button ids of R.layout.radiogroup to positions 1 to 3. The first button's id, -1
     * for no selection, and any other id all give 0.
     */
    private int getPosition(int checkedId) {
        int position = 0;
        switch (checkedId) {
            case R.id.radio_second:
                position = 1;
                break;
            case R.id.radio_third:
                position = 2;
                break;
            case R.id.radio_forth:
                position = 3;
                break;
            default:
                break;
        }
        return position;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: with changes it shows the warning and does not finish; without
        // changes it finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkedChange()) {
                TipDialog.onWarningDialog(this);
            } else {
                finish();
            }
            return true;
        }
        // Only back is handled here; back either warns or finishes.
        return super.onKeyDown(keyCode, event);
    }

}
