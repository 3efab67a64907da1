/*
 * Lists ringtones and saves the one the user picks. onCreate asks mControl.getRingtones to fill
 * mRingtonesEntity for the stored company code and user id. getRingtones then binds that entity's
 * list to the ListView. Tapping the choose button stores the picked URI and name in shared
 * preferences and in the user helper, then returns the name as the "current" extra with RESULT_OK.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.RingtoneAdapter;
import com.dalmevio.beaver.control.RingtoneControl;
import com.dalmevio.beaver.entity.RingtoneEntity;
import com.dalmevio.beaver.entity.RingtonesEntity;
import com.dalmevio.im.db.EALLUserHelper;

import java.util.ArrayList;
import java.util.List;

public class RingtoneListActivity extends BaseGrabActivity<RingtoneControl> implements View.OnClickListener {
    private LinearLayout mChatBtnLayout;
    private RingtoneAdapter mRingtoneAdapter;
    private ListView mRingtoneListView;
    /**
     * Handed to the control in onCreate and read back in getRingtones, so this same instance must
     * stay in place between the two calls.
     */
    private RingtonesEntity mRingtonesEntity = new RingtonesEntity();
    private List<RingtoneEntity> mRingtoneList = new ArrayList<RingtoneEntity>();
    private EALLUserHelper uHelper;
    private String my_user_id, companyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtone_list);
        uHelper = EALLUserHelper.getUserHelper(getApplicationContext());
        mRingtoneListView = (ListView) findViewById(R.id.ringtone_listView);
        mChatBtnLayout = (LinearLayout) findViewById(R.id.choose_ringtone);
        mChatBtnLayout.setOnClickListener(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.choose_ringtone);
        // Kept in fields for the helper writes in onClick; onCreate passes fresh reads of the same
        // two keys to the control.
        my_user_id = eallSharePreferenceWrap.getString("user_id", "");
        companyCode = eallSharePreferenceWrap.getString("init_number", "");
        mControl.getRingtones(mRingtonesEntity, getApplicationContext(), eallSharePreferenceWrap.getString("init_number", ""), eallSharePreferenceWrap.getString("user_id", ""));
    }

    public void getRingtones() {
        // Replaces mRingtoneList with the entity's list, so onClick indexes the same list the
        // adapter shows.
        mRingtoneList = mRingtonesEntity.getRingtones();
        // A new adapter is built on each call instead of refreshing the previous one.
        mRingtoneAdapter = new RingtoneAdapter(this,mRingtoneList);
        mRingtoneListView.setAdapter(mRingtoneAdapter);
        mRingtoneAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_ringtone:
                // Nothing can be chosen until getRingtones has built mRingtoneAdapter.
                if (mRingtoneAdapter == null) {
                    break;
                }
                // The selected index must lie within mRingtoneList.
                RingtoneEntity entity = mRingtoneList.get(mRingtoneAdapter.getSelectedNumber());
                String title = entity.getName();
                // The URI and the name are each stored twice: under "ringtone" and "ringtone_name"
                // in preferences, and in the helper keyed by company code and user id.
                eallSharePreferenceWrap.putString("ringtone", entity.getUri());
                uHelper.setSettingRingtone(companyCode, my_user_id, entity.getUri());
                eallSharePreferenceWrap.putString("ringtone_name",title);
                uHelper.setSettingRingtoneName(companyCode, my_user_id, title);
                Intent intent = new Intent();
                intent.putExtra("current", title);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }
}
