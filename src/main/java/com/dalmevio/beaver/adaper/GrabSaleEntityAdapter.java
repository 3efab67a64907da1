/*
 * Renders each buy-house customer task as a list row whose visible parts depend on the entity's
 * integer status, and routes the row's actions to the hosting list activity, to chat, and to a
 * follow-up form. getView reuses a recycled row through its ViewHolder and fills the name and
 * house summary. It then runs two status switches in order (visibility first, then clock wording
 * and icon bar for statuses 0 and 3), works out whether the survey time has passed, and attaches
 * click handlers. Tapping the info area toggles the call, message and set icons with a 500 ms
 * animation.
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
import com.dalmevio.beaver.activity.GrabSaleListActivity;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.ClockViewUtil;
import com.dalmevio.beaver.util.DateUtil;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.ui.entity.UserEntity;

public class GrabSaleEntityAdapter extends BaseListAdapter<BuyHouseCustomerEntity> {

	public GrabSaleEntityAdapter(Context context) {
		super(context);
	}

	private int getLayoutId() {
		return R.layout.item_grab_sale_layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final boolean overdue;
		// A null convertView means there is no row to recycle: inflate one and keep its holder in
		// the tag, so later calls skip the id lookups.
		if (convertView == null) {
			convertView = inflater.inflate(getLayoutId(), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BuyHouseCustomerEntity entity = getItem(position);
		final BuyHouseCustomerEntity.ItemEntity itemEntity = entity.getItem();
		BuyHouseCustomerEntity.ItemEntity.DataEntity dataEntity = itemEntity.getData();

		// Listeners are set again on every call, because a recycled row would otherwise keep the
		// position and entity of the item it showed before. The click casts mContext to
		// GrabSaleListActivity, so the adapter must be built with that activity as its context.
		holder.tvReception.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((GrabSaleListActivity) mContext).apply(position);
			}
		});
		// Name and gender are shown or hidden together; the gender suffix is one honorific when
		// getCustomer_gender() equals "M" and the other for any other value.
		if (!TextUtils.isEmpty(dataEntity.getCustomer_name())) {
			holder.tvCustomerName.setVisibility(View.VISIBLE);
			holder.tvCustomerGender.setVisibility(View.VISIBLE);

			holder.tvCustomerName.setText(dataEntity.getCustomer_name());
			holder.tvCustomerGender.setText(dataEntity.getCustomer_gender()
					.equals("M") ? " 先生" : " 女士");
		} else {
			holder.tvCustomerName.setVisibility(View.GONE);
			holder.tvCustomerGender.setVisibility(View.GONE);
		}
		// getHouseInfo returns an empty string when no part applies, and that hides the view.
		String homeInfo = getHouseInfo(dataEntity);
		if (!TextUtils.isEmpty(homeInfo)) {
			holder.tvHouseInfo.setVisibility(View.VISIBLE);
			holder.tvHouseInfo.setText(homeInfo);
		} else {
			holder.tvHouseInfo.setVisibility(View.GONE);
		}
		// tvTime is hidden up front so that only status 4 shows it; the other branches never touch
		// it.
		holder.tvTime.setVisibility(View.GONE);
		// Statuses -2, 1, 2 and 5 hide the reception button, clock text and status text. Status -1
		// shows only the fixed notice, status 4 shows the survey time and its distance from now,
		// and statuses 0 and 3 show the clock text, with the reception button only for 0. Any
		// other value keeps whatever visibility the recycled row had.
		switch (entity.getStatus()) {
		case -2:
		case 1:
		case 2:
		case 5:
			holder.tvReception.setVisibility(View.GONE);
			holder.tvClockText.setVisibility(View.GONE);
			holder.tvStatus.setVisibility(View.GONE);
			break;
		case -1:

			holder.tvReception.setVisibility(View.GONE);
			holder.tvStatus.setVisibility(View.VISIBLE);
			holder.tvClockText.setVisibility(View.GONE);
			holder.tvStatus.setText("您已超过12小时没有接待该客户");
			break;
		case 4:
			holder.tvReception.setVisibility(View.GONE);
			holder.tvStatus.setVisibility(View.GONE);
			holder.tvTime.setVisibility(View.VISIBLE);

			holder.tvClockText.setVisibility(View.VISIBLE);
			holder.tvClockText.setText("实勘时间 "
					+ DateUtil.getTimeView(dataEntity.getSurvey_time()));
			holder.tvTime.setText(DateUtil.getTimeDistance(dataEntity
					.getSurvey_time()));
			break;
		case 0:
			holder.tvReception.setVisibility(View.VISIBLE);
			holder.tvStatus.setVisibility(View.GONE);
			holder.tvClockText.setVisibility(View.VISIBLE);
			ClockViewUtil.setClockViewText(holder.tvClockText, mContext,
					entity.getTime_remind());
			break;
		case 3:
			holder.tvReception.setVisibility(View.GONE);
			holder.tvStatus.setVisibility(View.GONE);
			holder.tvClockText.setVisibility(View.VISIBLE);
			ClockViewUtil.setClockViewText(holder.tvClockText, mContext,
					entity.getTime_remind());
			break;
		default:
			break;
		}
		holder.ivCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((GrabSaleListActivity) mContext)
						.anonymousCallNormal(position);
			}
		});
		holder.ivMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				UserEntity userEntity = entity.getUserEntity();
				saveChatTargetUserInfo(userEntity);
				NavigateManager.Chat.gotoChat(mContext, userEntity);
			}
		});
		// The form receives the whole entity plus its type and id; the title is picked by whether
		// getType() equals "customer", so a null type throws NullPointerException on click.
		holder.ivSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						AddFirstStepActivity.class);
				intent.putExtra("pushEntity", entity);
				intent.putExtra("title", entity.getType().equals("customer") ? "客户"
						: "房源");
				intent.putExtra("purpose", "住宅");
				intent.putExtra("from", entity.getType());
				intent.putExtra("task_id", entity.getId());
				mContext.startActivity(intent);
			}
		});

		// Runs after the first switch and replaces its clock text for statuses 0 and 3 with
		// task-specific wording; status 0 also hides the icon bar.
		switch (entity.getStatus()) {
		// 未查看--接待按钮
		case 0:
			holder.tvReception.setVisibility(View.VISIBLE);
			holder.llIcon.setVisibility(View.GONE);
			ClockViewUtil.setViewTaskTimeText(holder.tvClockText, mContext,
					entity.getTime_remind());
			break;
		// 跟进计划任务
		case 3:
			holder.tvReception.setVisibility(View.GONE);
			ClockViewUtil.setFollowTaskTimeText(holder.tvClockText, mContext,
					entity.getTime_remind());
			break;
		default:
			break;
		}

		// survey_time is compared in seconds, hence the millisecond clock divided by 1000.
		// Example: survey_time 1000 and now 1500 s gives -500, so the item counts as overdue
		// unless its status is 3, which is never treated as overdue.
		if ((itemEntity.getData().getSurvey_time() - (System
				.currentTimeMillis() / 1000) < 0)
				&& entity.getStatus() != 3) {
			overdue = true;
		} else
			overdue = false;
		// Only the non-overdue case changes ivSet here; for overdue items the info-area click
		// below hides it.
		if (!overdue)
			holder.ivSet.setVisibility(View.VISIBLE);
		final ViewHolder boundHolder = holder;
		// Tapping the info area does nothing for statuses 0 and -1; for any other status it
		// toggles the icon bar according to its current visibility.
		holder.rlInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (entity.getStatus()) {
				case 0:
				case -1:
					break;
				default:
					// Hiding: the icons scale and fade from 1 to 0 over 500 ms. A Handler sets
					// llIcon to GONE after the same 500 ms, so the bar disappears only when the
					// animation ends.
					if (boundHolder.llIcon.getVisibility() == View.VISIBLE) {
						AnimationUtil.animateScaleAlpha(boundHolder.ivCall,
								500, 1.0f, 0f, 1.0f, 0f);
						AnimationUtil.animateScaleAlpha(boundHolder.ivMsg, 500,
								1.0f, 0f, 1.0f, 0f);
						// An overdue item never shows the set icon, so it is hidden rather than
						// animated.
						if (!overdue)
							AnimationUtil.animateScaleAlpha(boundHolder.ivSet,
									500, 1.0f, 0f, 1.0f, 0f);
						else
							boundHolder.ivSet.setVisibility(View.GONE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								boundHolder.llIcon.setVisibility(View.GONE);
							}
						}, 500);
					} else {
						// llIcon must be VISIBLE before the icons animate from 0 to 1, or the
						// animation could not be seen.
						boundHolder.llIcon.setVisibility(View.VISIBLE);
						AnimationUtil.animateScaleAlpha(boundHolder.ivCall,
								500, 0f, 1.0f, 0f, 1.0f);
						AnimationUtil.animateScaleAlpha(boundHolder.ivMsg, 500,
								0f, 1.0f, 0f, 1.0f);
						if (!overdue)
							AnimationUtil.animateScaleAlpha(boundHolder.ivSet,
									500, 0f, 1.0f, 0f, 1.0f);
						else
							boundHolder.ivSet.setVisibility(View.GONE);
					}
					break;
				}
			}
		});
		return convertView;
	}

	/**
	 * Reads the id stored under "user_id" in preferences, defaulting to empty. It passes that id,
	 * with the target's uid, nickname and gender, to addOrUpdate and leaves the other arguments
	 * empty.
	 */
	private void saveChatTargetUserInfo(UserEntity userEntity) {
		EALLUserHelper uHelper = EALLUserHelper.getUserHelper(mContext);
		SharePreferenceWrap wrap = new SharePreferenceWrap();
		String me_im = wrap.getString("user_id", "");
		uHelper.addOrUpdate("", userEntity.getUser_uid(),
				userEntity.getNickname(), "", "", "", "",
				userEntity.getGender(), me_im);
	}

	static class ViewHolder {
		@InjectView(R.id.tv_status)
		TextView tvStatus;
		@InjectView(R.id.tv_clock_text)
		TextView tvClockText;
		@InjectView(R.id.tv_customer_name)
		TextView tvCustomerName;
		@InjectView(R.id.tv_customer_gender)
		TextView tvCustomerGender;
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
	 * Joins community, room and hall text, and expected price, with "、" after each of the first
	 * two parts. Example: community A with room_count "3", hall_count "2" and expect_price "150"
	 * gives "A、3室2厅、期望售价150万元". Those three counts must parse as integers, or Integer.parseInt
	 * throws NumberFormatException. A price of 0 or less is left out.
	 */
	private String getHouseInfo(BuyHouseCustomerEntity.ItemEntity.DataEntity dataEntity) {
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(dataEntity.getCommunity())) {
			sb.append(dataEntity.getCommunity() + "、");
		}
		if (!TextUtils.isEmpty(getRoomHallString(
				Integer.parseInt(dataEntity.getRoom_count()),
				Integer.parseInt(dataEntity.getHall_count())))) {
			sb.append(getRoomHallString(
					Integer.parseInt(dataEntity.getRoom_count()),
					Integer.parseInt(dataEntity.getHall_count())) + "、");
		}
		if (Integer.parseInt(dataEntity.getExpect_price()) > 0) {
			sb.append("期望售价" + dataEntity.getExpect_price() + "万元");
		}
		return sb.toString();
	}

	/**
	 * Returns null when room is 0, so the caller's isEmpty check drops the part; otherwise (2, 0)
	 * gives "2室" and (2, 1) gives "2室1厅".
	 */
	private String getRoomHallString(int room, int hall) {
		if (room == 0)
			return null;
		else {
			if (hall == 0)
				return room + "室";
			else

				return room + "室" + hall + "厅";
		}
	}

}
