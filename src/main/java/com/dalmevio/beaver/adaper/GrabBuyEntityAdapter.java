/*
 * Fills list rows for buy-house customer entries and wires the row's buttons to actions. getView
 * reuses a ViewHolder kept in the row's tag, writes budget, favorites and time text from the
 * item's data, then picks which views show from the item's status. Reception, call and message
 * clicks call back into the hosting GrabBuyListActivity or open chat after saving the partner
 * locally, and the settings icon starts AddFirstStepActivity with the item. Clicking the info area
 * of a received item animates the icon bar in or out.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.activity.AddFirstStepActivity;
import com.dalmevio.beaver.activity.GrabBuyListActivity;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.GrabBuyEntity;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.ClockViewUtil;
import com.dalmevio.beaver.util.DateUtil;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.ui.entity.UserEntity;

/**
 * Relies on the base class for inflater, mContext and getItem; the casts in the listeners require
 * mContext to be a GrabBuyListActivity.
 */
public class GrabBuyEntityAdapter extends BaseListAdapter<BuyHouseCustomerEntity> {

    public GrabBuyEntityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its holder stored as the tag; a recycled row gets the holder
        // back from the tag, so views not set below keep what that row showed before.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grab_buy_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BuyHouseCustomerEntity entity = getItem(position);
        BuyHouseCustomerEntity.ItemEntity itemEntity = entity
                .getItem();
        BuyHouseCustomerEntity.ItemEntity.DataEntity dataEntity = itemEntity
                .getData();
        itemEntity.getDetail();
        // Stays 0 when the item has no data entity, and that 0 is then what reaches
        // getTimeDistance for status 3 or 4.
        long createTime = 0;
        // Listeners are set again on every bind so the captured position matches the item now
        // shown in this recycled row.
        holder.tvReception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GrabBuyListActivity)mContext).apply(position);
            }
        });
        if (dataEntity != null) {
            createTime = dataEntity.getCreate_time();
            // For example, an expected price of 300 gives text starting "预算300万元,  " followed by
            // the purchase area.
            holder.tvCustomerName.setText("预算" + dataEntity.getExpect_price() + "万元,  " +
                    "购买" + dataEntity.getBiz_area() + "房源");
            if (!TextUtils.isEmpty(dataEntity.getFavorites())) {
                holder.tvHouseInfo.setVisibility(View.VISIBLE);
                holder.tvHouseInfo.setText(dataEntity.getFavorites());
            } else {
                holder.tvHouseInfo.setVisibility(View.GONE);
            }
        }
        // The elapsed-time line is shown only for status 3 or 4, measured from the data entity's
        // create time.
        if (entity.getStatus() != 4 && entity.getStatus() != 3) {
            holder.tvTime.setVisibility(View.GONE);
        } else {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(DateUtil.getTimeDistance(createTime));
        }
        // Status 0 shows the reception button and clock, -1 shows a fixed status message with
        // neither, and 3 shows the clock without reception; any other status leaves these three
        // views as they were.
        switch (entity.getStatus()) {
            case 0:
                holder.tvReception.setVisibility(View.VISIBLE);
                holder.tvClockText.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.GONE);
                ClockViewUtil.setClockViewText(holder.tvClockText,
						mContext,
                        entity.getTime_remind
                        ());
                break;
            case -1:
                holder.tvReception.setVisibility(View.GONE);
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvClockText.setVisibility(View.GONE);
                holder.tvStatus.setText("您已超过12小时没有接待该客户");
                break;
            case 3:
                holder.tvReception.setVisibility(View.GONE);
                holder.tvClockText.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.GONE);
                ClockViewUtil
                        .setClockViewText(holder.tvClockText,
						mContext, entity.getTime_remind());
                break;
        }

        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GrabBuyListActivity)mContext).anonymousCallNormal(position);
            }
        });
        holder.ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The partner is written to the local user store before navigating, so the chat
                // screen can find their nickname and gender.
                UserEntity userEntity =  entity.getUserEntity();
                saveChatTargetUserInfo(userEntity);
                NavigateManager.Chat.gotoChat(mContext, entity.getUserEntity());
            }
        });

        holder.ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole entity goes in as "pushEntity", so it must be Serializable or
                // Parcelable, along with fixed purpose, title and source strings and the item id
                // as the task id.
                Intent intent = new Intent(mContext, AddFirstStepActivity.class);
                intent.putExtra("pushEntity", entity);
                intent.putExtra("purpose", "住宅");
                intent.putExtra("title", "客户－住宅");
                intent.putExtra("from", "client");
                intent.putExtra("task_id", entity.getId());
                mContext.startActivity(intent);
            }
        });

        // Runs after the first switch and overwrites the clock text: status 0 switches to
        // task-time text and hides the icon bar, status 3 switches to follow-up time text.
        switch (entity.getStatus()) {
            case 0:
                holder.tvReception.setVisibility(View.VISIBLE);
                holder.llIcon.setVisibility(View.GONE);
                ClockViewUtil.setViewTaskTimeText(holder.tvClockText,
						mContext,
                        entity.getTime_remind());
                break;
            case 3:
                holder.tvReception.setVisibility(View.GONE);
                ClockViewUtil
                        .setFollowTaskTimeText(holder.tvClockText,
						mContext, entity.getTime_remind());

                break;
        }
        final ViewHolder finalHolder = holder;
        holder.rlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //代表未接待
                if (entity.getStatus() == 0 || entity.getStatus() == -1) {
                    return;
                }
                // When visible, the three icons scale and fade from 1 to 0 over 500 ms and the bar
                // is hidden after the same 500 ms, so it disappears as the animation ends;
                // otherwise the bar is shown first so the icons are seen as they grow from 0 to 1.
                if (finalHolder.llIcon.getVisibility() == View.VISIBLE) {
                    AnimationUtil.animateScaleAlpha(finalHolder.ivCall, 500, 1.0f, 0f, 1.0f, 0f);
                    AnimationUtil.animateScaleAlpha(finalHolder.ivMsg, 500, 1.0f, 0f, 1.0f, 0f);
                    AnimationUtil.animateScaleAlpha(finalHolder.ivSet, 500, 1.0f, 0f, 1.0f, 0f);
                    // A Handler made here binds to the looper of the thread handling the click,
                    // the UI thread, so the hide runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalHolder.llIcon.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    finalHolder.llIcon.setVisibility(View.VISIBLE);
                    AnimationUtil.animateScaleAlpha(finalHolder.ivCall, 500, 0f, 1.0f, 0f, 1.0f);
                    AnimationUtil.animateScaleAlpha(finalHolder.ivMsg, 500, 0f, 1.0f, 0f, 1.0f);
                    AnimationUtil.animateScaleAlpha(finalHolder.ivSet, 500, 0f, 1.0f, 0f, 1.0f);
                }
            }
        });

        return convertView;
    }

    private void saveChatTargetUserInfo(UserEntity userEntity) {
        EALLUserHelper uHelper = EALLUserHelper.getUserHelper(mContext);
        // The current user's id comes from preferences, defaulting to an empty string when none is
        // stored, and is passed as the last argument so the saved partner is tied to that user;
        // only uid, nickname and gender come from the partner, the rest are empty strings.
        String me_im = new SharePreferenceWrap().getString("user_id", "");
        uHelper.addOrUpdate("", userEntity.getUser_uid(),
                userEntity.getNickname(), "","","","",
                userEntity.getGender(), me_im);
    }

    /**
     * Fields are filled by ButterKnife from the annotated ids; the row layout must contain every
     * id or binding fails.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_status)
        TextView tvStatus;
        @InjectView(R.id.tv_clock_text)
        TextView tvClockText;
        @InjectView(R.id.tv_customer_name)
        TextView tvCustomerName;
        @InjectView(R.id.tv_house_info)
        TextView tvHouseInfo;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_reception)
        TextView tvReception;
        @InjectView(R.id.rl_info)
        RelativeLayout rlInfo;
        @InjectView(R.id.rl_root_view)
        RelativeLayout rlRootView;
        @InjectView(R.id.iv_call)
        ImageView ivCall;
        @InjectView(R.id.iv_msg)
        ImageView ivMsg;
        @InjectView(R.id.iv_set)
        ImageView ivSet;
        @InjectView(R.id.ll_icon)
        LinearLayout llIcon;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Joins the district with price, room and area ranges, each separated by two spaces; min price
     * 100 and max 150 give "100-150万元" for that part.
     */
    private String getHouseInfo(GrabBuyEntity.ItemEntity.DetailEntity detailEntity) {
        StringBuffer sb = new StringBuffer();
        sb.append(detailEntity.getDistrict());
        sb.append("  " + getInfoString(detailEntity.getMin_expect_price(), detailEntity.getMax_expect_price(),
                "万元"));
        sb.append("  " + getInfoString(detailEntity.getMin_room_num(), detailEntity.getMax_room_num(), "室"));
        sb.append("  " + getInfoString(detailEntity.getMin_area(), detailEntity.getMax_area(), "平米"));


        return sb.toString();
    }

    /**
     * Equal bounds collapse to one number: 3 and 3 with "室" give "3室", while 2 and 4 give "2-4室".
     * The bounds are not ordered, so a min above max is printed as given.
     */
    private String getInfoString(int min, int max, String unit) {
        String result = "";
        if (min == max) {
            result = max + unit;
        } else {
            result = min + "-" + max + unit;
        }
        return result;
    }
}
