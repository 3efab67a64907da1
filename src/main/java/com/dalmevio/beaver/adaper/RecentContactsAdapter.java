/*
 * Lists recent chat conversations as rows with an avatar, a shortened nickname, the last message
 * and an unread badge, and turns a tap on a row into sharing one object with that conversation.
 * The object handed to the constructor (a client detail, a house detail or a collection of houses)
 * is formatted into a message body. It is sent as a group message when the conversation name
 * contains "#" and as a direct chat message otherwise. On success it is stored in the local
 * conversation and message tables. The backing list is shared with the caller through
 * getConverList and remove, and confirming the share dialog finishes the hosting activity.
 */
package com.dalmevio.beaver.adaper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.util.EALLIMMessageMaker;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.RecommendCollection;
import com.dalmevio.im.db.EALLGroupHelper;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.im.ui.entity.EALLConversationEntity;
import com.dalmevio.im.utils.EALLMessageMaker;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.GetImage;
import com.dalmevio.im.utils.KFStringUtils;
import com.dalmevio.im.utils.KFTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.holoeverywhere.app.Activity;

public class RecentContactsAdapter extends BaseAdapter {

	/**
	 * Backing list held by reference: getConverList hands out this same list and remove changes
	 * it, so the caller and the adapter see the same rows.
	 */
	private ArrayList<EALLConversationEntity> list = null;
	/**
	 * Held as an Activity rather than a plain Context because the share path calls finish on it
	 * after a confirmed share.
	 */
	private Activity context = null;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * Sender name passed to sendGroup and to addGroupMessage when sharing into a group
	 * conversation.
	 */
	private String me;
	/**
	 * Object to share; only ClientDetail, HouseDetail and RecommendCollection produce a message,
	 * and any other type sends nothing but still finishes the activity once the dialog is
	 * confirmed.
	 */
	private Object obj;

	public ArrayList<EALLConversationEntity> getConverList() {
		return list;
	}

