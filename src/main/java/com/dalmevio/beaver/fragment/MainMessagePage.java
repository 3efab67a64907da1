/*
 * Shows the signed-in user's list of chat conversations, opens a one-to-one or group chat when a
 * row is tapped, and lets several rows be selected and deleted. Each resume asks mControl to sync
 * groups and fetch conversations for myid, and getAllConversation loads a fetched Bundle into the
 * adapter. A broadcast receiver is registered in onStart and unregistered in onStop; each
 * incoming-message broadcast asks mControl to fetch the list again. Selection runs through
 * ModeCallback, which keeps the adapter's per-row state of 0 or 1 and its action-mode flag in step
 * with the list's checks, and hides the host's tab bar while selection is active. The static
 * IMTagClass fields name this screen while it is resumed and are cleared on pause.
 */
package com.dalmevio.beaver.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.MainTabActivity;
import com.dalmevio.beaver.activity.StartNewChatActivity;
import com.dalmevio.beaver.adaper.LvConversationAdapter;
import com.dalmevio.beaver.control.ConversationControl;
import com.dalmevio.beaver.entity.IMTagClass;
import com.dalmevio.beaver.util.FlipImageView;
import com.dalmevio.beaver.widget.NewSwipeListView;
import com.dalmevio.im.ui.activity.EALLChatActivity;
import com.dalmevio.im.ui.activity.EALLMUChatActivity;
import com.dalmevio.im.ui.entity.EALLConversationEntity;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.utils.KFStringUtils;
import com.dalmevio.im.utils.KFTools;
import com.dalmevio.im.xmpp.XmppBuddies;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.ListView;

/**
 * The generic parameter makes the base class's mControl a ConversationControl, which every data
 * request here goes through.
 */
