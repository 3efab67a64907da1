/*
 * Lists the user's saved subscription conditions as rows inside a LinearLayout and keeps the
 * activity's badge and the stored "subscription" total in step with the rows' new-match counts.
 * SingleControl loads the conditions when the view is created, on pull-to-refresh, on a push event
 * and after the add or edit screen returns OK, and initDateCallBack rebuilds every row from the
 * result. Tapping a row subtracts its count from the total, opens it for editing and redraws it
 * with a zero count; the add button opens the condition screen unless ten rows already exist.
 */
package com.dalmevio.beaver.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.HouseSubscribeListActivity;
import com.dalmevio.beaver.activity.SubscribeConditionActivity;
import com.dalmevio.beaver.activity.ToolHouseGatherActivity;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.vo.HomeSpecialItem;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;

public class HouseSubscribePage extends BaseAsynPullFragment<SingleControl> implements View.OnClickListener, EventCenter.EventListener {
    private ArrayList<HomeSpecialItem> mCustomItems;
    /**
     * Row views in the same order as mCustomItems and as the first children of customContrain, so
     * a row's tag index addresses all three.
     */
    private ArrayList<View> customViews;
    private LinearLayout customContrain;
    private View mNoDataView;

    private View mPlaceholderView;

    private Button mAddBtn;

    private LayoutInflater mInflater;

    private LinearLayout.LayoutParams params;
    private View container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customViews = new ArrayList<View>();
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves 30 pixels below each condition row; the same params object is reused when a
        // single row is replaced in onClick.
        this.params.bottomMargin = 30;
        // Paired with the unregister call in onDestroy; while registered, each COMINGPUSH message
        // triggers a reload in notifyed.
        EventCenter.getInstance().regiestListener(this, MessageType.COMINGPUSH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the subscription push notification every time the page becomes visible.
        clearNotification();
    }

    public void clearNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 取消通知
        nm.cancel(EALLMessageType.MESSAGE_NOTIFICATION_PUSH_RSS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;

        View view = inflater.inflate(R.layout.fragment_home_special, null);
        initView(view);
        initData();
        initListener();

        return view;
    }

    private void initView(View rootView) {

        rootView.findViewById(R.id.tv_hit).setVisibility(View.GONE);

        mNoDataView = mInflater.inflate(R.layout.no_date_layout_1);
        TextView tv_no_date = (TextView) mNoDataView.findViewById(R.id.tv_no_date);
        tv_no_date.setText(getString(R.string.nodate_subscribe));
        mNoDataView.setVisibility(View.VISIBLE);

        // A blank view added after the rows with weight 1 to take up leftover space when the list
        // is not empty.
        mPlaceholderView = new View(getSupportActivity());

        container = rootView.findViewById(R.id.ll_container);
        customContrain = (LinearLayout) rootView.findViewById(R.id.home_special_custom_ll);
        mAddBtn = (Button) rootView.findViewById(R.id.btn_special_custom);
        mAddBtn.setText(getString(R.string.subscribe_condition));
    }

    private void initData() {
        showDialog();
        mControl.getSubscribeConditions();
    }


    private void initListener() {
        mAddBtn.setOnClickListener(this);
    }

    @Override
    public void hideDialog() {
        super.hideDialog();
        pullBack();
    }

    public void errorBack() {
        container.setVisibility(View.GONE);
    }

    /**
     * Expects the list under "customList"; the old rows are cleared first so a reload never
     * duplicates them.
     */
    public void initDateCallBack(Bundle bundle) {
        container.setVisibility(View.VISIBLE);
        mCustomItems = (ArrayList<HomeSpecialItem>) bundle.get("customList");
        customContrain.removeAllViews();
        customViews.clear();
        int total = 0;
        for (int i = 0; i < mCustomItems.size(); i++) {
            HomeSpecialItem homeSpecialItem = mCustomItems.get(i);
            // Counts arrive as strings; items with "3", "0" and "5" give a total of 8 for the
            // badge and the stored value, and a non-numeric count throws NumberFormatException.
            total += Integer.valueOf(homeSpecialItem.getNum());
            View view = getView(homeSpecialItem, R.layout.listitem_home_special_custom, i);
            customContrain.addView(view, params);
            customViews.add(view);
        }
        // 设置Activity 上面的红点
        ((ToolHouseGatherActivity) getSupportActivity()).setSubscribeRadioTX(total);
        eallSharePreferenceWrap.putInt("subscription", total);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        param.gravity = Gravity.CENTER_VERTICAL;
        // An empty list shows the no-data message filling and centred in the container; otherwise
        // the placeholder follows the rows.
        if (mCustomItems.size() == 0) {
            customContrain.removeAllViews();
            customContrain.addView(mNoDataView, param);
        } else {
            customContrain.addView(mPlaceholderView, param);
        }
        customContrain.setVisibility(View.VISIBLE);
        hideDialog();
    }


