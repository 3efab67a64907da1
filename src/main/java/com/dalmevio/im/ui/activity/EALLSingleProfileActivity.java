/*
 * Shows the chat options screen for a one-to-one conversation: the other user's avatar and name, a
 * new-message alert switch, a clear-history entry and an add-member entry. onCreate only reads the
 * intent extras and asks the control for the user's entity. The views are bound later, when
 * callBackUserEntity reads that entity from the model, so nothing on screen is wired until that
 * callback runs. Switch changes, clearing the history and the avatar tap all act on the same
 * user_id, and the first two go back through IMDatabaseControl.
 */
package com.dalmevio.im.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.BaseGrabActivity;
import com.dalmevio.beaver.activity.ContactProfileActivity;
import com.dalmevio.beaver.control.IMDatabaseControl;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.im.ui.entity.UserEntity;
import com.dalmevio.im.utils.CircleImageView;
import com.dalmevio.im.utils.GetImage;
import com.dalmevio.im.utils.KFStringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.ThemeManager;
import org.holoeverywhere.widget.Switch;
import org.holoeverywhere.widget.TextView;

/**
 * 聊天相关选项 显示用户的详细信息
 */
public class EALLSingleProfileActivity extends BaseGrabActivity<IMDatabaseControl> implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Id of the user this screen describes, taken from the "user_id" extra; every control call and
     * launched intent here is keyed by it.
     */
    private String user_id;
    private Switch notifSwitch;//新消息通知
    //群成员
    private ImageView addMemberView;
    //头像
    private ImageView headAvatarView;
    //名称
    private TextView headNameView;
    //清空聊天记录
    private RelativeLayout mClearMessageRelativeLayout;
    /**
     * Current account's id from shared preferences, empty if not stored; it is joined with user_id
     * when starting the member picker.
     */
    private String me;
    /**
     * Null until callBackUserEntity sets it, and initView reads it directly, so initView must not
     * run before that callback.
     */
    private UserEntity uEntity;
    private CircleImageView mlwHeadView;
    /**
     * True when started with the "fromMLW" extra; then the circular head from the "avatar" extra
     * is shown and the add-member row is hidden.
     */
    private boolean fromMLW;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is replaced before super.onCreate and before the layout is inflated, so the
        // views take the alevelbase style.
        ThemeManager.removeTheme(EALLSingleProfileActivity.this);
        setTheme(R.style.alevelbase, true);
        super.onCreate(savedInstanceState);

        // Every avatar load here uses the same male placeholder while loading, for an empty URI
        // and on failure, fades in over 1000 ms and is cached in memory and on disc.
        options = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(1000)).cacheInMemory(true).cacheOnDisc(true)
                .showImageOnLoading(R.drawable.avatar_m_big)             //加载图片时的图片
                .showImageForEmptyUri(R.drawable.avatar_m_big)     //没有图片资源时的默认图片
                .showImageOnFail(R.drawable.avatar_m_big)        //加载失败的时的图片
                .build();
        setContentView(R.layout.eall_activity_single_profile);
        user_id = getIntent().getStringExtra("user_id");
        fromMLW = getIntent().getBooleanExtra("fromMLW", false);
        me = eallSharePreferenceWrap.getString("user_id", "");
        // No views are bound here; initView and initListener run from callBackUserEntity, which
        // reads the entity this call requests.
        mControl.getUserEntity(getApplicationContext(), user_id);

    }

    private void initView() {
        headAvatarView = (ImageView) findViewById(R.id.avatar_head);
        headAvatarView.setOnClickListener(this);
        headNameView = (TextView) findViewById(R.id.profile_username);
        addMemberView = (ImageView) findViewById(R.id.addmember);
        mlwHeadView = (CircleImageView) findViewById(R.id.mlw_head);
        if (fromMLW) {
            mlwHeadView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("avatar"), mlwHeadView, options);
            findViewById(R.id.add_member_layout).setVisibility(View.GONE);
        } else {
            mlwHeadView.setVisibility(View.GONE);
            findViewById(R.id.add_member_layout).setVisibility(View.VISIBLE);
        }

        notifSwitch = (Switch) findViewById(R.id.profile_alert_switch);
        // The switch is set before initListener attaches the listener, so showing the stored alert
        // value (1 means on) does not call updateAlert.
        notifSwitch.setChecked(uEntity.getAlert() == 1);
        notifSwitch.setToggleWhenClick(true);
        int avatarType = GetImage.getType(uEntity.getImg());

        // IMAGE_NET and IMAGE_NULL load the image string through ImageLoader, and the two
        // IMAGE_DEFAULT types use bundled drawables. Any other type leaves the layout's image
        // unchanged.
        if (avatarType == GetImage.IMAGE_NET || avatarType == GetImage.IMAGE_NULL) {
            ImageLoader.getInstance().displayImage(uEntity.getImg(), headAvatarView, options);
        } else if (avatarType == GetImage.IMAGE_DEFAULT_MAN) {
            headAvatarView.setImageResource(R.drawable.avatar_m_small);
        } else if (avatarType == GetImage.IMAGE_DEFAULT_WOMAN) {
            headAvatarView.setImageResource(R.drawable.avatar_f_small);
        }
        // The nickname is passed through shortenMessage with a limit of 4 before it is shown.
        headNameView.setText(KFStringUtils.shortenMessage(uEntity.getNickname(), 4));
        mClearMessageRelativeLayout = (RelativeLayout) findViewById(R.id.appkefu_clearmessage_layout);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("title"));
    }

    private void initListener() {
        notifSwitch.setOnCheckedChangeListener(this);
        addMemberView.setOnClickListener(this);
        mClearMessageRelativeLayout.setOnClickListener(this);

    }

    /**
     * Runs once the requested entity is in the model under "user_entity"; views must be bound
     * before listeners because initListener uses the fields initView sets.
     */
    public void callBackUserEntity() {
        uEntity = mModel.get(new ModelMap.GString("user_entity"));
        initView();
        initListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the avatar, the add-member icon and the clear-history row get this listener, so
        // these three ids are the only ones handled.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.appkefu_clearmessage_layout:
                clear_messages();
                break;
            case R.id.avatar_head:
                // 显示详细信息
                Intent profileIntent = new Intent(EALLSingleProfileActivity.this, ContactProfileActivity.class);
                profileIntent.putExtra("user_id", user_id);
                startActivity(profileIntent);
                break;
            case R.id.addmember:
                // 增加成员
                Intent in_pick = new Intent(EALLSingleProfileActivity.this,
                        EALLPickMemberActivity.class);
                // Current members are passed as "user_id,me", for example "42,7", and the picker
                // is started with request code 1.
                in_pick.putExtra("currmembers", user_id + "," + me);
                in_pick.putExtra("me", me);
                startActivityForResult(in_pick, 1);

                break;
        }
    }

    /**
     * 清除聊天记录
     */
    public void clear_messages() {
        // The confirmation dialog is built from the shared warning layout, and its own cancel and
        // confirm rows take the clicks instead of AlertDialog buttons.
        LayoutInflater inflater = this.getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View helpView = inflater.inflate(R.layout.warning_dialog);
        final RelativeLayout cancelRL = (RelativeLayout) helpView.findViewById(R.id.cancel_rl);
        final RelativeLayout comfirmRL = (RelativeLayout) helpView.findViewById(R.id.confirm_rl);
        TextView tvTitle = (TextView) helpView.findViewById(R.id.dialog_title);
        TextView tvMessage = (TextView) helpView.findViewById(R.id.warning_words);
        TextView tvConfirm = (TextView) helpView.findViewById(R.id.confirm);
        tvTitle.setText(getString(R.string.clear_message));
        tvMessage.setText(R.string.appkefu_message_clear_asure);
        tvMessage.setGravity(Gravity.CENTER);
        tvConfirm.setText(getString(R.string.clear_message_button));
        builder.setView(helpView).create();
        // builder.show() returns the dialog it displays; it is kept final so both click handlers
        // can dismiss it.
        final AlertDialog dlg = builder.show();
        cancelRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        comfirmRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Delete IMDatabase data.
                mControl.clearUserMessage(getApplicationContext(), user_id);
                // The dialog closes only after the clear has been requested from the control.
                dlg.dismiss();
            }
        });

    }

    /**
     * 设置消息通知
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the new switch state as this user's alert flag through the control.
        mControl.updateAlert(getApplicationContext(), user_id, isChecked);
    }

}
