/*
 * Lists one client's visit-log entries and lets the user share selected entries and look up the
 * client's phone numbers. The client id and type come from the intent, and mControl loads the
 * first page on create, on pull-to-refresh and on a new intent, and the next page on scrolling to
 * the end. The bottom button opens a share panel once the adapter holds selected entries. Each
 * share channel goes through share(), which hides the panel, makes a new key and reports the
 * selection with that key before the message is sent. dealWithPhoneNumber redraws the panel's
 * phone area from the client detail or from a phone lookup reply.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvHouseVisitLogAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.control.ShareManager;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.HouseVisitLogEntity;
import com.dalmevio.beaver.entity.PhoneEntity;
import com.dalmevio.beaver.util.AnimUtil;
import com.dalmevio.beaver.util.NetWorkImagDialog;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.beaver.widget.MessageContain;

import java.util.ArrayList;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class HouseVisitLogActivity extends BasePullListActivity<FilterControl, HouseVisitLogEntity, LvHouseVisitLogAdapter> implements View.OnClickListener, MessageContain.OnPhoneClickListener {
    /**
     * Request code used when opening AddNewVisitActivity from the menu.
     */
    public static final int ADD_NEW_VISIT = 800;
    private ClientDetail clientdetail;
    private RelativeLayout rl_sharebg;
    private ShareManager shareManager;
    private MessageContain ll_phone;
    private String type;
    private String id;
    private boolean shouldShowImageControl = false;
    private LinearLayout ll_seePhoneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_clickbomshow);
        mAdapter = new LvHouseVisitLogAdapter(this);
        onViewCreate(savedInstanceState, 4, 1, true);
        if (getIntent().getStringExtra("title") != null) {
            getSupportActionBar().setTitle(String.format(getString(R.string.prolook), getIntent().getStringExtra("title")));
        }
        initView();
        // Must follow initView, because initListener registers on ll_phone, which initView
        // assigns.
        initDate();
        initShareAPI();

    }

    @Override
    protected int textForEmptyList() {
        return R.string.null_customprelook;
    }

    private void initShareAPI() {
        shareManager = new ShareManager(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when both the flag and the stored preference are true is the dialog shown; the flag
        // is cleared first so it shows once.
        if (shouldShowImageControl && eallSharePreferenceWrap.getBoolean("newowork_img_ask", false)) {
            shouldShowImageControl = false;
            NetWorkImagDialog.getInstance().showDialog(this);
        }
    }


    private void initDate() {
        id = getIntent().getStringExtra("clientId");
        type = getIntent().getStringExtra("type");
        // The menu, the share methods and the phone panel all read this detail.
        clientdetail = (ClientDetail) getIntent().getSerializableExtra("detail");
        initMainDate();
        initListener();
    }

    private void initListener() {
        mAdapter.setListener(this);
        ll_phone.setOnPhoneClickListener(this);
    }

    private void initMainDate() {
        // Loads the first page of the log for the client id and type taken from the intent.
        mControl.getHouseVisitLogResult(id, type);
    }

    private void initView() {
        ll_phone = (MessageContain) findViewById(R.id.ll_phone_container);
        ll_seePhoneLayout = (LinearLayout) findViewById(R.id.ll_seePhone);
        rl_sharebg = (RelativeLayout) findViewById(R.id.rl_sharebg);
        findViewById(R.id.share_toweixin).setOnClickListener(this);
        findViewById(R.id.share_tomessage).setOnClickListener(this);
        findViewById(R.id.share_toemail).setOnClickListener(this);
        TextView btnTextView = (TextView) findViewById(R.id.tv_bottom_btn);
        btnTextView.setText(String.format(getString(R.string.btn_send), getIntent()
                .getStringExtra("title")));
    }

    /**
     * Expects a PhoneEntity under the key "phone" and redraws the phone area using the name kept
     * as ll_phone's tag by an earlier dealWithPhoneNumber call.
     */
    public void getPhoneCallBack(Bundle bundle) {

        PhoneEntity entity = (PhoneEntity) bundle.getSerializable("phone");

        // -1000 marks a refresh after a phone lookup was used
        dealWithPhoneNumber(entity.getPhone_numbers(), (String) ll_phone.getTag(), -1000, null);
    }

    @Override
    public void onBackPressed() {
        // Back closes the open share panel before it can leave the screen.
        if (rl_sharebg.isShown()) {
            rl_sharebg.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_new_chat:
                Intent intent = new Intent(this, AddNewVisitActivity.class);
                // The new visit gets the client id and the rental state converted by
                // ResourceUtil.formatSalRentString.
                intent.putExtra("clientId", clientdetail.getId());
                intent.putExtra("type", ResourceUtil.formatSalRentString(clientdetail.getRental_state()));
                startActivityForResult(intent, ADD_NEW_VISIT);
                break;
        }
        // Every item, handled or not, is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_app, menu);

        return true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This row gets this listener only from dealWithPhoneNumber; the dialog is shown
            // before the phone request is made.
            case R.id.ll_seePhone:
                showDialog();
                mControl.getClientPhone(clientdetail.getId(),
                        ResourceUtil.formatSalRentString(clientdetail.getRental_state()));
                break;
            case R.id.share_toweixin:
                shareToWeixin();
                break;
            case R.id.share_tomessage:
                // An empty phone means no recipient is filled in, unlike onPhoneClick, which
                // passes the tapped number.
                shareToMessage("");
                break;
            case R.id.share_toemail:
                shareToEmail();
                break;
        }

    }

    private void shareToEmail() {
        String shareKey = share();

        shareManager.shareToEmail(mAdapter.getRecommends().createEmailTitle(),
                mAdapter.getRecommends().createEmail(this,
                        clientdetail.getName(), shareKey), shareKey);
    }

    /**
     * Hides the panel, creates a new key and sends the selected ids, timestamps and client name
     * with it through shareBack, so the key each channel sends is the one just reported.
     */
    private String share() {
        rl_sharebg.setVisibility(View.GONE);
        String shareKey = shareManager.createNewKey();
        mControl.shareBack(
                ResourceUtil.formatSalRentString(clientdetail.getRental_state()),
                mAdapter.getRecommends().getIds(),
                shareKey, mAdapter.getRecommends().getTimeStamps(),
                clientdetail.getName());
        return shareKey;
    }

    private void shareToWeixin() {
        String shareKey = share();
        shareManager.shareToWXin(
                mAdapter.getRecommends().createWXinTitle(this), mAdapter
                        .getRecommends().createWXin(this, clientdetail.getName()),
                false, shareKey, ((BitmapDrawable) getResources().getDrawable(R.drawable.house_history)).getBitmap());
    }

    private void shareToMessage(String phone) {
        String shareKey = share();

        shareManager.shareToMessage(mAdapter.getRecommends().createMessage(
                this, clientdetail.getName(), shareKey), shareKey, phone);
    }

    @Override
    public void onPhoneClick(String phone) {
        shareToMessage(phone);
    }

    /**
     * Slides the panel in, fills both labels with the client name, then builds the phone area from
     * the detail's numbers and remaining look-up count.
     */
    private void showBottom() {

        AnimUtil.bottomInAnim(rl_sharebg, rl_sharebg.findViewById(R.id.contentPanel));


        TextView sendToPhoneText = ((TextView) rl_sharebg.findViewById(R.id.tv_sendtophone));
        sendToPhoneText.setText(String.format(getString(R.string.send_tophone), clientdetail.getName()));

        TextView sendToOtherText = ((TextView) rl_sharebg.findViewById(R.id.tv_sendother));
        sendToOtherText.setText(String.format(getString(R.string.send_toother), clientdetail.getName()));

        dealWithPhoneNumber(clientdetail.getPhone_numbers(), clientdetail.getName(), clientdetail.getTimes_remain(), clientdetail.getId());


    }


    /**
     * A non-empty list shows the numbers; otherwise time picks the row state: above zero shows the
     * count, -1000 counts one down, zero shows a dialog on tap, and any other negative disables
     * the row.
     */
    private void dealWithPhoneNumber(ArrayList<String> phoneNumbers, String name, int time, String id) {
        if (phoneNumbers != null && phoneNumbers.size() > 0) {
            ll_seePhoneLayout.setVisibility(View.GONE);
            ll_phone.setVisibility(View.VISIBLE);
            // Cleared first so repeated calls do not add the same numbers twice.
            ll_phone.removeAllViews();
            for (String number : phoneNumbers) {
                ll_phone.addPhone(number);
            }
        } else {
            ll_seePhoneLayout.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.GONE);
            TextView tv_time = (TextView) ll_seePhoneLayout.findViewById(R.id.phone_time);
            if (time > 0) {

                ll_seePhoneLayout.setEnabled(true);

                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(String.format(getString(R.string.look_phone_num), time));
                ll_seePhoneLayout.setOnClickListener(this);

                // A null name or id leaves the tag from an earlier call in place; getPhoneCallBack
                // passes a null id.
                if (name != null)
                    ll_phone.setTag(name);
                if (id != null)
                    ll_seePhoneLayout.setTag(id);
                tv_time.setTag(time);
            } else if (time == -1000) {
                ll_seePhoneLayout.setEnabled(true);
                tv_time.setVisibility(View.VISIBLE);
                // A missing or non-Integer tag throws on the cast, is caught, and leaves the count
                // at 0.
                int timeInteger = 0;
                try {
                    timeInteger = (Integer) tv_time.getTag();
                } catch (Exception e) {
                }
                // Post-decrement: with a stored 3, the text shows 3 and 2 is stored for the next
                // refresh.
                tv_time.setText(String.format(getString(R.string.look_phone_num), timeInteger--));
                ll_seePhoneLayout.setOnClickListener(this);
                tv_time.setTag(timeInteger);
            } else if (time == 0) {
                ll_seePhoneLayout.setEnabled(true);
                tv_time.setVisibility(View.VISIBLE);
                // Replaces this activity as listener, so a tap shows only an alert and no longer
                // requests numbers.
                ll_seePhoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(HouseVisitLogActivity.this);
                        builder.setMessage(R.string.seephone_no);
                        builder.setPositiveButton(R.string.okey, null);
                        builder.show();
                    }
                });
                tv_time.setText(R.string.look_phone_num_no);
            } else {
                // Disabled row with the count hidden and a no-permission message.
                ll_seePhoneLayout.setEnabled(false);
                tv_time.setVisibility(View.GONE);
                TextView tv_power = (TextView) ll_seePhoneLayout.findViewById(R.id.phone_power);
                tv_power.setText(getString(R.string.look_phone_nopower));
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide animation runs on every finish, back navigation included.
        overridePendingTransition(
                R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    void onBottomClick() {
        // With nothing selected a long toast is shown instead of the share panel.
        if (mAdapter.getRecommendCount() == 0) {
            Toast.makeText(this, "请选择房源", Toast.LENGTH_LONG).show();
        } else {
            showBottom();
        }
    }

    /**
     * Item taps are not handled here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getHouseVisitLogResult(id, type);

    }

    @Override
    void onScrollLast() {
        // Requests the next page with the same id and type.
        mControl.getHouseVisitLogMoreResult(id, type);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads with the id and type from the first intent; the new intent's extras are not
        // read.
        mControl.getHouseVisitLogResult(id, type);
    }
}