public class MainMessagePage extends BaseAsynFragment<ConversationControl> {
    private NewSwipeListView mConversationList;
    private RelativeLayout NoDataLayout;
    private LvConversationAdapter mAdapter;
    /**
     * Holds the last mode passed to onItemCheckedStateChanged, so that onStop and the dialog
     * listeners can end it later.
     */
    private ActionMode actionMode;
    /**
     * The user id read from preferences under "user_id", defaulting to an empty string; every
     * getConversation call passes it.
     */
    private String myid;
    ModeCallback mCallback;
    FlipImageView fView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this screen as the current view with no current conversation id; onResume repeats
        // this and onPause clears both fields.
        IMTagClass.currentID = "";
        IMTagClass.currentView = "com.dalmevio.beaver.activity.MainTabActivity";
        clearNotification();
        myid = eallSharePreferenceWrap.getString("user_id", "");
        // The adapter starts with an empty list that getAllConversation fills, so it exists before
        // onCreateView attaches it.
        mAdapter = new LvConversationAdapter(this, getActivity(), new ArrayList<EALLConversationEntity>(), mControl);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_main, null);
        NoDataLayout = (RelativeLayout)view.findViewById(R.id.no_message);
        // At first creation the adapter is still empty, so the no-message placeholder shows until
        // getAllConversation hides it.
        if(mAdapter.getCount()==0){
            NoDataLayout.setVisibility(View.VISIBLE);
        }

        mConversationList = (NewSwipeListView) view.findViewById(R.id.conversation_lv_list);
        // Multiple-modal choice lets a long press start an action mode that mCallback handles.
        mConversationList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        mConversationList.setAdapter(mAdapter);

        mCallback = new ModeCallback();
        mConversationList.setMultiChoiceModeListener(mCallback);
        initListViewListeners();
        getSupportActionBar().setDisplayShowCustomEnabled(false);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_app,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // Only the new-chat item is handled here; every item still reaches the superclass
            // afterwards.
            case R.id.menu_new_chat:
                Intent intent = new Intent(getActivity(), StartNewChatActivity.class);
                startActivity(intent);
                break;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Scales dp by densityDpi / 160 and truncates toward zero: 10 dp at 320 dpi gives 20 px, and
     * 1.5 dp at 240 dpi gives 2.25, returned as 2.
     */
    public int convertDpToPixel(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }


    @Override
    public void onStart() {
        super.onStart();
        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // 注册消息回调广播
        intentFilter.addAction("com.appkefu.lib.action.MESSAGE_RECEIVED");
        // This registration pairs with the unregister in onStop, so message broadcasts refresh the
        // list only between start and stop.
        getActivity().registerReceiver(mXmppreceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();

        IMTagClass.currentID = "";
        IMTagClass.currentView = "com.dalmevio.beaver.activity.MainTabActivity";
        mAdapter.setChangePosition(-1);
        clearNotification();
        // If XMPP is not connected, the CONNECT action starts the service before the group sync
        // and conversation fetch are requested.
        if (!XmppBuddies.isConnected()) {
            Intent intent = new Intent("com.appkefu.lib.action.CONNECT");
            getActivity().startService(intent);
        }
        mControl.SycGroup(getActivity());
        mControl.getConversation(getActivity(), myid);
    }

    @Override
    public void onPause() {
        super.onPause();
        IMTagClass.currentID = "";
        IMTagClass.currentView = "";
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must mirror the registration in onStart, since unregistering a receiver that is not
        // registered throws.
        getActivity().unregisterReceiver(mXmppreceiver);
        mAdapter.setActionModeState(false);
        // Finishing the mode runs onDestroyActionMode, which clears all checks and shows the tab
        // bar again.
        if (actionMode != null) {
            actionMode.finish();
        }


    }

    /**
     * Replaces the adapter's contents in place by clearing its list and adding all items from
     * "conver". That entry must hold a collection of EALLConversationEntity, because the cast is
     * unchecked. setItemState is then called once the list is in place.
     */
    public void getAllConversation(Bundle data) {
        mAdapter.getConverList().clear();
        mAdapter.getConverList().addAll((Collection<? extends EALLConversationEntity>) data.getSerializable("conver"));
        if(mAdapter.getCount()==0){
            NoDataLayout.setVisibility(View.VISIBLE);
        }else{
            NoDataLayout.setVisibility(View.GONE);
        }
        mConversationList.setAdapter(mAdapter);
        mAdapter.setItemState();
    }


    private void initListViewListeners() {
        mConversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside action mode, type "chat" opens a one-to-one chat with the name as
                // user_id plus the host. Any other type opens a group chat with the name as
                // groupid. Inside action mode, a tap only toggles that row's check.
                if (!mAdapter.isActionModeStart()) {
                    if ("chat".equals(mAdapter.getConverList().get(position).getType())) {
                        Intent intent = new Intent(getActivity(), EALLChatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("user_id", mAdapter.getConverList().get(position).getName());
                        intent.putExtra("host", mAdapter.getConverList().get(position).getHost());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), EALLMUChatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("groupid", mAdapter.getConverList().get(position).getName());
                        startActivity(intent);
                    }
                    // The slide transition applies to whichever chat activity was just started.
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    if (mConversationList.isItemChecked(position)) {
                        mConversationList.setItemChecked(position, false);
                    } else {
                        mConversationList.setItemChecked(position, true);
                    }
                    // Refreshes the count shown in the action bar after the toggle.
                    mCallback.setSeletedCountShow();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Bridges the list's modal selection and the adapter, whose item state, change position and
     * action-mode flag drive how rows are drawn.
     */
    private class ModeCallback implements ListView.MultiChoiceModeListener {

        private View mMultiSelectActionBarView;
        private TextView mSelectedConvCount;

        /**
         * The count comes from the adapter, not the list. At zero only the flag is cleared, so the
         * text keeps its last number.
         */
        public void setSeletedCountShow() {
            if (mAdapter.getCheckedItemCount() > 0) {
                Log.d("checkedItemCount", mAdapter.getCheckedItemCount() + "");
                mSelectedConvCount.setText(Integer.toString(mAdapter.getCheckedItemCount()));
                mAdapter.setActionModeState(true);
            } else {
                mAdapter.setActionModeState(false);
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_choice_items, menu);

            // The custom bar view is inflated once and reused by every later action mode.
            if (mMultiSelectActionBarView == null) {
                mMultiSelectActionBarView = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
                mSelectedConvCount = (TextView) mMultiSelectActionBarView.findViewById(R.id.action_text);
            }
            mode.setCustomView(mMultiSelectActionBarView);
            setSeletedCountShow();
            // The tab bar stays hidden for as long as the mode lasts; onDestroyActionMode shows it
            // again.
            setTabHostVisible(View.GONE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (mMultiSelectActionBarView == null) {
                ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_layout, null);
                mode.setCustomView(v);
                mSelectedConvCount = (TextView) v.findViewById(R.id.action_text);
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean handled = true;
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    // Logs an analytics event and removes the selected rows from the adapter. It
                    // then clears the checks, ends the mode and fetches the list again, so the
                    // screen matches stored data.
                    MobclickAgent.onEvent(getActivity(), "CLICK_IM_CONVERSATION_DELETE");
                    mAdapter.removeSelectedItems();
                    mAdapter.uncheckAll();
                    mAdapter.notifyDataSetChanged();
                    mode.finish();
                    mControl.getConversation(getActivity(), myid);
                    break;

                default:
                    handled = false;
                    break;
            }
            return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mAdapter.uncheckAll();
            mAdapter.setActionModeState(false);
            mAdapter.setChangePosition(-1);
            // Setting the adapter again makes the list rebuild its rows without any checked
            // styling.
            mConversationList.setAdapter(mAdapter);
            setTabHostVisible(View.VISIBLE);

        }

        @SuppressLint("NewApi")
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, final int position, long id, boolean checked) {

            Log.d("mock", "itemChanged-" + id + "=" + checked);
            // Saved here because the dialog listeners below outlive this call and need the mode to
            // end it.
            actionMode = mode;
            if (checked) {
                // Checking a group chat that is not saved asks for confirmation first. Confirming
                // sets the row's state to 1. Cancelling, or backing out of the dialog, sets it to
                // 0 and ends the mode when nothing else is checked.
                if (hasUnsavedGroup(mAdapter.getConverList().get(position))) {
                    android.view.LayoutInflater inflater = android.view.LayoutInflater.from(getSupportActivity());
                    AlertDialog.Builder builder = new AlertDialog.Builder(getSupportActivity());
                    View view = inflater.inflate(R.layout.warning_dialog, null);
                    RelativeLayout cancelRL = (RelativeLayout) view.findViewById(R.id.cancel_rl);
                    final RelativeLayout comfirmRL = (RelativeLayout) view.findViewById(R.id.confirm_rl);
                    TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
                    TextView tvMessage = (TextView) view.findViewById(R.id.warning_words);
                    TextView tvConfirm = (TextView) view.findViewById(R.id.confirm);
                    tvTitle.setText(getString(R.string.choose_conversation));
                    // The group's nickname is passed through shortenMessage with a limit of 10 and
                    // wrapped in quotes before the fixed text that follows.
                    tvMessage
                            .setText("\"" + KFStringUtils.shortenMessage(mAdapter.getConverList().get(position).getNickname(), 10)
                                    + "\"\u7fa4" + getString(R.string.add_unsaved_group));
                    tvConfirm.setText(getString(R.string.confirm_select));
                    builder.setView(view).create();
                    // show returns at once, so the code below runs before the user answers the
                    // dialog.
                    final AlertDialog dlg = builder.show();
                    cancelRL.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                            mAdapter.getItemState().set(position, 0);
                            if (mAdapter.getCheckedItemCount() == 0) {
                                mAdapter.setActionModeState(false);
                                actionMode.finish();
                            }
                        }
                    });

                    comfirmRL.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                            mAdapter.getItemState().set(position, 1);
                            mAdapter.setChangePosition(position);
                            mAdapter.notifyDataSetChanged();
                            setSeletedCountShow();
                        }
                    });

                    dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dlg.dismiss();
                            mAdapter.getItemState().set(position, 0);
                            if (mAdapter.getCheckedItemCount() == 0) {
                                mAdapter.setActionModeState(false);
                                actionMode.finish();
                            }
                        }
                    });
                } else {
                    mAdapter.setActionModeState(true);
                    mAdapter.getItemState().set(position, 1);
                    mAdapter.setChangePosition(position);
                    mAdapter.notifyDataSetChanged();
                }
                // Reads the list's own checked count, which already includes this row even while
                // its dialog is still open.
                int checkedCount = mConversationList.getCheckedItemCount();
                if (checkedCount > 0) {
                    mAdapter.setActionModeState(true);
                    setSeletedCountShow();
                } else {
                    mAdapter.setActionModeState(false);
                    mConversationList.clearChoices();
                    mAdapter.uncheckAll();
                    mAdapter.notifyDataSetChanged();
                    mode.finish();
                }

            } else {

                // Unchecking sets the row's state to 0 and marks it as the changed row. If the
                // adapter then reports no checked rows, the list's choices are cleared and the
                // mode ends.
                mAdapter.getItemState().set(position, 0);
                mAdapter.setChangePosition(position);
                mAdapter.notifyDataSetChanged();
                setSeletedCountShow();
                if (mAdapter.getCheckedItemCount() == 0) {
                    mAdapter.setActionModeState(false);
                    mConversationList.clearChoices();
                    mAdapter.uncheckAll();
                    mode.finish();
                }
            }
        }
    }

    public void clearNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the chat-message notification is cancelled; other notifications remain.
        mNotificationManager.cancel(EALLMessageType.MESSAGE_NOTIFICATION_TYPE);
    }

    /**
     * Each MESSAGE_RECEIVED broadcast triggers a full fetch of the conversation list, not a change
     * to one row.
     */
    private BroadcastReceiver mXmppreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.appkefu.lib.action.MESSAGE_RECEIVED")) {
                mControl.getConversation(getActivity(), myid);
            }
        }
    };

    /**
     * True only when the type equals GROUP_CHAT_TYPE and getSaved() is 0; a one-to-one chat, or a
     * saved group, gives false.
     */
    public boolean hasUnsavedGroup(EALLConversationEntity item) {
        if (KFTools.GROUP_CHAT_TYPE.equals(item.getType()) && item.getSaved() == 0) {
            return true;
        } else
            return false;
    }

    /**
     * The host activity must be a MainTabActivity, because the cast fails for any other host.
     */
    public void setTabHostVisible(int status) {
        ((MainTabActivity) getActivity()).hiddenTabHost(status);

    }

    /**
     * NoDataLayout is assigned in onCreateView, so this only works once the view has been created.
     */
    public void setNoDataLayout(int status) {
        NoDataLayout.setVisibility(status);
    }

}
