/*
 * Turns each GrabAppointmentEntity into a list row that shows the customer, the requested houses,
 * a remark and a status-dependent clock line or reception button. getView reuses recycled rows
 * through ViewHolder and reads the entity's item, data and dataInfo objects. It delegates the
 * per-house lines to fillAppointmentInfo, which builds each label with getHouseInfo and
 * getRoomHallString. Click handlers call back into the hosting GrabAppointmentListActivity by row
 * position, open chat after saving the peer through saveChatTargetUserInfo, or start
 * AddFirstStepActivity. Because rows are recycled, each binding resets every view whose state
 * varies between entities.
 */
package com.dalmevio.beaver.adaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.dalmevio.beaver.activity.GrabAppointmentListActivity;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.GrabAppointmentEntity;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.ClockViewUtil;
import com.dalmevio.beaver.util.DateUtil;
import com.dalmevio.beaver.util.DisplayUtil;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.ui.entity.UserEntity;

import java.util.List;

public class GrabAppointmentEntityAdapter extends BaseListAdapter<GrabAppointmentEntity> {

    public GrabAppointmentEntityAdapter(Activity context) {
        super(context);
    }

    /**
     * Listeners are set on every bind, not only at inflation, so they capture this row's position
     * and entity rather than those of the row that first used the view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle; the holder is stored as the
        // tag so later calls skip the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grab_appointment_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The getter chain assumes item, data and dataInfo are all non-null; a missing level
        // throws here.
        final GrabAppointmentEntity entity = getItem(position);
        final GrabAppointmentEntity.ItemEntity itemEntity = entity.getItem();
        final GrabAppointmentEntity.ItemEntity.DataEntity dataEntity = itemEntity.getData();
        List<GrabAppointmentEntity.ItemEntity.DataEntity.DataInfoEntity> dataInfoEntities = dataEntity.getDataInfo();
        // The listener does nothing, but setting one makes the name clickable before the green
        // branch below decides clickability.
        holder.tvMyCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // mContext is cast to GrabAppointmentListActivity, so a tap throws ClassCastException if
        // the adapter was created with any other activity.
        holder.tvReception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GrabAppointmentListActivity) mContext).apply(position);
            }
        });
        if (!TextUtils.isEmpty(dataEntity.getCustomer_name())) {
            holder.llCustomerName.setVisibility(View.VISIBLE);
            holder.tvCustomerName.setText(dataEntity.getCustomer_name());
            // Only the exact value "M" gives 先生 (Mr.); null or any other gender shows 女士 (Ms.).
            holder.tvCustomerGender.setText("M".equals(dataEntity.getCustomer_gender()) ? "先生" : "女士");
        } else {
            holder.llCustomerName.setVisibility(View.GONE);
        }
        // Green, clickable styling is used when the entity is marked showGreen or expanded; only
        // when both are false are the names and house lines drawn plain black.
        if (!entity.isShowGreen() && !entity.isExpand()) {
            holder.tvMyCustomerName.setClickable(false);
            holder.tvCustomerName.setClickable(false);
            holder.tvMyCustomerName.setTextColor(mContext.getResources().getColor(R.color.font_black_1));
            holder.tvCustomerName.setTextColor(mContext.getResources().getColor(R.color.font_black_2));
            fillAppointmentInfo(holder.llAppointmentInfo, dataInfoEntities, false);
        } else {
            holder.tvMyCustomerName.setClickable(true);
            holder.tvCustomerName.setClickable(true);
            holder.tvMyCustomerName.setTextColor(mContext.getResources().getColor(R.color.font_dark_green));
            holder.tvCustomerName.setTextColor(mContext.getResources().getColor(R.color.font_dark_green));
            fillAppointmentInfo(holder.llAppointmentInfo, dataInfoEntities, true);
        }
        // The remark is prefixed with 备注： ("Note:") and the line is hidden when the remark is
        // empty, so a recycled row never shows another entity's note.
        if (!TextUtils.isEmpty(dataEntity.getRemarks())) {
            holder.tvNote.setText("备注：" + dataEntity.getRemarks());
            holder.tvNote.setVisibility(View.VISIBLE);
        } else {
            holder.tvNote.setVisibility(View.GONE);
        }
        // The action icons start hidden on every bind; only a tap on rlInfo reveals them.
        holder.llIcon.setVisibility(View.GONE);
        // Each status sets the visibility of the customer line, the clock text and the reception
        // button. The default case changes none of them, so an unlisted status keeps whatever a
        // previous row left.
        switch (entity.getStatus()) {
            case -2:
                holder.llMyCustomer.setVisibility(View.GONE);
                holder.tvClockText.setVisibility(View.GONE);
                holder.tvReception.setVisibility(View.GONE);
                break;
            case -1:
                holder.llMyCustomer.setVisibility(View.GONE);
                holder.tvClockText.setVisibility(View.VISIBLE);
                holder.tvClockText.setTextColor(mContext.getResources().getColor(R.color.font_red));
                holder.tvClockText.setText("您没有在规定的时间内接待这位客户");
                holder.tvReception.setVisibility(View.GONE);
                break;
            case 0:
                if (!TextUtils.isEmpty(dataEntity.getUid())) {
                    holder.tvClockText.setVisibility(View.GONE);
                    holder.llMyCustomer.setVisibility(View.VISIBLE);
                    holder.llCustomerName.setVisibility(View.GONE);
                    holder.tvMyCustomerName.setText(dataEntity.getCustomer_name());
                    holder.tvMyCustomerInfo.setText(" 发起了" + dataInfoEntities.size() + "个看房的请求");
                } else {
                    holder.llMyCustomer.setVisibility(View.GONE);
                    holder.tvClockText.setVisibility(View.VISIBLE);
                    holder.tvClockText.setTextColor(mContext.getResources().getColor(R.color.font_black_1));
                }
                // The clock text is cleared first so a row with no remaining time shows nothing.
                // Reception is offered only while time_remind is positive; with 0 or less the
                // button is hidden.
                holder.tvClockText.setText("");
                if (entity.getTime_remind() > 0) {
                    holder.tvReception.setVisibility(View.VISIBLE);
                    ClockViewUtil.setClockViewText(holder.tvClockText, mContext, entity.getTime_remind());
                } else {
                    holder.tvReception.setVisibility(View.GONE);
                }
                break;
            case 1:
                holder.llMyCustomer.setVisibility(View.GONE);
                holder.tvClockText.setVisibility(View.GONE);
                holder.tvReception.setVisibility(View.GONE);
                break;
            case 2:
                holder.llMyCustomer.setVisibility(View.GONE);
                holder.tvClockText.setVisibility(View.GONE);
                holder.tvReception.setVisibility(View.GONE);
                break;
            // Like status 0, but without the reception button; the countdown is shown only when
            // time_remind is positive.
            case 3:
                holder.llMyCustomer.setVisibility(View.GONE);
                holder.tvClockText.setVisibility(View.VISIBLE);
                holder.tvReception.setVisibility(View.GONE);
                holder.tvClockText.setTextColor(mContext.getResources().getColor(R.color.font_black_1));
                holder.tvClockText.setText("");
                if (entity.getTime_remind() > 0) {
                    ClockViewUtil.setClockViewText(holder.tvClockText, mContext, entity.getTime_remind());
                }
                break;
            // Statuses 4 and 5 show the formatted appointment time and differ only in colour: red
            // for 4, black for 5.
            case 4:
                holder.llMyCustomer.setVisibility(View.GONE);
                holder.tvReception.setVisibility(View.GONE);
                holder.tvClockText.setVisibility(View.VISIBLE);
                holder.tvClockText.setText(DateUtil.getTimeView(dataEntity.getAppointment_time()));
                holder.tvClockText.setTextColor(mContext.getResources().getColor(R.color.font_red));
                break;
            case 5:
                holder.llMyCustomer.setVisibility(View.GONE);
                holder.tvReception.setVisibility(View.GONE);
                holder.tvClockText.setVisibility(View.VISIBLE);
                holder.tvClockText.setText(DateUtil.getTimeView(dataEntity.getAppointment_time()));
                holder.tvClockText.setTextColor(mContext.getResources().getColor(R.color.font_black_1));
                break;
            default:
                break;
        }
        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GrabAppointmentListActivity) mContext).anonymousCallNormal(position);
            }
        });
        holder.ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The peer is written to the local user store before navigating, so the chat
                // screen can find the peer's details.
                UserEntity userEntity = entity.getUserEntity();
                saveChatTargetUserInfo(userEntity);
                NavigateManager.Chat.gotoChat(mContext, userEntity);
            }
        });
        // Opens the first add step with fixed 住宅 (residential) purpose and title, passing the
        // entity and its id as task_id.
        holder.ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddFirstStepActivity.class);
                intent.putExtra("pushEntity", entity);
                intent.putExtra("purpose", "住宅");
                intent.putExtra("title", "客户－住宅");
                intent.putExtra("task_id", entity.getId());
                intent.putExtra("from", "client");
                mContext.startActivity(intent);
            }
        });
        // A separate local copy of holder is taken so the nested click and delayed-runnable code
        // can capture it.
        ViewHolder finalHolder1 = holder;
        holder.rlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 0 and -1 ignore taps on the info area; for any other status the tap
                // toggles the icon bar.
                if (entity.getStatus() != 0
                        && entity.getStatus() != -1) {
                    // When hiding, the icons animate for 500 ms and the bar is set to GONE only
                    // after the same 500 ms delay, so the animation is not cut off.
                    if (finalHolder1.llIcon.getVisibility() == View.VISIBLE) {
                        AnimationUtil.animateScaleAlpha(finalHolder1.ivCall, 500, 1, 0, 1, 0);
                        AnimationUtil.animateScaleAlpha(finalHolder1.ivMsg, 500, 1, 0, 1, 0);
                        AnimationUtil.animateScaleAlpha(finalHolder1.ivSet, 500, 1, 0, 1, 0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalHolder1.llIcon.setVisibility(View.GONE);
                            }
                        }, 500);
                    } else {
                        // When showing, the bar is made visible before the icons animate with the
                        // reverse values, otherwise the animation would run on hidden views.
                        finalHolder1.llIcon.setVisibility(View.VISIBLE);
                        AnimationUtil.animateScaleAlpha(finalHolder1.ivCall, 500, 0, 1, 0, 1);
                        AnimationUtil.animateScaleAlpha(finalHolder1.ivMsg, 500, 0, 1, 0, 1);
                        AnimationUtil.animateScaleAlpha(finalHolder1.ivSet, 500, 0, 1, 0, 1);
                    }

                }
            }
        });
        return convertView;
    }

    /**
     * Stores the peer's uid, nickname and gender, leaving the other fields empty. The record is
     * tied to the current user's id from shared preferences, which falls back to an empty string
     * when none is saved.
     */
    private void saveChatTargetUserInfo(UserEntity userEntity) {
        EALLUserHelper uHelper = EALLUserHelper.getUserHelper(mContext);
        String me_im = new SharePreferenceWrap().getString("user_id", "");
        uHelper.addOrUpdate("",
                userEntity.getUser_uid(),
                userEntity.getNickname(),
                "",
                "",
                "",
                "",
                userEntity.getGender(),
                me_im
        );
    }

