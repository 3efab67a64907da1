/*
 * Shows a group chat's settings screen: its name, a grid of member avatars, switches for
 * notifications and for saving the group, and actions to rename, clear history or quit. onCreate
 * reads the group id from the launching intent, binds the views and listeners, then asks the
 * ContactControl to load the group. The group entity and member list stay null until
 * getGroupInfoCallBack copies them out of mModel and calls initValue. Because of that, the name
 * helpers and exit_group work only after that first load. Each user action is a request to
 * mControl; the rename and quit results come back through saveGroupNameCallBack (restart) and
 * deleteGroupCallBack (finish).
 */
package com.dalmevio.im.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.BaseGrabActivity;
import com.dalmevio.beaver.control.ContactControl;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.im.ui.adapter.EALLMUCProfileAvatarGridViewAdapter;
import com.dalmevio.im.ui.entity.GroupEntity;
import com.dalmevio.im.ui.entity.UserEntity;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.KFStringUtils;
import com.dalmevio.im.widgets.KFMyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.ThemeManager;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.Switch;

/**
 * 群Profile页面
 */
public class EALLMUCProfileActivity extends BaseGrabActivity<ContactControl>
        implements View.OnClickListener, View.OnTouchListener {

    /**
     * Read from the "groupid" intent extra and passed as the key on every mControl request; null
     * if the extra is absent.
     */
    private String groupid;
    /**
     * Raw group name from the loaded entity, sent with the quit request and returned by
     * AnalyseGroupShowName.
     */
    private String groupname;

    /**
     * The three title views are recoloured by onTouch; tvGroupName shows the derived name and gets
     * its colour from AnalyseGroupExactName.
     */
    private TextView tvGroupNameTitle, tvEmptyLogTitle, tvQuitGroupTitle,
            tvGroupName;
    private RelativeLayout mRenameRelativeLayout, mClearMessageRelativeLayout,
            mQuitRelativeLayout;
    private org.holoeverywhere.widget.Switch notiSwitch, contactSwitch;
    private KFMyGridView mAvatarGridView;
    private EALLMUCProfileAvatarGridViewAdapter mAdapter;

    /**
     * Current user id from shared preferences, defaulting to an empty string, handed to the avatar
     * adapter.
     */
    private String me;
    // 群成员列表
    private List<UserEntity> uEntities;
    // 群信息
    private GroupEntity entity;

    /**
     * Either the "未命名" placeholder or the real group name; AnalyseGroupShowName compares against
     * the placeholder to decide what the rename box starts with.
     */
    private String groupExactName;

    /**
     * Suffix from resources appended to the member count in the action bar title.
     */
    public String people;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is swapped before super.onCreate and setContentView so the inflated layout
        // picks up the alevelbase style.
        ThemeManager.removeTheme(this);
        setTheme(R.style.alevelbase, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appkefu_activity_muc_profile);
        people = this.getResources().getString(R.string.people);
        groupid = getIntent().getStringExtra("groupid");
        me = eallSharePreferenceWrap.getString("user_id", "");
        // Views must be found before initListener attaches to them, and both happen before the
        // load request so the later callback finds every view ready.
        initView();
        initListener();
        mControl.getGroupEntity(getApplicationContext(), groupid);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void initView() {
        tvGroupNameTitle = (TextView) findViewById(R.id.profile_groupname);
        tvEmptyLogTitle = (TextView) findViewById(R.id.profile_clearmessage_textview);
        tvQuitGroupTitle = (TextView) findViewById(R.id.profile_exitmuc_textview);
        tvGroupName = (TextView) findViewById(R.id.edit_groupname);

        mRenameRelativeLayout = (RelativeLayout) findViewById(R.id.appkefu_groupname_layout);
        mClearMessageRelativeLayout = (RelativeLayout) findViewById(R.id.appkefu_clearmessage_layout);
        mQuitRelativeLayout = (RelativeLayout) findViewById(R.id.appkefu_exitmuc_layout);

        notiSwitch = (org.holoeverywhere.widget.Switch) findViewById(R.id.profile_notification_switch);

        mAvatarGridView = (KFMyGridView) findViewById(R.id.appkefu_avatar_gridview);
        contactSwitch = (org.holoeverywhere.widget.Switch) findViewById(R.id.profile_savecontact_switch);
    }

    /**
     * Precondition: entity and uEntities were set by getGroupInfoCallBack; otherwise the first
     * line throws a NullPointerException.
     */
    public void initValue() {

        groupExactName = AnalyseGroupExactName(entity);

        groupname = entity.getGroupname();
        tvGroupName.setText(groupExactName);

        // A stored value of 1 means on and anything else off; since initListener already attached
        // the switch listeners, a change of checked state here also sends the loaded value back
        // through updateAlert or updateSaveGroup.
        notiSwitch.setChecked(entity.getAlert() == 1);
        contactSwitch.setChecked(entity.getSave() == 1);
        // A new adapter is built on every load, so a reload after onActivityResult replaces the
        // whole grid.
        mAdapter = new EALLMUCProfileAvatarGridViewAdapter(this, me, groupid,
                uEntities, this);
        mAvatarGridView.setAdapter(mAdapter);
        // With 5 members the title reads the appkefu_muc string, then "(5", then the people
        // suffix, then ")".
        getSupportActionBar().setTitle(
                getString(R.string.appkefu_muc) + "(" + uEntities.size()
                        + people + ")");
    }

    public void initListener() {

        mRenameRelativeLayout.setOnClickListener(this);
        mClearMessageRelativeLayout.setOnClickListener(this);
        mQuitRelativeLayout.setOnClickListener(this);

        notiSwitch.setToggleWhenClick(true);
        notiSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                            boolean isChecked) {
                        // Checked maps to 1 and unchecked to 0, the same encoding initValue reads
                        // back from getAlert.
                        if (isChecked) {
                            MobclickAgent
                                    .onEvent(
                                            getApplicationContext(),
                                            "CLICK_IM_CONVERSATION_INFO_NOTIFICATION_ON");
                            mControl.updateAlert(getApplicationContext(),
                                    groupid, 1);
                        } else {
                            MobclickAgent
                                    .onEvent(
                                            getApplicationContext(),
                                            "CLICK_IM_CONVERSATION_INFO_NOTIFICATION_OFF");
                            mControl.updateAlert(getApplicationContext(),
                                    groupid, 0);
                        }
                    }
                });
        contactSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                            boolean isChecked) {

                        // Only turning saving on is reported to analytics; turning it off just
                        // sends 0.
                        if (isChecked) {
                            MobclickAgent
                                    .onEvent(
                                            getApplicationContext(),
                                            "CLICK_IM_CONVERSATION_INFO_SAVE_GROUP");
                            mControl.updateSaveGroup(getApplicationContext(),
                                    groupid, 1);
                        } else {
                            mControl.updateSaveGroup(getApplicationContext(),
                                    groupid, 0);
                        }
                    }
                });
        // Returning true consumes every touch that reaches the grid itself, so its own scrolling
        // and item-click handling never run; touches taken by child views first still work.
        mAvatarGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        // The up arrow enabled in onCreate simply closes this screen.
        case android.R.id.home:
            this.finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {

        case R.id.appkefu_groupname_layout:
            // 修改群名称
            edit_groupName();
            break;
        case R.id.appkefu_clearmessage_layout:
            // 清空聊天记录
            clear_messages();
            break;
        case R.id.appkefu_exitmuc_layout:
            // 退出群组
            exit_group();
            break;
        default:
            break;
        }
    }

    /**
     * Builds a confirmation dialog from the shared warning_dialog layout, the same one exit_group
     * uses with different texts.
     */
    public void clear_messages() {
        LayoutInflater inflate = this.getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(
                EALLMUCProfileActivity.this);
        View dialogView = inflate.inflate(R.layout.warning_dialog);
        RelativeLayout cancelRL = (RelativeLayout) dialogView
                .findViewById(R.id.cancel_rl);
        RelativeLayout comfirmRL = (RelativeLayout) dialogView
                .findViewById(R.id.confirm_rl);
        final TextView tvTitle = (TextView) dialogView
                .findViewById(R.id.dialog_title);
        final TextView tvMessage = (TextView) dialogView
                .findViewById(R.id.warning_words);
        final TextView tvConfirm = (TextView) dialogView
                .findViewById(R.id.confirm);
        tvTitle.setText(getString(R.string.clear_message));
        tvMessage.setText(R.string.appkefu_message_clear_asure);
        tvMessage.setGravity(Gravity.CENTER);
        tvConfirm.setText(getString(R.string.clear_message_button));
        // The AlertDialog from create() is discarded; show() builds and displays the dialog kept
        // in dlg, which the button listeners dismiss.
        builder.setView(dialogView).create();
        final AlertDialog dlg = builder.show();
        cancelRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });
        comfirmRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent
                        .onEvent(getApplicationContext(),
                                "CLICK_IM_CONVERSATION_INFO_CLEAR_HISTORY");

                // The clear request is sent and the dialog closed at once; nothing on this screen
                // waits for a result.
                mControl.clearGroupMessage(getApplicationContext(), groupid);
                dlg.dismiss();
            }
        });
    }

    public void edit_groupName() {
        final LinearLayout layout = new LinearLayout(EALLMUCProfileActivity.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        final EditText editText = new EditText(EALLMUCProfileActivity.this);
        // Padding values are raw pixels, not density-independent units.
        layout.setPadding(40, 0, 40, 0);
        // An unnamed group starts with an empty box rather than the placeholder, so "未命名" is never
        // submitted as a name by accident.
        editText.setText(AnalyseGroupShowName());
        Editable etext = editText.getText();
        // Puts the cursor after the prefilled text.
        editText.setSelection(etext.length());
        layout.addView(editText);
        new AlertDialog.Builder(EALLMUCProfileActivity.this)
                .setMessage(getString(R.string.change_group_name))
                .setView(layout)
                .setPositiveButton(getString(R.string.appkefu_ok),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                    int which) {

                                String curr = editText.getText().toString();
                                // A request is sent only when the text changed: an unnamed group
                                // prefilled with "" and edited to "Team" sends "Team", while
                                // pressing OK on unchanged text sends nothing.
                                if (!AnalyseGroupShowName().equals(curr)) {

                                    MobclickAgent
                                            .onEvent(
                                                    getApplicationContext(),
                                                    "CLICK_IM_CONVERSATION_INFO_RENAME_GROUP");
                                    mControl.saveGroupName(
                                            getApplicationContext(), groupid,
                                            curr);
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.appkefu_cancel), null)
                .create().show();

    }

    public void exit_group() {
        LayoutInflater inflate = this.getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(
                EALLMUCProfileActivity.this);
        View dialogView = inflate.inflate(R.layout.warning_dialog);
        RelativeLayout cancelRL = (RelativeLayout) dialogView
                .findViewById(R.id.cancel_rl);
        RelativeLayout comfirmRL = (RelativeLayout) dialogView
                .findViewById(R.id.confirm_rl);
        final TextView tvTitle = (TextView) dialogView
                .findViewById(R.id.dialog_title);
        final TextView tvMessage = (TextView) dialogView
                .findViewById(R.id.warning_words);
        final TextView tvConfirm = (TextView) dialogView
                .findViewById(R.id.confirm);
        tvTitle.setText(getString(R.string.quit_group_words));
        // The prompt is built from ask_you, the shortened display name and group_ma, so it needs
        // entity to be loaded.
        tvMessage.setText((getString(R.string.ask_you)
                + KFStringUtils.shortenMessage(entity.getGroupShowName(), EALLParameters.SHORTEN_GROUPNAME) + getString(R.string.group_ma)));
        tvConfirm.setText(getString(R.string.group_quit));
        builder.setView(dialogView).create();
        final AlertDialog dlg = builder.show();
        cancelRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });
        comfirmRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent
                        .onEvent(getApplicationContext(),
                                "CLICK_IM_CONVERSATION_INFO_QUIT");
                // The quit request carries the raw name; on success deleteGroupCallBack ends this
                // screen.
                mControl.deleteGroup(getApplicationContext(), groupid, groupname);
            }
        });
    }

    /**
     * Restarts the screen with its own intent, so the new instance reloads the group and redraws
     * everything with the saved name.
     */
    public void refresh() {
        Intent intent = getIntent();
        intent.putExtra("groupid", groupid);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
            Intent data) {
        // Only result code 1 (Activity.RESULT_FIRST_USER) triggers a member reload; requestCode is
        // ignored and RESULT_OK does nothing here.
        if (resultCode == 1) {
            // 刷新群成员
            mControl.getGroupEntity(getApplicationContext(), groupid);
        }
    }

    /**
     * Decides whether the group has a real name by counting comma-separated parts, and colours
     * tvGroupName as a side effect.
     */
    public String AnalyseGroupExactName(GroupEntity entity) {
        String result = "未命名";
        String gm = entity.getGroupname();
        // With members "a,b,c" and name "x,y,z" both split into 3 parts, so the group counts as
        // unnamed and the placeholder is returned; a name "Team" gives 1 part against 3 and is
        // returned as is. A one-member group with a one-part name also counts as unnamed.
        if (entity.getMembers().split(",").length == gm.split(",").length) {

            tvGroupName.setTextColor(Color.parseColor("#DDDDDD"));
        } else {

            tvGroupName.setTextColor(Color.parseColor("#3973CB"));
            result = gm;
        }
        return result;
    }

    /**
     * Precondition: groupExactName was set by initValue, or equals throws on null.
     */
    public String AnalyseGroupShowName() {
        String result = "";

        // Returns an empty string for unnamed groups and the raw groupname otherwise.
        if (!groupExactName.equals("未命名")) {
            result = groupname;
        }
        return result;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        int id = arg0.getId();
        switch (id) {

        case R.id.appkefu_groupname_layout:
            // Down sets the highlight colour and up restores the other one; other actions such as
            // cancel or move leave the colour as it is.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                tvGroupNameTitle.setTextColor(Color.parseColor("#ee7700"));
            else if (event.getAction() == MotionEvent.ACTION_UP)
                tvGroupNameTitle.setTextColor(Color.parseColor("#000000"));
            break;
        case R.id.appkefu_clearmessage_layout:
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                tvEmptyLogTitle.setTextColor(Color.parseColor("#ee7700"));
            else if (event.getAction() == MotionEvent.ACTION_UP)
                tvEmptyLogTitle.setTextColor(Color.parseColor("#000000"));
            break;
        case R.id.appkefu_exitmuc_layout:
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                tvQuitGroupTitle.setTextColor(Color.parseColor("#ee7700"));
            else if (event.getAction() == MotionEvent.ACTION_UP)
                tvQuitGroupTitle.setTextColor(Color.parseColor("#000000"));
            break;
        }
        // Returning false leaves the event unconsumed so the click listener on the same layout
        // still fires.
        return false;
    }

    /**
     * Reads the group under the "group_entity" key and the members under "list", then refreshes
     * every bound view through initValue.
     */
    public void getGroupInfoCallBack() {
        entity = mModel.get(new ModelMap.GString("group_entity"));
        uEntities = mModel.getList(new ModelMap.GString("list"));
        initValue();
    }

    /**
     * Restarting rather than updating views in place means the name colour and placeholder logic
     * run again on fresh data.
     */
    public void saveGroupNameCallBack() {
        refresh();
    }

    public void deleteGroupCallBack() {
        // The result intent carries no extras; the caller only learns the result code.
        Intent intent = new Intent();
        // RESULT_OK tells the caller the group was left.
        setResult(RESULT_OK, intent);
        finish();
    }
}
