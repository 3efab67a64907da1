package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.ContactControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.PushEntity;
import com.dalmevio.beaver.entity.UpdateEntity;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.fragment.MainCustomPage;
import com.dalmevio.beaver.fragment.MainGrabPage;
import com.dalmevio.beaver.fragment.MainHousePage;
import com.dalmevio.beaver.fragment.MainMessagePage;
import com.dalmevio.beaver.fragment.MainToolsPage;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.vo.TabItem;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.ui.activity.EALLChatActivity;
import com.dalmevio.im.ui.activity.EALLMUChatActivity;
import com.dalmevio.im.xmpp.XmppBuddies;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the five bottom tabs. The tab at index 3 holds both badges, red_img for counts and
 * upload_img for upload state, and every badge update goes through bottomArrayList.get(3).
 */
public class MainTabActivity extends BaseGrabActivity<ContactControl> implements View.OnTouchListener {

    private FragmentTabHost mTabHost;
    private LayoutInflater layoutInflater;

    private View coverView;

    /**
     * The order of this array sets the tab indices: 0 house, 1 custom, 2 grab, 3 message, 4 tools.
     * setCurrentTab calls and bottomArrayList.get(3) rely on this order, so reordering moves the
     * badges and the jumps.
     */
    private static TabItem[] tabItemArray = new TabItem[]{
            new TabItem(MainHousePage.class, R.string.maintab_bottom_tab_home, R.drawable.selector_bottomtab_home),
            new TabItem(MainCustomPage.class, R.string.maintab_bottom_tab_custom, R.drawable.selector_bottomtab_custom),
            new TabItem(MainGrabPage.class, R.string.maintab_bottom_tab_grab, R.drawable.selector_bottomtab_grab),
            new TabItem(MainMessagePage.class, R.string.maintab_bottom_tab_message, R.drawable.selector_bottomtab_message),
            new TabItem(MainToolsPage.class, R.string.maintab_bottom_tab_tools, R.drawable.selector_bottomtab_tools)
    };

    private ArrayList<View> bottomArrayList;

    private boolean shouldShowRedImg = false;

    private boolean shouldShowUploadGreenImg = false;

    private boolean shouldShowUploadRedImg = false;


    private boolean comingMessage = false;


    private String unreadCount = "0";
    private PackageInfo pinfo;

    /**
     * Static, so the value is shared by every instance and outlives a single activity. It is set
     * to 1 when opened with the "appoint" extra.
     */
    private static int appoitmentFlag = 0;
    private int total;

    public int getAppointmentFlag() {
        return appoitmentFlag;
    }