    /**
     * Rebuilds the container with one inflated line per house request. An empty list leaves it
     * blank.
     */
    private void fillAppointmentInfo(LinearLayout llContainer, List<GrabAppointmentEntity.ItemEntity.DataEntity.DataInfoEntity> dataInfoEntities, boolean isGreen) {
        // The container comes from a recycled row, so old lines are removed first; without this,
        // lines from earlier bindings would pile up.
        llContainer.removeAllViews();
        int size = dataInfoEntities.size();
        for (int i = 0; i < size; i++) {
            GrabAppointmentEntity.ItemEntity.DataEntity.DataInfoEntity entity = dataInfoEntities.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_appointment_info_item, null);
            TextView tvInfo = ButterKnife.findById(view, R.id.tv_appointmen_info);
            TextView tvTime = ButterKnife.findById(view, R.id.tv_create_time);
            String appointmentInfo = getHouseInfo(entity);
            // Only lines after the first get a 15 dp top gap, so the first line sits flush with
            // the container.
            if (i != 0)
                tvInfo.setPadding(0, DisplayUtil.dip2px(mContext, 15), 0, 0);
            // A creation time of 0 or less hides the time view instead of formatting it.
            if (entity.getCreate_time() > 0) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtil.getTimeView1(entity.getCreate_time()));
            } else {
                tvTime.setVisibility(View.GONE);
            }
            tvInfo.setText(appointmentInfo);
            // Setting a listener makes tvInfo clickable, so setClickable must come after it to
            // keep the plain, non-clickable state.
            tvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if (isGreen) {
                tvInfo.setTextColor(mContext.getResources().getColor(R.color.font_dark_green));
                tvInfo.setClickable(true);
            } else {
                tvInfo.setTextColor(mContext.getResources().getColor(R.color.font_black_2));
                tvInfo.setClickable(false);
            }
            llContainer.addView(view);
        }
    }


    /**
     * Joins the parts that have data, each followed by a space except the area: community name,
     * price in 万元 (ten thousand yuan), room layout, and area in 平米 (square metres). A null entity
     * returns null, and an entity with no usable fields returns an empty string.
     */
    private String getHouseInfo(GrabAppointmentEntity.ItemEntity.DataEntity.DataInfoEntity dataInfoEntity) {
        if (dataInfoEntity == null) {
            return null;
        }
        StringBuffer info = new StringBuffer();
        if (!TextUtils.isEmpty(dataInfoEntity.getCommunity_name())) {
            info.append(dataInfoEntity.getCommunity_name() + " ");
        }
        if (dataInfoEntity.getSale_price() > 0) {
            info.append(dataInfoEntity.getSale_price() + "万元" + " ");
        }

        // getRoomHallString returns null when there are no bedrooms, and TextUtils.isEmpty treats
        // null as empty, so the layout part is skipped in that case.
        if (!TextUtils.isEmpty(getRoomHallString(dataInfoEntity.getBedrooms(), dataInfoEntity.getSittingrooms()))) {
            info.append(getRoomHallString(dataInfoEntity.getBedrooms(), dataInfoEntity.getSittingrooms()) + " ");
        }

        if (dataInfoEntity.getGross_area() > 0) {
            info.append(dataInfoEntity.getGross_area() + "平米");
        }
        return info.toString();
    }

    /**
     * For example, (3, 2) gives "3室2厅" and (3, 0) gives "3室". With 0 rooms the result is null
     * whatever the hall count.
     */
    private String getRoomHallString(int room, int hall) {
        if (room == 0)
            return null;
        else {
            if (hall == 0) {
                return room + "室";
            } else {
                return room + "室" + hall + "厅";
            }
        }
    }

    /**
     * Holds the row's child views, looked up by id once when the row is inflated and then reused
     * on every rebind of that row.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_my_customer_name)
        TextView tvMyCustomerName;
        @InjectView(R.id.tv_my_customer_info)
        TextView tvMyCustomerInfo;
        @InjectView(R.id.ll_my_customer)
        LinearLayout llMyCustomer;
        @InjectView(R.id.tv_clock_text)
        TextView tvClockText;
        @InjectView(R.id.tv_customer_name)
        TextView tvCustomerName;
        @InjectView(R.id.tv_customer_gender)
        TextView tvCustomerGender;
        @InjectView(R.id.ll_customer_name)
        LinearLayout llCustomerName;
        @InjectView(R.id.ll_appointment_info)
        LinearLayout llAppointmentInfo;
        @InjectView(R.id.tv_note)
        TextView tvNote;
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

        /**
         * Fills every annotated field from view; a missing id fails here, when the row is
         * inflated, rather than later when the row is bound.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