	public RecentContactsAdapter(Activity context,
			ArrayList<EALLConversationEntity> list, Object obj, String me) {
		this.context = context;
		this.list = list;
		this.me = me;
		this.obj = obj;
		this.inflater = LayoutInflater.from(this.context);
		// Shared options for every avatar load: fade in over 1000 ms, cache in memory and on disc,
		// and fall back to the default head when a load fails.
		options = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(1000))
				.cacheInMemory(true).cacheOnDisc(true)
				.showImageOnLoading(R.drawable.eall_message_default_head) //在载入时显示的图片
				.showImageForEmptyUri(R.drawable.eall_message_default_head) //当url为空时显示的图片
				.showImageOnFail(R.drawable.eall_message_default_head) 
				.build();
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
		// The row position doubles as the id.
		return position;
	}

	/**
	 * Removes the first element equal to entity from the shared list; nothing else is updated in
	 * this method.
	 */
	public void remove(EALLConversationEntity entity) {
		list.remove(entity);
	}

	/**
	 * Caches the four row views so that recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		public ImageView icon;
		public TextView unreadCount;
		public TextView recent_msg;
		public TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// holder attached as the tag; otherwise the holder stored by that earlier inflate is
		// reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recent_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.recent_userhead);
			holder.unreadCount = (TextView) convertView
					.findViewById(R.id.recent_new_num);
			holder.name = (TextView) convertView.findViewById(R.id.recent_name);
			holder.recent_msg = (TextView) convertView
					.findViewById(R.id.recent_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EALLConversationEntity entity = list.get(position);
		int type = 0;
		// Cancels any avatar load still pending on this recycled ImageView, so a slow download
		// started for an earlier row cannot overwrite the icon set below.
		ImageLoader.getInstance().cancelDisplayTask(holder.icon);
		// The name picks the avatar in this order: exactly "beaver" gets the notification icon,
		// any "#" a group avatar, no "_" a plain logo, "_newhouse" the new-house logo, and only
		// the remaining names with "_" consult the image field. For example "a#b_c" gets the group
		// avatar because the "#" test comes first.
		if ("beaver".equals(entity.getName())) {
			holder.icon.setImageResource(R.drawable.eall_message_notification);
		} else if (entity.getName().contains("#")) {
			holder.icon.setImageResource(R.drawable.eall_default_group_avatar);
		}
		else if(!entity.getName().contains("_")){
			holder.icon.setImageResource(R.drawable.logo_none);
		}
		else if(entity.getName().contains("_newhouse")){
			holder.icon.setImageResource(R.drawable.logo_newhouse);
		}
		else {
			type = GetImage.getType(entity.getImg());
			// IMAGE_NET and IMAGE_NULL load the URL, IMAGE_DEFAULT_MAN and IMAGE_DEFAULT_WOMAN use
			// fixed avatars. Any other type sets no image in this call.
			if (type == GetImage.IMAGE_NET || type == GetImage.IMAGE_NULL) {
				ImageLoader.getInstance()
						.displayImage(entity.getImg(), holder.icon, options);
			} else if (type == GetImage.IMAGE_DEFAULT_MAN) {
				holder.icon.setImageResource(R.drawable.avatar_m_small);
			} else if (type == GetImage.IMAGE_DEFAULT_WOMAN) {
				holder.icon.setImageResource(R.drawable.avatar_f_small);
			}
		}
		// Nickname is cut to SHORTEN_CONVERSATION_NAME and the last message to
		// SHORTEN_CONVERSATION_CONTENTS by shortenMessage.
		holder.name.setText(KFStringUtils.shortenMessage(entity.getNickname(),
				EALLParameters.SHORTEN_CONVERSATION_NAME));
		holder.recent_msg.setText(KFStringUtils.shortenMessage(entity.getMsg(),
				EALLParameters.SHORTEN_CONVERSATION_CONTENTS));
		// The badge shows only for a positive count; zero or a negative count hides it with GONE
		// so it takes no space in the row.
		if (entity.getCount() > 0) {
			holder.unreadCount.setVisibility(View.VISIBLE);
			holder.unreadCount.setText("" + entity.getCount());
		} else {
			holder.unreadCount.setVisibility(View.GONE);
		}
		
		// A fresh listener is set on each bind, so it captures the entity now shown in this row
		// rather than the one the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a network connection only a toast is shown and no share dialog opens.
				if(!new NetWorkUtil(context).isNetConnected()){
					TipTool.onCreateToastDialog(context, context.getString(R.string.network_error));
				}else{
					new AlertDialog.Builder(context).setMessage(context.getString(R.string.confirm_share)).setPositiveButton(
							context.getString(R.string.share), new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The conversation name is the send target; the same "#" test
									// used for the avatar decides between group and direct sending
									// below.
									String targetName = entity.getName();
									KFMessageHelper mMessageHelper = KFMessageHelper.getMessageHelper(context);
									KFConversationHelper mConversationHelper = KFConversationHelper.getConversationHelper(context);
									EALLUserHelper uHelper = EALLUserHelper.getUserHelper(context);
									EALLGroupHelper gHelper = EALLGroupHelper.getGroupHelper(context);
									String body;
									String msg;
									// Client share: the body text is built by the beaver-side
									// maker, then wrapped together with the sale or rent label,
									// the client id and the client name into the message that is
									// sent.
									if(obj instanceof ClientDetail){
										MobclickAgent.onEvent(context, "CLICK_IM_SEND_CLIENT");
										ClientDetail client = (ClientDetail)obj;
										body = EALLIMMessageMaker.MakeUpClientBodyString(context, client);
										 msg = EALLMessageMaker.MakeUpClientBody(ResourceUtil.formatSalRentString(client.getRental_state()),
												 client.getId(), client.getName(),body);
										
										if(targetName.contains("#")){
											// The conversation update, the stored message and the
											// success tip happen only when sendGroup returns true;
											// on false only the failure tip appears.
											if(KFTools.sendGroup(msg,me, "", "chat",targetName,"","","", context))
											{
												mConversationHelper.addOrUpdate(targetName, gHelper.getGroupShowName(targetName), context.getString(R.string.eall_client), "groupchat", true);
												mMessageHelper.addGroupMessage(targetName,me, msg, 1, 2);
												TipTool.onCreateTip(context, context.getString(R.string.share_succ),TipTool.Status.RIGHT);
											}
											else
											{
												TipTool.onCreateTip(context, context.getString(R.string.share_fail), TipTool.Status.WRONG);
												
											}
										}else{
											// Direct chats go to BEAVER_IM_HOST, the message is
											// stored without a sender, and the conversation title
											// comes from the user helper instead of the group
											// helper.
											if(KFTools.send(msg, targetName, "chat", context, EALLParameters.BEAVER_IM_HOST))
											{
												mConversationHelper.addOrUpdate(targetName, uHelper.getNickname(targetName),context.getString(R.string.eall_client), "chat", true);
										        mMessageHelper.addMessage(targetName, msg, 1, 2);
										        TipTool.onCreateTip(context, context.getString(R.string.share_succ),TipTool.Status.RIGHT);
											}
											else{
												TipTool.onCreateTip(context, context.getString(R.string.share_fail), TipTool.Status.WRONG);
										        
											}
										}
										
									}
									
									
			
									// House share follows the same send and store steps as the
									// client branch, but the conversation is labelled with the
									// house string and the stored message gets 1 instead of 2 as
									// its last argument.
									if(obj instanceof HouseDetail){
										MobclickAgent.onEvent(context, "CLICK_IM_SEND_HOUSE");
										HouseDetail  house = (HouseDetail)obj;
										
										 body = EALLIMMessageMaker.MakeUpHouseBodyString(context, house);
										// The first picture becomes the message image; with no
										// pictures the path stays an empty string.
										int size = house.getPictures().size();
										String imagePath = "";
										if(size>0){
											imagePath = house.getPictures().get(0).getImage();
										}
										msg = EALLMessageMaker.MakeUpHouseBody(ResourceUtil.formatSalRentString(house.getRental_state()),
												 house.getId(), imagePath,body);
										if(targetName.contains("#")){
											if(KFTools.sendGroup(msg,me, "", "chat",targetName,"","","", context))
											{
												mConversationHelper.addOrUpdate(targetName, gHelper.getGroupShowName(targetName),context.getString(R.string.eall_house), "groupchat", true);
												mMessageHelper.addGroupMessage(targetName,me, msg, 1, 1);
												TipTool.onCreateTip(context, context.getString(R.string.share_succ),TipTool.Status.RIGHT);
											}
											else
											{
												TipTool.onCreateTip(context, context.getString(R.string.share_fail), TipTool.Status.WRONG);
												
											}
										}else{
											if(KFTools.send(msg, targetName, "chat", context, EALLParameters.BEAVER_IM_HOST))
											{
												mConversationHelper.addOrUpdate(targetName, uHelper.getNickname(targetName),context.getString(R.string.eall_house), "chat", true);
										        mMessageHelper.addMessage(targetName, msg, 1, 1);
										        TipTool.onCreateTip(context, context.getString(R.string.share_succ),TipTool.Status.RIGHT);
											}
											else{
												TipTool.onCreateTip(context, context.getString(R.string.share_fail), TipTool.Status.WRONG);
										        
											}
										}
									}
									
									
									// A collection sends one message per house in list order, each
									// with its own cover image and its own success or failure tip;
									// an empty collection sends nothing.
									if(obj instanceof RecommendCollection){
										MobclickAgent.onEvent(context, "CLICK_IM_SEND_HOUSE");
										RecommendCollection rCollection = (RecommendCollection)obj;
										ArrayList<HouseEntity> mCollection =  rCollection.getHouseEntities();
										for (int i=0;i<mCollection.size();i++) {
											HouseEntity houseEntity = mCollection.get(i);
											 body = EALLIMMessageMaker.MakeUpHouseBodyString(context, houseEntity);
											String imagePath = houseEntity.getCover();
											msg = EALLMessageMaker.MakeUpHouseBody(ResourceUtil.formatSalRentString(houseEntity.getRentalState()),
													 houseEntity.getId(), imagePath,body);
											if(targetName.contains("#")){
												if(KFTools.sendGroup(msg,me, "", "chat",targetName,"","","", context))
												{
													mConversationHelper.addOrUpdate(targetName, gHelper.getGroupShowName(targetName),context.getString(R.string.eall_house), "groupchat", true);
													mMessageHelper.addGroupMessage(targetName,me, msg, 1, 1);
													TipTool.onCreateTip(context, context.getString(R.string.share_succ),TipTool.Status.RIGHT);
												}
												else
												{
													TipTool.onCreateTip(context, context.getString(R.string.share_fail), TipTool.Status.WRONG);
													
												}
											}else{
												if(KFTools.send(msg, targetName, "chat", context, EALLParameters.BEAVER_IM_HOST))
												{
													mConversationHelper.addOrUpdate(targetName, uHelper.getNickname(targetName),context.getString(R.string.eall_house), "chat", true);
											        mMessageHelper.addMessage(targetName, msg, 1, 1);
											        TipTool.onCreateTip(context, context.getString(R.string.share_succ),TipTool.Status.RIGHT);
												}
												else{
													TipTool.onCreateTip(context, context.getString(R.string.share_fail), TipTool.Status.WRONG);
											        
												}
											}
										}
										
									}
									// Finishes the hosting activity after every confirmed share,
									// whether the sends succeeded or failed.
									context.finish();
								}
			
							}).setNegativeButton(
							context.getString(R.string.message_cancel),
							new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel only closes the dialog; nothing is sent and the
									// activity stays open.
									dialog.dismiss();
								}
			
							}).create().show();
				}
				
			}
		});
		return convertView;
	}

}