    /**
     * The position is stored as the row's tag for onClick; a count of "0" is shown as blank and an
     * empty location hides its text view.
     */
    private View getView(HomeSpecialItem item, int ResId, int postion) {
        View convertView = mInflater.inflate(ResId, null);
        convertView.setTag(postion);
        TextView tag = (TextView) convertView.findViewById(R.id.home_special_lv_item_tag);
        TextView location = (TextView) convertView.findViewById(R.id.home_special_lv_item_location);
        TextView num = (TextView) convertView.findViewById(R.id.home_special_lv_item_num);
        TextView type = (TextView) convertView.findViewById(R.id.home_special_lv_item_type);

        convertView.setOnClickListener(this);
        decorateTag(tag, item.getCondition().getType());
        num.setText("0".equals(item.getNum()) ? "" : item.getNum());
        type.setText(item.getHomeType());
        if (!"".equals(item.getLocation())) {
            location.setText(item.getLocation());
        } else {
            location.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getSubscribeConditions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Request code 100 is used by both the add screen and the edit screen, so either
                // returning OK reloads the conditions with the dialog shown.
                if (resultCode == getActivity().RESULT_OK) {
                    showDialog();
                    mControl.getSubscribeConditions();
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.special_custom:
                // The tag set in getView gives the row's index into mCustomItems, customContrain
                // and customViews.
                int postition = (Integer) v.getTag();
                HomeSpecialItem homeSpecialItem = mCustomItems.get(postition);
                goToSpecial(homeSpecialItem);
                // The count is zeroed only after goToSpecial has subtracted it, then the row is
                // rebuilt and swapped in at the same index so the blank count shows without a
                // reload.
                homeSpecialItem.setNum("0");
                View view = getView(homeSpecialItem, R.layout.listitem_home_special_custom, postition);
                customContrain.removeViewAt(postition);
                customContrain.addView(view, postition, params);
                customViews.remove(postition);
                customViews.add(postition, view);
                break;
            case R.id.btn_special_custom:
                MobclickAgent.onEvent(getActivity(), "CLICK_COLLECT_POST_SUBSCRIBE_ADD");
                // Caps conditions at ten; the current count is passed as "num" to the condition
                // screen.
                if (customViews.size() >= 10) {
                    TipDialog.onOKDialog(getSupportActivity(), "最多只能添加 " + 10 + " 个订阅条件 ");
                    return;
                }
                Intent intent1 = new Intent(getActivity(), SubscribeConditionActivity.class);
                intent1.putExtra("num", customViews.size());
                startActivityForResult(intent1, 100);
                break;
            default:
                break;
        }
    }

    private void goToSpecial(HomeSpecialItem homeSpecialItem) {
        // Subtracts this row's count from the stored total and refreshes the badge; with a total
        // of 8 and a row count of 3, both become 5.
        int subscribeNumToday = Integer.valueOf(homeSpecialItem.getNum());
        eallSharePreferenceWrap.putInt("subscription", eallSharePreferenceWrap.getInt("subscription", 0) - subscribeNumToday);
        ((ToolHouseGatherActivity) getSupportActivity()).setSubscribeRadioTX(eallSharePreferenceWrap.getInt("subscription", 0));
        Intent intent = new Intent(getSupportActivity(), HouseSubscribeListActivity.class);
        // 进入编辑状态
        intent.putExtra("homeSpecialItem", homeSpecialItem);
        intent.putExtra("edit", true);
        // Started with request code 100, so an OK result from this screen reloads the conditions.
        startActivityForResult(intent, 100);
    }

    private void decorateTag(TextView tView, String type) {
        // Null or empty types hide the tag; "rent" and "sale" get Chinese labels with their own
        // colour and border, and any other value is shown as is with the view's current styling.
        if (type == null || "".equals(type)) {
            tView.setVisibility(View.GONE);
        } else {
            if ("rent".equals(type)) {
                type = "出租";
                tView.setTextColor(getResources().getColor(R.color.border_font_rent));
                tView.setBackgroundResource(R.drawable.shape_border_rect_pink);
            } else if ("sale".equals(type)) {
                type = "出售";
                tView.setTextColor(getResources().getColor(R.color.border_font_urgent));
                tView.setBackgroundResource(R.drawable.shape_border_rect_red);
            }
            tView.setText(type);
            tView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregiestListener(this, MessageType.COMINGPUSH);
    }

    @Override
    public void notifyed(EventMessage message) {
        // Only COMINGPUSH is acted on; it reloads the list without showing the dialog.
        switch (message.messageType) {
            case COMINGPUSH:
                mControl.getSubscribeConditions();
                break;
            default:
                break;
        }
    }
}
