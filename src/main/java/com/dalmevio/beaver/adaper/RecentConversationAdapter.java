/*
 * Shows recent conversations as rows with an avatar and a nickname shortened with a limit of 8,
 * and lets a tap share one client with the chosen conversation. The client detail given to the
 * constructor is turned into a comma-separated summary and wrapped into a client message. That
 * message is sent as a group message when the conversation name contains "#" and as a direct chat
 * message otherwise. The send result is not checked here, and this adapter stores nothing locally
 * and shows no tip after sending.
 */
package com.dalmevio.beaver.adaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.im.ui.entity.EALLConversationEntity;
import com.dalmevio.im.utils.CircleImageView;
import com.dalmevio.im.utils.EALLMessageMaker;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.GetImage;
import com.dalmevio.im.utils.KFStringUtils;
import com.dalmevio.im.utils.KFTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class RecentConversationAdapter extends BaseAdapter {

	private ArrayList<EALLConversationEntity> list = null;
	private Context context = null;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * Client to share; every confirmed tap formats this same object, whichever row was tapped.
	 */
	private ClientDetail detail;
	/**
	 * Sender name passed to sendGroup for group targets.
	 */
	private String me;

	public ArrayList<EALLConversationEntity> getConverList() {
		return list;
	}

	public RecentConversationAdapter(Context context,
			ArrayList<EALLConversationEntity> list,ClientDetail detail,String me) {
		this.context = context;
		this.list = list;
		this.detail = detail;
		this.me = me;
		this.inflater = LayoutInflater.from(this.context);
		options = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(1000))
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.eall_message_default_head) // 在载入时显示的图片
				.showImageForEmptyUri(R.drawable.eall_message_default_head) // 当url为空时显示的图片
				.showImageOnFail(R.drawable.eall_message_default_head).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void remove(EALLConversationEntity entity) {
		list.remove(entity);
	}

	/**
	 * Holds only the avatar and the name; this adapter binds no unread count or message text.
	 */
	static class ViewHolder {
		public CircleImageView icon;
		public TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recent_list_item, null);
			holder = new ViewHolder();
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.recent_userhead);
			holder.name = (TextView) convertView.findViewById(R.id.recent_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EALLConversationEntity entity = list.get(position);
		int type = 0;
		// Avatar choice by name: exactly "fumeilai" gets the notification icon, any "#" the group
		// avatar, a name with no "_" a plain logo, and otherwise the image field decides through
		// GetImage.
		if ("fumeilai".equals(entity.getName())) {
			holder.icon.setImageResource(R.drawable.eall_message_notification);
		} else if (entity.getName().contains("#")) {
			holder.icon.setImageResource(R.drawable.eall_default_group_avatar);
		}
		else if(!entity.getName().contains("_")){
			holder.icon.setImageResource(R.drawable.logo_none);
		}
		else {
			type = GetImage.getType(entity.getImg());
			if (type == GetImage.IMAGE_NET || type == GetImage.IMAGE_NULL) {
				ImageLoader.getInstance()
						.displayImage(entity.getImg(), holder.icon, options);
			} else if (type == GetImage.IMAGE_DEFAULT_MAN) {
				holder.icon.setImageResource(R.drawable.avatar_m_small);
			} else if (type == GetImage.IMAGE_DEFAULT_WOMAN) {
				holder.icon.setImageResource(R.drawable.avatar_f_small);
			}
		}
		holder.name.setText(KFStringUtils.shortenMessage(entity.getNickname(),
				8));
		// The dialog opens without a network check; Cancel passes a null listener, so that button
		// only dismisses the dialog.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setMessage(context.getString(R.string.confirm_share)).setPositiveButton(
						context.getString(R.string.share), new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String targetName = entity.getName();
		
								String body;
								String SEPERATOR = ",";
								StringBuffer sb = new StringBuffer();
								// Builds the summary in this order: name, then the sale word when
								// rental_state is 1 or the rent word otherwise, each district
								// followed by a comma, the pay word, the price range, urgency, the
								// full-payment flag and the note. For example, districts [A, B]
								// give "A,B," just before the pay word.
								sb.append(detail.getName() + SEPERATOR);
								
								sb.append(detail.getRental_state()==1 ? context.getString(R.string.sale_word):context.getString(R.string.rent_word));
								
								int size = detail.getDistricts().size();
								for(int i = 0;i<size;i++){
									sb.append(detail.getDistricts().get(i));
									sb.append(SEPERATOR);
								}
								sb.append(context.getString(R.string.canpay_word));
								// Reads the first two price-range entries as low and high, so the
								// range needs at least two elements; with 100 and 200 this appends
								// "100-200", then the unit string and a comma.
								sb.append(detail.getPrice_range().get(0)+"-"+detail.getPrice_range().get(1)
										+context.getString(R.string.calculator_unit_yuan)+SEPERATOR);
								sb.append((detail.isUrgent()?context.getString(R.string.urgent):context.getString(R.string.noturgent))+SEPERATOR);
								sb.append((detail.isFull_paid()?context.getString(R.string.quankuan):context.getString(R.string.notquankuan))+SEPERATOR);
								sb.append(detail.getNote());
								body = sb.toString();
								String msg = EALLMessageMaker.MakeUpClientBody(ResourceUtil.formatSalRentString(detail.getRental_state()),
										detail.getId(), detail.getName(),body);
								// Group targets are recognised by "#" in the name, the same rule
								// as the group avatar above; the results of both send calls are
								// discarded.
								if(targetName.contains("#")){
									KFTools.sendGroup(msg, me, "", "chat", targetName, "", "", "", context);
									
								}else{
									KFTools.send(msg, targetName, "chat", context,
											EALLParameters.BEAVER_IM_HOST);
								}
							}
		
						}).setNegativeButton(
						context.getString(R.string.message_cancel),
						null).create().show();
				
			}
		});
		return convertView;
	}

}
