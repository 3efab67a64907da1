/*
 * Shows one colleague's profile: the user_id extra names whose profile it is, mControl loads that
 * user, and callBackUserEntity then reads the loaded UserEntity from mModel and builds the screen.
 * The views must be looked up before values and listeners are set, because both later steps use
 * those fields. Rows for department, cellphone and desk phone are hidden when their value is null
 * or empty. Taps open the dialer, SMS, the in-app chat or the contacts editor, and touches tint
 * the phone numbers while pressed.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.IMDatabaseControl;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.im.ui.activity.EALLChatActivity;
import com.dalmevio.im.ui.entity.UserEntity;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.GetImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import org.holoeverywhere.ThemeManager;
import org.holoeverywhere.widget.LinearLayout;

public class ContactProfileActivity extends
        BaseGrabActivity<IMDatabaseControl> implements View.OnClickListener,
        View.OnTouchListener {


    private RelativeLayout mCellphoneLayout;
    private RelativeLayout mTelephoneLayout;
    private LinearLayout mSavePhoneBtn;

    private ImageView mHeadImageView;
    private TextView mTitle;
    private LinearLayout mSendMessageBtn;
    private TextView mDepartmentTextView;
    private TextView mTelephoneTextView;
    /**
     * Profile being shown, read from mModel under "user_entity" in callBackUserEntity; until then
     * it is null.
     */
    private UserEntity entity;
    /**
     * Id of the profile being viewed, from the launching intent's "user_id" extra.
     */
    private String user_id;
    /**
     * Signed-in user's id from shared preferences, defaulting to ""; compared with user_id to spot
     * one's own profile.
     */
    private String me;
    /**
     * Shared by every remote avatar load: it fades in over 1000 ms, caches in memory and on disc,
     * and shows the default head while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions options;
    /**
     * Only assigned when the profile has a cellphone number, so it stays null otherwise.
     */
    private TextView mCellphoneTextView;
    private ImageView mCellphoneMessageImageView;
    private ImageView mBackBtn;
    private ImageView mDepartmentImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The HoloEverywhere theme is cleared and the app style set before super.onCreate so the
        // new theme is in place when the window is created.
        ThemeManager.removeTheme(this);
        setTheme(R.style.alevelbase, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(1000)).cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.eall_message_default_head)
                .showImageForEmptyUri(R.drawable.eall_message_default_head)
                .showImageOnFail(R.drawable.eall_message_default_head).build();
        user_id = getIntent().getStringExtra("user_id");
        me = eallSharePreferenceWrap.getString("user_id",
                "");
        // Only starts loading the profile; the views are built later in callBackUserEntity.
        mControl.getUserEntity(getApplicationContext(), user_id);
    }


    /**
     * Called once the user entity is in mModel; the three steps must run in this order, since
     * initValue and initListener use the view fields that initView fills.
     */
    public  void callBackUserEntity() {
        entity = mModel.get(new ModelMap.GString("user_entity"));
        initView();
        initValue();
        initListener();
    }

    private void initListener() {
        mBackBtn.setOnClickListener(this);
        // Viewing one's own profile hides the send-message row, since there is no one to chat
        // with.
        if (!me.equals(user_id)) {
            mSendMessageBtn.setOnClickListener(this);
        }
        else{
            mSendMessageBtn.setVisibility(LinearLayout.GONE);
        }
        mSavePhoneBtn.setOnClickListener(this);
        mCellphoneLayout.setOnClickListener(this);
        mCellphoneLayout.setOnTouchListener(this);
        mTelephoneLayout.setOnClickListener(this);
        mTelephoneLayout.setOnTouchListener(this);
    }

    private void initValue() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(entity.getNickname());
        mTitle.setText(entity.getNickname());
        // Type 0 or -1 loads the image string as a URL through ImageLoader, 1 and 2 use the
        // bundled male and female avatars, and any other value leaves the view's layout image.
        int avatarType = GetImage.getType(entity.getImg());
        if (avatarType == 0 || avatarType == -1) {
            ImageLoader.getInstance().displayImage(entity.getImg(),
                    mHeadImageView, options);
        } else if (avatarType == 1) {
            mHeadImageView.setImageResource(R.drawable.avatar_m_big);
        } else if (avatarType == 2) {
            mHeadImageView.setImageResource(R.drawable.avatar_f_big);
        }
        mDepartmentImageView = (ImageView) findViewById(R.id.icon_department);
        if (entity.getDepartment() != null && !"".equals(entity.getDepartment())) {
            mDepartmentTextView.setText(entity.getDepartment());
        } else {
            mDepartmentTextView.setVisibility(TextView.GONE);
        }
        // The SMS icon gets its listener only when a number exists; with no number the whole
        // cellphone row is hidden, so its click and touch handlers cannot fire.
        if (entity.getUser_tel() != null && !"".equals(entity.getUser_tel())) {
            mCellphoneTextView = (TextView) findViewById(R.id.profile_cellphone_textview);
            mCellphoneTextView.setText(entity.getUser_tel());
            mCellphoneMessageImageView = (ImageView) findViewById(R.id.profile_cellphone_imageview);
            mCellphoneMessageImageView.setOnClickListener(ContactProfileActivity.this);
        } else {
            mCellphoneLayout.setVisibility(LinearLayout.GONE);
        }

        if (entity.getDep_tel() != null && !"".equals(entity.getDep_tel())) {
            mTelephoneTextView.setText(entity.getDep_tel());
        } else {
            mTelephoneLayout.setVisibility(RelativeLayout.GONE);
        }

    }

    private void initView() {
        mBackBtn = (ImageView) findViewById(R.id.title_back_btn);
        mTitle = (TextView) findViewById(R.id.user_profile_title);
        mHeadImageView = (ImageView) findViewById(R.id.profile_avatar);
        mSendMessageBtn = (LinearLayout) findViewById(R.id.appkefu_send_message_layout);
        mSavePhoneBtn = (LinearLayout) findViewById(R.id.appkefu_save_phone_layout);
        mCellphoneLayout = (RelativeLayout) findViewById(R.id.appkefu_cellphone_layout);
        mTelephoneLayout = (RelativeLayout) findViewById(R.id.appkefu_telephone_layout);
        mDepartmentTextView = (TextView) findViewById(R.id.profile_department_textview);
        mTelephoneTextView = (TextView) findViewById(R.id.profile_telephone_textview);
    }

    /**
     * The action bar home button closes the screen; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int viewId = v.getId();
        switch (viewId) {

            case R.id.title_back_btn:
               finish();
                break;
            case R.id.appkefu_cellphone_layout:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                MobclickAgent.onEvent(getApplicationContext(),
                        "CLICK_COLLEAGUE_ADDRESSBOOK_DETAIL_CALL");
                intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mCellphoneTextView.getText()));
                startActivity(intent);
                break;

            case R.id.profile_cellphone_imageview:
                MobclickAgent.onEvent(getApplicationContext(),
                        "CLICK_COLLEAGUE_ADDRESSBOOK_DETAIL_SEND_SMS");
                // The smsto: URI opens a messaging app with the cellphone number as recipient.
                Uri smsToUri = Uri.parse("smsto:"
                        + mCellphoneTextView.getText());
                startActivity(new Intent(Intent.ACTION_SENDTO, smsToUri));
                break;
            case R.id.appkefu_telephone_layout:
                MobclickAgent.onEvent(getApplicationContext(),
                        "CLICK_COLLEAGUE_ADDRESSBOOK_DETAIL_CALL");
                intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mTelephoneTextView.getText()));
                startActivity(intent);
                break;
            case R.id.appkefu_send_message_layout:
                MobclickAgent.onEvent(getApplicationContext(),
                        "CLICK_COLLEAGUE_ADDRESSBOOK_DETAIL_SEND_MESSAGE");
                // The chat is opened with the entity's name, not its user id, as the "user_id"
                // extra, plus the IM host.
                intent = new Intent(this, EALLChatActivity.class);
                intent.putExtra("user_id", entity.getName());
                intent.putExtra("host",
                        EALLParameters.BEAVER_IM_HOST);
                startActivity(intent);
                break;
            case R.id.appkefu_save_phone_layout:
                // Without a cellphone number mCellphoneTextView was never assigned, so the save
                // button does nothing.
                if (mTitle != null && mCellphoneTextView != null) {
                    saveExist(mTitle.getText().toString(),
                            mCellphoneTextView.getText().toString());
                }
                break;
        }
    }

    /**
     * Each setType call replaces the previous type, so the intent goes out with the raw_contact
     * item type; name, phone and a work phone type are passed for the contacts editor to fill in.
     */
    public void saveExist(String name, String phone) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/person");
        intent.setType("vnd.android.cursor.item/contact");
        intent.setType("vnd.android.cursor.item/raw_contact");
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        startActivity(intent);
    }

    /**
     * While a phone row is pressed its number turns orange; ACTION_UP turns it black again, and
     * other actions leave the color as it is.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        switch (id) {
            case R.id.appkefu_cellphone_layout:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCellphoneTextView.setTextColor(Color
                            .parseColor("#ee7700"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCellphoneTextView.setTextColor(Color
                            .parseColor("#000000"));
                }
                break;

            case R.id.appkefu_telephone_layout:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTelephoneTextView.setTextColor(Color
                            .parseColor("#ee7700"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelephoneTextView.setTextColor(Color
                            .parseColor("#000000"));
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the row's click listener still gets the
        // tap.
        return false;
    }

}
