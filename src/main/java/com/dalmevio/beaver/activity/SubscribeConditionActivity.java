/*
 * Reuses the custom-search form of SpecialCustomActivity to create or edit a subscription
 * condition, with the belong and purpose groups hidden. A null homeSpecialItem means create mode,
 * which shows a numbered title hint; otherwise edit mode fills the title and shows a delete
 * button. saveDate turns the form into a FilterEntity, wraps it in a HomeSpecialItem and hands it
 * to the control. saveDateCallBack returns that item to the caller and finishes. Delete asks for
 * confirmation, and onClick then asks the control to delete by the item's id.
 */
package com.dalmevio.beaver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.SettingDistrictChild;
import com.dalmevio.beaver.entity.SettingTitle;
import com.dalmevio.beaver.fragment.DialogsAlertDialogWithButtonsFragment;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.vo.HomeSpecialItem;

import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.RadioButton;

public class SubscribeConditionActivity extends SpecialCustomActivity {

    @Override
    protected void initView() {
        super.initView();
        // These groups are only hidden from view; saveDate still reads their checked buttons.
        belongState.setVisibility(View.GONE);
        purposeState.setVisibility(View.GONE);
        stringTipId = R.string.subscribe_content;
    }

    @Override
    protected void initDate() {
        super.initDate();
        if (homeSpecialItem == null) {
            int num = getIntent().getIntExtra("num", 0);
            // The hint is numbered from the "num" extra plus one, so num 2 gives the label
            // followed by 3; a missing extra gives 1.
            titlEditText.setHint(getString(R.string.subscribe_condition) + (num + 1));
        } else {
            getSupportActionBar().setTitle(homeSpecialItem.getHomeType());
            deleteButton = (Button) findViewById(R.id.btn_delete);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
            titlEditText.setHint(getString(R.string.subscribe_condition));
            titlEditText.setText(homeSpecialItem.getHomeType());
            titlEditText.requestFocus();
        }

    }

    @Override
    protected void saveDate() {
        FilterEntity customFilter = new FilterEntity();
        if (filterEntity != null) {
            customFilter.setId(filterEntity.getId());
        }
        customFilter.setTitle(titlEditText.getText().toString());
        // A null or whitespace-only title shows a toast, and nothing is saved.
        if (customFilter.getTitle() == null || customFilter.getTitle().trim().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.subscribe_condition_null, Toast.LENGTH_SHORT).show();
        } else {
            // Sale maps to "sale" and rent to "rent"; with neither checked, the type is left
            // unset.
            switch (rentState.getCheckedRadioButtonId()) {
                case R.id.radio_sale:
                    customFilter.setType("sale");
                    break;
                case R.id.radio_rent:
                    customFilter.setType("rent");
                    break;
            }
            RadioButton rb = (RadioButton) findViewById(belongState.getCheckedRadioButtonId());
            customFilter.setBelong(rb.getText().toString());

            rb = (RadioButton) findViewById(purposeState.getCheckedRadioButtonId());
            customFilter.setPurpose(rb.getText().toString());
            // Joins the selected communities with commas, so [A, B, C] becomes "A,B,C"; a null or
            // empty list gives "".
            String community = "";
            if (communities != null) {
                int count = communities.size();
                for (int i = 0; i < count; i++) {
                    if (i == count - 1) {
                        community += communities.get(i);
                    } else {
                        community += communities.get(i) + ",";
                    }

                }
            }
            customFilter.setCommunity(community);
            SettingDistrictChild districtChild = (SettingDistrictChild) districtSpinner.getSelectedItem();
            customFilter.setDistrict1(districtChild.getTitle());
            customFilter.setDistrict2(districtSpinner2.getSelectedItem().toString());
            SettingTitle priceSettingTitle = (SettingTitle) priceSpinner.getSelectedItem();
            // Price and area are stored as "down-up" ranges; down 100 and up 200 give "100-200".
            customFilter.setPrice(priceSettingTitle.getDown() + "-" + priceSettingTitle.getUp());
            customFilter.setRoom(roomSpinner.getSelectedItem().toString());
            SettingTitle size = (SettingTitle) sizeSpinner.getSelectedItem();
            customFilter.setArea(size.getDown() + "-" + size.getUp());

            // The progress dialog shown here is hidden in saveDateCallBack.
            showDialog();
            if (homeSpecialItem != null) {
                // In edit mode, the item's own id replaces the id copied from filterEntity.
                customFilter.setId("" + homeSpecialItem.getId());
                homeSpecialItem.setCondition(customFilter);
                homeSpecialItem.setHomeType(customFilter.getTitle());
                homeSpecialItem.setLocation(customFilter.createSpecialDes());
            } else {
                homeSpecialItem = new HomeSpecialItem();
                homeSpecialItem.setCustom(true);
                homeSpecialItem.setCondition(customFilter);
                homeSpecialItem.setHomeType(customFilter.getTitle());
                homeSpecialItem.setLocation(customFilter.createSpecialDes());
                homeSpecialItem.setNum("0");
            }
            mControl.saveCustomSubscribe(homeSpecialItem);
        }
    }

    @Override
    public void saveDateCallBack() {
        hideDialog();
        // With no filterEntity id, the item is returned as new with RESULT_OK under
        // "homespecialItem". Otherwise it goes back with result code 1 on the original intent
        // under "homespecial".
        if (filterEntity == null || filterEntity.getId() == null || filterEntity.getId().equals("")) {
            Intent intent = new Intent();
            intent.putExtra("homespecialItem", homeSpecialItem);
            setResult(RESULT_OK, intent);
        } else {
            getIntent().putExtra("homespecial", homeSpecialItem);
            setResult(1, getIntent());
        }
        finish();
    }

    @Override
    protected void deleteSure() {
        // The positive button is routed to this activity's onClick, which performs the delete.
        DialogsAlertDialogWithButtonsFragment alertDialog = new DialogsAlertDialogWithButtonsFragment();
        alertDialog.setPositiveButton(this, R.string.delete);
        alertDialog.setMessage("您确认删除这个订阅条件吗？ ");
        alertDialog.show(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        showDialog();
        mControl.deleteSubscribe("" + homeSpecialItem.getId());
    }

}
