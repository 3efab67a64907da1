/*
 * Lets the user text one piece of content to several contacts. The screen reads "ids", "type" and
 * "content" from the launching intent and asks mControl.lookPhone for the contacts. The reply
 * arrives in getPhoneBack, which fills the list and pre-checks every entry that has phone numbers.
 * A look_phone tap asks getClientPhone for one entry's numbers, and getPhoneCallBack stores them
 * on the entry saved in the field entity. The send button opens an SMS app addressed to the
 * checked numbers.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.BaseListAdapter;
import com.dalmevio.beaver.adaper.PhoneAdapter;
import com.dalmevio.beaver.control.LoginControl;
import com.dalmevio.beaver.entity.PhoneEntity;
import com.dalmevio.beaver.entity.PhoneLEntity;
import com.dalmevio.beaver.util.AnimUtil;

import java.util.ArrayList;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class MutilMessageActivity extends BaseGrabActivity<LoginControl> implements
        View.OnClickListener, BaseListAdapter.OnAdapterItemCheckedChangeListener {
    private ListView lvListView;// 列表
    private String type;
    private TextView numTextView;
    private LinearLayout send;
    private PhoneAdapter mAdapter;
    private View sendLayout;
    /**
     * The row whose numbers were last requested from a look_phone tap; getPhoneCallBack writes
     * into it.
     */
    private PhoneLEntity entity;
    /**
     * The text from the "content" extra, passed to the SMS app as "sms_body".
     */
    private String shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonelist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        initdate();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both send intents use request code 1000. Whatever the SMS app returns, this screen
            // reports RESULT_OK to its caller and closes.
            case 1000:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initdate() {
        showDialog();
        // type is kept in a field because getClientPhone needs it again for single-row lookups.
        type = getIntent().getStringExtra("type");
        shareContent = getIntent().getStringExtra("content");
        mControl.lookPhone(getIntent().getStringExtra("ids"), type);
    }

    private void initView() {
        lvListView = (ListView) findViewById(R.id.list);
        send = (LinearLayout) findViewById(R.id.custom_btn_send_true);
        send.setOnClickListener(this);
        sendLayout = findViewById(R.id.custom_btn_send);
        numTextView = (TextView) findViewById(R.id.send_num);
    }

    /**
     * Reads the list under key "date" and pre-checks each entry with at least one number. For
     * example, if 5 entries come back and 3 have numbers, the counter shows 3 and the send bar
     * slides in. If none have numbers, the bar is not animated.
     */
    public void getPhoneBack(Bundle bundle) {
        ArrayList<PhoneLEntity> phoneList = (ArrayList<PhoneLEntity>) bundle
                .getSerializable("date");
        ArrayList<PhoneLEntity> checked = new ArrayList<PhoneLEntity>();
        for (PhoneLEntity phoneLEntity : phoneList) {
            if (phoneLEntity.getPhone_numbers() != null
                    && phoneLEntity.getPhone_numbers().size() > 0) {
                checked.add(phoneLEntity);
            }
        }
        mAdapter = new PhoneAdapter(this, phoneList);
        mAdapter.getCollection().addAll(checked);
        mAdapter.setOnAdapterItemCheckedChangeListener(this);
        mAdapter.setOnClickListener(this);
        lvListView.setAdapter(mAdapter);
        if (checked.size() > 0) {
            numTextView.setText(checked.size() + "");
            numTextView.setVisibility(View.VISIBLE);
            AnimUtil.bottomInAnim(sendLayout);
        }
    }

    /**
     * Depends on onClick having set entity first, since the numbers are copied onto that object
     * before the list is redrawn.
     */
    public void getPhoneCallBack(Bundle bundle) {
        PhoneEntity phone = (PhoneEntity) bundle.getSerializable("phone");
        entity.setPhone_numbers(phone.getPhone_numbers());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismissCallBack() {
        super.dismissCallBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_btn_send_true:
                String phonesString = mAdapter.getCollection().getPhones();
                // Tries the generic SMS view intent first. If starting it throws, for example
                // because no activity handles that type, it falls back to an "smsto:" URI with
                // ACTION_SENDTO.
                try {
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW);
                    intent.putExtra("address", phonesString);
                    intent.putExtra("sms_body", shareContent);
                    intent.setType("vnd.android-dir/mms-sms");
                    startActivityForResult(intent, 1000);
                } catch (Exception e) {
                    Uri uri = Uri.parse("smsto:" + phonesString);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", shareContent);
                    startActivityForResult(it, 1000);
                }
                break;
            case R.id.look_phone:
                // The tapped view's tag must hold an Integer list position; otherwise the cast
                // fails.
                int position = (Integer) v.getTag();
                entity = (PhoneLEntity) mAdapter.getItem(position);
                showDialog();
                mControl.getClientPhone(entity.getId(), type);
                break;
        }
    }

    @Override
    public void onCheckedLeftChanged(int num) {
        if (num == 0) {
            numTextView.setVisibility(View.GONE);
            numTextView.setText("");
            AnimUtil.bottomOutAnim(sendLayout);
        } else {
            if (sendLayout.getVisibility() == View.GONE) {
                numTextView.setText(num + "");
                numTextView.setVisibility(View.VISIBLE);
                AnimUtil.bottomInAnim(sendLayout);
            } else {
                numTextView.setText(num + "");
                numTextView.setVisibility(View.VISIBLE);
            }
        }

    }

}
