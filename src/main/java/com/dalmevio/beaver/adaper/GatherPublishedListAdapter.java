/*
 * Shows a list of published listings, one row per GatherPublishEntity, and turns taps on each
 * row's status icon into LaunchControlListener callbacks. getView recycles rows through a ViewHold
 * kept as the view tag and stores the row position on the icon so onClick can find the entity
 * again. Tapping a successful row marks it refreshing locally before calling launch; tapping any
 * other visible icon opens an OptionalDialog offering republish or delete. The caller reports
 * outcomes through changeItem and remove, must set the listener before any tap, and must pass a
 * ToolGatherPubishRecordActivity as the context for the dialog.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.ToolGatherPubishRecordActivity;
import com.dalmevio.beaver.entity.GatherPublishEntity;
import com.dalmevio.beaver.util.OptionalDialog;
import com.dalmevio.beaver.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Calendar;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;

public class GatherPublishedListAdapter extends BaseListAdapter<GatherPublishEntity> implements View.OnClickListener{

	/**
	 * Status codes compared as strings; failure is detected by a leading "-", so any negative code
	 * shows as failed, not just "-1".
	 */
	public static final String STATUS_REFRESHING  = "0";//轮询中
	public static final String STATUS_SUCCESS = "1"; //成功  重刷
	public static final String STATUS_FAILED = "-1";//失败
	
	private Context ctx;
	
	/**
	 * onClick calls this without a null check, so it has to be set before the first icon tap.
	 */
	private LaunchControlListener launchControlListener;
	
	public void setLaunchControlListener(
			LaunchControlListener launchControlListener) {
		this.launchControlListener = launchControlListener;
	}

	private OptionalDialog dialog;
	
	private DisplayImageOptions options;
	
	public GatherPublishedListAdapter(Context ctx){
		super(ctx);
		this.ctx = ctx;
		
		// Images fade in over 200 ms, are cached in memory and on disk, and fall back to
		// default_img while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
		.displayer(new FadeInBitmapDisplayer(200))
		.cacheInMemory(true).cacheOnDisc(true)
		.showImageOnLoading(R.drawable.default_img)
		.showImageForEmptyUri(R.drawable.default_img)
		.showImageOnFail(R.drawable.default_img)
		.build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold vh = null;
		// Lookups run once per inflated row; one click listener is attached because this adapter
		// handles every row's icon.
		if(convertView == null){
			vh = new ViewHold();
			convertView = LayoutInflater.inflate(parent.getContext(),R.layout.item_gather_published);
			
			vh.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			vh.ivImage = (ImageView) convertView.findViewById(R.id.home_img);
			vh.rl_status = (RelativeLayout) convertView.findViewById(R.id.rl_status);
			vh.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			vh.progress = (ProgressBar) convertView.findViewById(R.id.progress);
			vh.tv_portName = (TextView) convertView.findViewById(R.id.tv_portName);
			vh.tv_community = (TextView) convertView.findViewById(R.id.tv_community);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tvError = (TextView) convertView.findViewById(R.id.tv_error);
			
			vh.iv_status.setOnClickListener(this);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHold) convertView.getTag();
		}
		GatherPublishEntity item = getItem(position);
		vh.tv_portName.setText(item.getPort_name());
		// An order_time of "0" means no booking, so the relative time from update_time is shown;
		// both fields are in seconds and are multiplied by 1000 for milliseconds.
		if("0".equals(item.getOrder_time())){
			vh.tv_time.setTextColor(Color.parseColor("#B7B7B8"));
			vh.tv_time.setText(StringUtils.friendly_time(""+Long.valueOf(item.getUpdate_time())*1000,ctx));
		}else{
			vh.tv_time.setTextColor(Color.parseColor("#FDA837"));
			Calendar mycalendar=Calendar.getInstance();
			// A booked time is written as month, day and hour:minute; the month gets +1 because
			// Calendar months start at 0, and minute 0 is written "00".
			mycalendar.setTimeInMillis(Long.valueOf(item.getOrder_time())*1000);
			vh.tv_time.setText(String.format(ctx.getString(R.string.booked_date), 
					mycalendar.get(Calendar.MONTH)+1+"月"+mycalendar.get(Calendar.DAY_OF_MONTH)+"日"+mycalendar.get(Calendar.HOUR_OF_DAY)+":"+(mycalendar.get(Calendar.MINUTE)==0?"00":mycalendar.get(Calendar.MINUTE))));
		}
		// Failed rows show the port's error text, or a generic failure message when error_info is
		// null or empty.
		if(item.getStatus().startsWith("-")){
			vh.tvError.setVisibility(View.VISIBLE);
			if(item.getError_info() == null || "".equals(item.getError_info())){
				vh.tvError.setText("发布失败");
			}else{
				vh.tvError.setText("端口反馈："+item.getError_info());
			}
		}else{
			vh.tvError.setVisibility(View.GONE);
		}
		
		// Neither "1" nor a negative status (for example "0") hides the icon but keeps its space
		// and replaces the time text set above with a refreshing message, so this block must run
		// after the time block.
		if(STATUS_SUCCESS.equals(item.getStatus())){
			vh.iv_status.setVisibility(View.VISIBLE);
			vh.iv_status.setImageResource(R.drawable.refresh_icon_2);
			
		}else if(item.getStatus().startsWith("-")){
			vh.iv_status.setVisibility(View.VISIBLE);
			vh.iv_status.setImageResource(R.drawable.warning_icon_2);
		}else{
			vh.iv_status.setVisibility(View.INVISIBLE);
			vh.tv_time.setText("正在刷新中...");
			vh.tv_time.setTextColor(Color.parseColor("#B7B7B8"));
			
		}
		// Rewritten on every bind because a recycled view can move to a different position.
		vh.iv_status.setTag(position);
		
		vh.tv_title.setText(item.getHouse().getTitle());
		vh.tv_community.setText(item.getHouse().getCommunity());
		vh.tv_price.setText(StringUtils.getPriceFormat(item.getType(), item.getHouse().getTotal_price()));
		vh.tv_area.setText(StringUtils.getAreaFormat(ctx, item.getHouse().getArea()));
		ImageLoader.getInstance().displayImage(item.getHouse().getCover(), vh.ivImage,options);
		
		return convertView;
	}


	
	@Override
	public void onClick(View v) { //refresh
		final int position = (Integer) v.getTag();
		final GatherPublishEntity entity =getItem(position) ;
		if (v.getId() == R.id.iv_status) {
			// Setting refreshing and redrawing before launch hides the icon at once, so the row
			// cannot be tapped again while its refresh runs.
			if (STATUS_SUCCESS.equals(entity.getStatus())) {
				entity.setStatus(STATUS_REFRESHING);
				notifyDataSetChanged();
				launchControlListener.launch(entity.getType(), entity.getId(),
						position);
			} else {
				dialog = new OptionalDialog(
						(ToolGatherPubishRecordActivity) ctx,
						new OptionalDialog.OptionalBtnClickListener() {
							@Override
							public void onOptionalBtnClick(View v) {
								// The button tags match the ids given to addButton below: 0
								// republishes after editing, 1 deletes.
								int tag = (Integer) v.getTag();
								switch (tag) {
								case 0:// 修改重刷
									launchControlListener.repubish(
											entity.getType(), entity.getId());
									break;
								case 1:// 删除
									launchControlListener.deleteHouse(entity
											.getId());
									break;
								default:
									break;
								}
							}
						});
				dialog.setTitle(entity.getError_info())
						.addButton("修改后重新发布", 0).addButton("删除", 1).show();
			}
		}
	}
	
	/**
	 * Removes the first entity whose id matches; the break is required because continuing the
	 * for-each after removing would throw ConcurrentModificationException. It does not call
	 * notifyDataSetChanged, so the caller must.
	 */
	public void remove(String id){
		for(GatherPublishEntity entity:getDate()){
			if(id.equals(entity.getId())){
				getDate().remove(entity);
				break;
			}
		}
	}

	/**
	 * Sets a row's status and redraws it, for example back to "1" or to a negative code once a
	 * refresh finishes.
	 */
	public void changeItem(int position,String state){
		getItem(position).setStatus(state);
		notifyDataSetChanged();
	}
	
	public class ViewHold{
		TextView tv_title;
		ImageView iv_status;
		TextView tv_area;
		TextView tv_community;
		TextView tv_price;
		ImageView ivImage;
		TextView tv_portName;
		TextView tv_time;
		ProgressBar progress;
		RelativeLayout rl_status;
		TextView tvError;
	}
	
	
	public static interface LaunchControlListener{
		/**
		 * launch receives the row position, the same index changeItem takes.
		 */
		public void launch(String type,String id,int position);
		public void repubish(String type,String id);
		public void deleteHouse(String num);
	}


	
}