    public void setAppointmentFlag(int flag) {
        appoitmentFlag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintab);
        // Runs before the tabs exist and only touches preferences and the image loader.
        dealNetAndImg();
        // Must run before initData, because addTabItem uses layoutInflater and mTabHost, which are
        // set here.
        initView();
        initData();
        // Registered after the tabs are built, because the handlers read bottomArrayList.get(3).
        EventCenter.getInstance().regiestListener(this, MessageType.APPUPDATE);
        EventCenter.getInstance().regiestListener(this, MessageType.COMINGMESSAGE);
        EventCenter.getInstance().regiestListener(this, MessageType.UPLOADING_NORMAL);
        EventCenter.getInstance().regiestListener(this, MessageType.UPLOAD_FAILED);
        EventCenter.getInstance().regiestListener(this, MessageType.UPLOADED);
        // "more" defaults to 1, so a chat screen opens only when the sender passes 0 explicitly.
        if (getIntent().getBooleanExtra("jump", false)) {
            mTabHost.setCurrentTab(3);
            if (getIntent().getIntExtra("more", 1) == 0) {
                if (getIntent().getBooleanExtra("isgroup", false)) {
                    Intent i = new Intent(MainTabActivity.this, EALLMUChatActivity.class);
                    i.putExtra("groupid", getIntent().getStringExtra("groupid"));
                    startActivity(i);
                } else {
                    Intent i = new Intent(MainTabActivity.this, EALLChatActivity.class);
                    i.putExtra("user_id", getIntent().getStringExtra("user_id"));
                    i.putExtra("nickname", getIntent().getStringExtra("nickname"));
                    startActivity(i);
                }
            }
        }
        // These are separate ifs, not else-if, so when several extras are present the last
        // setCurrentTab wins. For example, "appoint" overrides "jump".
        if (getIntent().getBooleanExtra("uploading", false)) {
            mTabHost.setCurrentTab(3);
            Intent i = new Intent(MainTabActivity.this, ToolsUploadImagActivity.class);
            startActivity(i);
        }
        if (getIntent().getBooleanExtra("appoint", false)) {
            mTabHost.setCurrentTab(1);
            appoitmentFlag = 1;  //代表是从push过来的全局变量
        }
    }


    /**
     * Records whether the connection is mobile ("network_type" true) or wifi. On mobile data the
     * stored "newowork_img" choice applies: 0 blocks downloads and keeps asking, 1 blocks
     * downloads without asking and shows a toast, 2 allows downloads. Any other value, or no
     * connection, leaves the image loader unchanged.
     */
    private void dealNetAndImg() {
        NetWorkUtil networkUtil = new NetWorkUtil(this);
        // The ask flag is reset to true on every start. Only choice 1 turns it off.
        eallSharePreferenceWrap.putBoolean("newowork_img_ask", true);
        if (networkUtil.isNetConnected()) {
            if (networkUtil.isWifiConnected()) {         //wifi
                eallSharePreferenceWrap.putBoolean("network_type", false);
                ImageLoader.getInstance().denyNetworkDownloads(false);
            } else {                        //网络
                eallSharePreferenceWrap.putBoolean("network_type", true);
                switch (eallSharePreferenceWrap.getInt("newowork_img", 0)) {
                    case 0:
                        eallSharePreferenceWrap.putBoolean("newowork_img_ask", true);
                        ImageLoader.getInstance().denyNetworkDownloads(true);
                        ImageLoader.getInstance().sended(false);
                        break;
                    case 1:
                        eallSharePreferenceWrap.putBoolean("newowork_img_ask", false);
                        //设置一个无图的全局变量
                        ImageLoader.getInstance().denyNetworkDownloads(true);
                        showToast();
                        break;
                    case 2:
                        //设置一个有图的全局变量
                        ImageLoader.getInstance().denyNetworkDownloads(false);
                        break;
                }
            }
        }
    }

    private void showToast() {
        Toast.makeText(getApplicationContext(),
                R.string.pic_change_nopic, Toast.LENGTH_SHORT).show();

    }

    private void initListener() {
        coverView.setOnTouchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An update notice that arrived while paused is shown here.
        if (shouldShowRedImg) {
            bottomArrayList.get(3).findViewById(R.id.red_img).setVisibility(View.VISIBLE);
            getSupportActionBar().setCustomView(R.layout.setting_topright);
        }

        // Reconnects the IM service whenever the screen returns without a live connection.
        if (!XmppBuddies.isConnected()) {
            startService(new Intent("com.appkefu.lib.action.CONNECT"));
        }
        String companyCode = eallSharePreferenceWrap.getString("init_number", "");
        String me = eallSharePreferenceWrap.getString("user_id", "");
        mControl.synContacts(getApplicationContext(), companyCode, me);
        // The default is 0, so the first run always prefetches. After that, prefetch runs only
        // when the installed versionCode is above the one saved by getPrefetchCallback.
        int storeVersion = eallSharePreferenceWrap.getInt("current_version", 0);
        try {
            pinfo = this.getPackageManager().getPackageInfo(
                    "com.dalmevio.beaver", PackageManager.GET_CONFIGURATIONS);
            if (pinfo.versionCode > storeVersion)
                mControl.synPrefetch();
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }
        // Runs after the red badge step above, so its count decides red_img visibility before the
        // upload dot check below.
        dealWithUnreadCount();
        // The red count badge takes precedence. The upload dot is shown only when red_img is not
        // visible.
        if (bottomArrayList.get(3).findViewById(R.id.red_img).getVisibility() == View.VISIBLE) {
            bottomArrayList.get(3).findViewById(R.id.upload_img).setVisibility(View.GONE);
        } else {
            if (shouldShowUploadGreenImg) {
                bottomArrayList.get(3).findViewById(R.id.upload_img).setVisibility(View.VISIBLE);
                bottomArrayList.get(3).findViewById(R.id.upload_img).setBackgroundResource(R.drawable.green_point);
            }

            if (shouldShowUploadRedImg) {
                bottomArrayList.get(3).findViewById(R.id.upload_img).setVisibility(View.VISIBLE);
                bottomArrayList.get(3).findViewById(R.id.upload_img).setBackgroundResource(R.drawable.eall_message_unreadmessage);
            }
        }
    }

    /**
     * Saves the installed version so prefetch is not repeated until the next version bump.
     */
    public void getPrefetchCallback() {
        eallSharePreferenceWrap.putInt("current_version", pinfo.versionCode);
    }

    /**
     * Shows the IM unread count string as is. Exactly "0" hides the badge.
     */
    public void synContactsCallBack() {
        unreadCount = KFConversationHelper.getConversationHelper(getApplicationContext()).getUnreadCount();
        TextView tvCount = (TextView) bottomArrayList.get(3).findViewById(R.id.red_img);
        if (!"0".equals(unreadCount)) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(unreadCount);
        } else {
            tvCount.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().unregiestListener(this, MessageType.APPUPDATE);
        EventCenter.getInstance().unregiestListener(this, MessageType.COMINGMESSAGE);
        EventCenter.getInstance().unregiestListener(this, MessageType.UPLOAD_FAILED);
        EventCenter.getInstance().unregiestListener(this, MessageType.UPLOADED);
        EventCenter.getInstance().unregiestListener(this, MessageType.UPLOADING_NORMAL);
        // Resets the ask flag, mirroring dealNetAndImg.
        eallSharePreferenceWrap.putBoolean("newowork_img_ask", true);
        ImageLoader.getInstance().sended(false);
        EallApplication.getInstance().unRegisterReceiver();
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        this.bottomArrayList = new ArrayList<View>();
        for (TabItem item : tabItemArray) {
            addTabItem(item);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // An empty drawable replaces the default tab dividers.
        mTabHost.getTabWidget().setDividerDrawable(new BitmapDrawable());
        this.coverView = findViewById(R.id.main_cover_bg);
    }

    /**
     * 添加tabItem
     *
     * @param item
     */
    private void addTabItem(TabItem item) {

        View view = layoutInflater.inflate(R.layout.activity_maintab_bottom, null);
        TextView tvcontent = (TextView) view.findViewById(R.id.bottomtab_textview);
        tvcontent.setText(item.getTextRId());
        tvcontent.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(item.getImageRId()), null, null);

        // The tag is the label resource id as text, which differs for each tab.
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(item.getTextRId() + "").setIndicator(view);
        mTabHost.addTab(tabSpec, item.getFragment(), null);

        bottomArrayList.add(view);
    }

    public void removeGrabview(String type) {
        Fragment fragment = getGrabFragment();
        if (fragment != null) {
            ((MainGrabPage) fragment).removeGrabViewByType(type);
        }
    }




    /**
     * 获取抢页面的
     *
     * @return
     */
    private Fragment getGrabFragment() {
        // Returns the first MainGrabPage attached to the manager, or null when none is attached.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment mFragment : list) {
            if (mFragment instanceof MainGrabPage) {
                return mFragment;
            }
        }
        return null;

    }


    /**
     * 处理事件通知
     */
    @Override
    public void notifyed(final EventMessage message) {
        if (message.messageType == MessageType.APPUPDATEFROCE) {
            super.notifyed(message);
        } else if (message.messageType == MessageType.APPUPDATE) {
            final UpdateEntity entity = (UpdateEntity) message.mDate;
            getIntent().putExtra("update", entity.getVersion());
            getIntent().putExtra("showRedImg", true);
            // While paused, only the flag is set and onResume applies it. This listener is removed
            // after the first notice, so later APPUPDATE events are not handled here.
            if (this.isPaused()) {
                shouldShowRedImg = true;
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        getSupportActionBar().setCustomView(R.layout.setting_topright);
                        bottomArrayList.get(3).findViewById(R.id.red_img).setVisibility(View.VISIBLE);
                    }
                });
            }
            EventCenter.getInstance().unregiestListener(this, MessageType.APPUPDATE);
        } else if (message.messageType == MessageType.COMINGMESSAGE) {
            // This local shadows the field. Counts that arrive while paused are dropped, and
            // onResume recomputes the badge.
            final String unreadCount = (String) message.mDate;
            if (!this.isPaused()) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        TextView tvCount = (TextView) (bottomArrayList.get(3).findViewById(R.id.red_img));
                        if (!"0".equals(unreadCount)) {
                            tvCount.setVisibility(View.VISIBLE);
                            tvCount.setText(unreadCount);
                        } else {
                            tvCount.setVisibility(View.GONE);
                        }
                    }
                });
            }


        } else if (message.messageType == MessageType.COMINGPUSH) {
            mControl.getGatherUnreadCount();
        } else if (message.messageType == MessageType.UPLOADING_NORMAL) {
            // The green and red flags are kept mutually exclusive, so onResume can restore exactly
            // one dot.
            shouldShowUploadGreenImg = true;
            shouldShowUploadRedImg = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomArrayList.get(3).findViewById(R.id.upload_img).setVisibility(View.VISIBLE);
                    bottomArrayList.get(3).findViewById(R.id.upload_img).setBackgroundResource(R.drawable.green_point);
                }
            });

        } else if (message.messageType == MessageType.UPLOAD_FAILED) {
            shouldShowUploadRedImg = true;
            shouldShowUploadGreenImg = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomArrayList.get(3).findViewById(R.id.upload_img).setVisibility(View.VISIBLE);
                    bottomArrayList.get(3).findViewById(R.id.upload_img).setBackgroundResource(R.drawable.eall_message_unreadmessage);
                }
            });
        } else if (message.messageType == MessageType.UPLOADED) {
            shouldShowUploadGreenImg = false;
            shouldShowUploadRedImg = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomArrayList.get(3).findViewById(R.id.upload_img).setVisibility(View.GONE);
                }
            });
        } else {
            super.notifyed(message);
        }
        // Applies the same precedence as onResume: a visible red badge hides the upload dot.
        if (bottomArrayList.get(3).findViewById(R.id.red_img).getVisibility() == View.VISIBLE) {
            bottomArrayList.get(3).findViewById(R.id.upload_img).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, this is an else-if chain, so only the first matching extra is handled.
        if (intent.getBooleanExtra("jump", false)) {
            mTabHost.setCurrentTab(3);
            if (intent.getIntExtra("more", 1) == 0) {
                if (intent.getBooleanExtra("isgroup", false)) {
                    Intent i = new Intent(MainTabActivity.this, EALLMUChatActivity.class);
                    i.putExtra("groupid", intent.getStringExtra("groupid"));
                    startActivity(i);
                } else {
                    Intent i = new Intent(MainTabActivity.this, EALLChatActivity.class);
                    i.putExtra("user_id", intent.getStringExtra("user_id"));
                    i.putExtra("nickname", intent.getStringExtra("nickname"));
                    startActivity(i);
                }
            }
        } else if (intent.getBooleanExtra("appoint", false)) {
            mTabHost.setCurrentTab(1);
            appoitmentFlag = 1;  //代表是从push过来的全局变量
        } else if (intent.getBooleanExtra("uploading", false)) {
            mTabHost.setCurrentTab(4);
            Intent i = new Intent(MainTabActivity.this, ToolsUploadImagActivity.class);
            startActivity(i);
        } else if (intent.getBooleanExtra("addHouseBack", false)) {
            NavigateManager.gotoHouseDetail(this, intent);
        } else if (intent.getBooleanExtra("grab", false)) {     //代表是推送
            mTabHost.setCurrentTab(2);
            dealWithMessageAndNotification(intent);
        } else if (intent.getBooleanExtra("buyHouse", false) ||
                intent.getBooleanExtra("sellHouse", false)) {     //代表是点击notify返回首页
            mTabHost.setCurrentTab(2);
        }
    }

    /**
     * 处理推送信息
     *
     * @param intent
     */
    private void dealWithMessageAndNotification(Intent intent) {
        PushEntity pushEntity = (PushEntity) intent.getSerializableExtra("pushEntity");
        long offsetTime = getDefaultSharePreference().offSetTime();
        long currentTime = (System.currentTimeMillis() / 1000);
        // expire_at is in seconds and is shifted by the stored offset. For example, 1000 + 30
        // against a current time of 1030 counts as expired, because the check uses <=.
        if (pushEntity.getExpire_at() + offsetTime <= currentTime) {
            Logger.i("通知里的任务已经过期");
        } else {
            Logger.i("通知里的任务尚未过期 现在去请求这个任务详情");
            mControl.getTask(pushEntity.getTask_id(), true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void hiddenTabHost(int visiable) {
        // 页面内容也在 FragmentTabHost 里（support 25.3.1 在其中找内容容器），只收起底部的标签栏
        mTabHost.getTabWidget().setVisibility(visiable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Records a quit by the back key before finishing.
            eallSharePreferenceWrap.putBoolean("quit_from_back", true);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getGatherUnreadCountCallback() {
        dealWithUnreadCount();
    }

    public void dealWithUnreadCount() {
        // The two stored counters are summed. A total above 99 shows "99+", for example 60 + 45 =
        // 105. Zero or less hides the badge.
        total = eallSharePreferenceWrap.getInt("subscription", 0) + eallSharePreferenceWrap.getInt("publish_failure", 0);

        TextView tvImg = (TextView) bottomArrayList.get(3).findViewById(R.id.red_img);
        if (total > 0) {
            tvImg.setVisibility(View.VISIBLE);
            if (total > 99) {
                tvImg.setText("99+");
            } else {
                tvImg.setText(total + "");
            }
        } else {
            tvImg.setVisibility(View.GONE);
        }
    }

    public void getTaskCallBackFromMain(BuyHouseCustomerEntity entity) {
        Fragment fragment = getGrabFragment();
        // The task is passed on only when a grab page fragment exists. Otherwise it is not
        // delivered.
        if (fragment != null && fragment instanceof MainGrabPage) {
            MainGrabPage mainFragment = (MainGrabPage) fragment;
            mainFragment.setTaskCallBack(entity);
        }
    }
}
