/*
 * Backs a swipeable list of chat conversations. Each row shows an avatar, time, shortened message,
 * nickname and unread badge, and a swipe-revealed label deletes the conversation. Selection lives
 * in itemState, a list of 0/1 flags matched to list by index, which the counting, getIds,
 * removeSelectedItems and getFirstSelectedView methods read. Setting changePosition makes that
 * row's FlipImageView flip with animation on its next bind. getView stores its parent list, and
 * removals reset the adapter on that stored list, so getView must run before removeSelectedItems
 * or getFirstSelectedView.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.ConversationControl;
import com.dalmevio.beaver.fragment.MainMessagePage;
import com.dalmevio.beaver.util.FlipImageView;
import com.dalmevio.beaver.widget.NewSwipeListView;
import com.dalmevio.im.ui.entity.EALLConversationEntity;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.GetImage;
import com.dalmevio.im.utils.KFStringUtils;
import com.dalmevio.im.utils.KFTools;
import com.dalmevio.im.utils.KFUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.holoeverywhere.app.AlertDialog;

public class LvConversationAdapter extends BaseAdapter{

	private Context context;

	private ArrayList<EALLConversationEntity> list;
	/**
	 * Holds one flag per row by position, 1 for checked and 0 otherwise. It must be rebuilt with
	 * setItemState whenever list changes size, or get(position) can go out of range.
	 */
	private ArrayList<Integer> itemState = new ArrayList<Integer>();
	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * Filled by getIds; removeSelectedItems walks this field after calling getIds.
	 */
	private ArrayList<EALLConversationEntity> ids;
	/**
	 * -1 means no row flips; only the row whose position equals this value animates when bound.
	 */
	private int changePosition = -1;
	private boolean actionModeStarted;
	private ConversationControl mControl;
	private MainMessagePage fragment;
	private DisplayImageOptions options;

	public ArrayList<Integer> getItemState() {
		return itemState;
	}

	/**
	 * Taken from the parent passed to getView; null until the first getView call.
	 */
	private NewSwipeListView swipeListView;

	private LayoutInflater inflater;


	public LvConversationAdapter(MainMessagePage fragment, Context context, ArrayList<EALLConversationEntity> list, ConversationControl mControl) {
		this.context= context;
		this.fragment=fragment;
		this.list = list;
		this.mControl = mControl;
		inflater = LayoutInflater.from(context);
		// Fades in with zero duration, caches in memory and on disk, and shows the default head
		// while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
						.displayer(new FadeInBitmapDisplayer(0))
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.showImageOnLoading(R.drawable.eall_message_default_head)
						.showImageForEmptyUri(R.drawable.eall_message_default_head)
						.showImageOnFail(R.drawable.eall_message_default_head)
						.build();

		// One 0 per conversation, so every row starts unchecked.
		for (int i = 0; i < list.size(); i++) {
			itemState.add(0);
		}
		Log.d("size-after", itemState.size() + "");
	}

	public ArrayList<EALLConversationEntity> getConverList(){
		return list;
	}
	public void setChangePosition(int position) {
		changePosition = position;
	}
	/**
	 * Replaces the flags with a new all-zero list sized to the current list, clearing the
	 * selection.
	 */
	public void setItemState(){
		itemState = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			itemState.add(0);
		}
	}
	public int getCheckItemStateCount(){
		int checkedCount = 0;
		for (int i = 0; i < itemState.size(); i++) {
			if (itemState.get(i)==1) {
				checkedCount++;
			}
		}
		return checkedCount;
	}
	/**
	 * Returns the checked entities, not ids, in list order: flags [0,1,1] give list.get(1) and
	 * list.get(2).
	 */
	public ArrayList<EALLConversationEntity> getIds(){
		ids = new ArrayList<EALLConversationEntity>();
		for (int i = 0;i < itemState.size();i++) {
			if (itemState.get(i)==1) {
				ids.add(list.get(i));
			}
		}
		return ids;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EALLConversationEntity getItem(int position) {
		return list.get(position);
	}

	/**
	 * Entities are removed by object, not index, so earlier removals do not shift later ones. Each
	 * is deleted through the control by its name before leaving the list.
	 */
	public void removeSelectedItems(){
		int size = getIds().size();
		for (int i = 0;i < size;i++) {
			EALLConversationEntity conversation = ids.get(i);
			String id = conversation.getName();
			mControl.removeConversation(context, id);
			list.remove(conversation);
		}
		swipeListView.setAdapter(this);
	}

	public void uncheckAll(){
		for (int i = 0; i < itemState.size(); i++) {
			itemState.set(i, 0);
		}
	}
	/**
	 * Returns 0 when no row is checked, the same value as for a checked first row.
	 */
	public int getFirstCheckId(){
		for (int i = 0; i < itemState.size(); i++) {
			if (itemState.get(i)==1) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateBackground(int position,View view){
		int backgroundRes;
		if(itemState.get(position) == 1){
			backgroundRes = R.drawable.list_item_sel;
		}else{
			backgroundRes = R.drawable.list_item_nor;
		}
		view.setBackgroundDrawable(context.getResources().getDrawable(backgroundRes));
	}

	public void remove(EALLConversationEntity conversation){
		list.remove(conversation);
	}

	/**
	 * Builds a new view for the first checked row by calling getView with no convertView and
	 * returns its holder; that view is not the one on screen.
	 */
	public ViewHolder getFirstSelectedView(){
		for (int i = 0; i < itemState.size(); i++) {
			if (itemState.get(i)==1) {
				return (ViewHolder) getView(i, null, swipeListView).getTag();
			}
		}
		return null;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The parent must be a NewSwipeListView; delete handlers and removeSelectedItems reuse
		// this reference.
		swipeListView = (NewSwipeListView) parent;
		final EALLConversationEntity entity = list.get(position);
		// For "c" names and names containing "_" but not "_newhouse", userType IMAGE_NET or
		// IMAGE_NULL loads entity.getImg() through ImageLoader with a logo_none placeholder.
		// IMAGE_DEFAULT_MAN and IMAGE_DEFAULT_WOMAN use fixed small avatars.
		int userType = GetImage.getType(entity.getImg());
		// A recycled view already carries its ViewHolder in its tag, so lookups happen only on
		// inflation.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.history_list_item, null);
			holder = new ViewHolder();
			holder.icon = (FlipImageView) convertView.findViewById(R.id.recent_userhead);
			holder.name = (TextView) convertView.findViewById(R.id.recent_name);
			holder.date = (TextView) convertView.findViewById(R.id.recent_time);
			holder.msg = (TextView) convertView.findViewById(R.id.recent_msg);
			holder.count = (TextView) convertView.findViewById(R.id.recent_new_num);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_realdel);
			holder.frontLayout = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.backLayout = (RelativeLayout) convertView.findViewById(R.id.item_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder holder1 = holder;
		// Returning false leaves the touch unconsumed, so the list still receives it for clicks
		// and swipes.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				holder1.frontLayout.setBackgroundResource(R.drawable.contact_listitem);
				return false;
			}
		});

		// A checked row (1) always ends on the gray check image. When the row also matches
		// changePosition, both flip faces are set first and toggled with animation.
		int state = itemState.get(position);
		if(state==1){
			if(changePosition==position){
				holder.icon.setFlippedToDrawable(context.getResources().getDrawable(R.drawable.eall_message_checkgray));
				if ("fumeilai".equals(entity.getName())) {
					holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.eall_message_notification));
				}
				//description: 判断出一条带# 字符的就是群聊
				else if (entity.getName().contains("#")) {
					holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.eall_default_group_avatar));
				} else if (entity.getName().startsWith("c")) {
					if(userType==GetImage.IMAGE_NET||userType==GetImage.IMAGE_NULL){
						ImageLoader.getInstance().displayImage(entity.getImg(), holder.icon, options );
						holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.logo_none));
					}else if(userType == GetImage.IMAGE_DEFAULT_MAN){
						holder.icon.setFlippedToDrawable(context.getResources().getDrawable(R.drawable.avatar_m_small));
					}else if(userType == GetImage.IMAGE_DEFAULT_WOMAN){
						holder.icon.setFlippedToDrawable(context.getResources().getDrawable(R.drawable.avatar_f_small));
					}
				} else {
					// Names without "_" get the default logo, names containing "_newhouse" get
					// that logo, and other "_" names fall back to the image type.
					if (!entity.getName().contains("_")) {
						holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.logo_none));
					} else if (entity.getName().contains("_newhouse")) {
						holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.logo_newhouse));
					} else {
						if(userType==GetImage.IMAGE_NET||userType==GetImage.IMAGE_NULL){
							ImageLoader.getInstance().displayImage(entity.getImg(), holder.icon, options );
							holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.logo_none));
						}else if(userType == GetImage.IMAGE_DEFAULT_MAN){
							holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.avatar_m_small));
						}else if(userType == GetImage.IMAGE_DEFAULT_WOMAN){
							holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.avatar_f_small));
						}
					}
				}
				holder.icon.setAnimated(true);
				holder.icon.toggleFlip();
			}
			holder.icon.setImageResource(R.drawable.eall_message_checkgray);
		} else {
			if (changePosition==position) {
				if ("fumeilai".equals(entity.getName())) {
					holder.icon.setFlippedToDrawable(context.getResources().getDrawable(
							R.drawable.eall_message_notification));
				} else if (entity.getName().startsWith("c")) {
					if(userType==GetImage.IMAGE_NET||userType==GetImage.IMAGE_NULL){
						ImageLoader.getInstance().displayImage(entity.getImg(), holder.icon, options );
						holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.logo_none));
					}else if(userType == GetImage.IMAGE_DEFAULT_MAN){
						holder.icon.setFlippedToDrawable(context.getResources().getDrawable(R.drawable.avatar_m_small));
					}else if(userType == GetImage.IMAGE_DEFAULT_WOMAN){
						holder.icon.setFlippedToDrawable(context.getResources().getDrawable(R.drawable.avatar_f_small));
					}
				} else if(entity.getName().contains("#")){
					holder.icon.setFlippedToDrawable(context.getResources().getDrawable(R.drawable.eall_default_group_avatar));
				} else {
					if (!entity.getName().contains("_")) {
						holder.icon.setFlippedToDrawable(context.getResources().getDrawable(R.drawable.logo_none));
					} else if (entity.getName().contains("_newhouse")) {
						holder.icon.setFlippedToDrawable(context.getResources().getDrawable(R.drawable.logo_newhouse));
					} else {
						if(userType==GetImage.IMAGE_NET||userType==GetImage.IMAGE_NULL){
							ImageLoader.getInstance().displayImage(entity.getImg(), holder.icon, options );
							holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.logo_none));
						}else if(userType == GetImage.IMAGE_DEFAULT_MAN){
							holder.icon.setFlippedToDrawable(context.getResources().getDrawable(R.drawable.avatar_m_small));
						}else if(userType == GetImage.IMAGE_DEFAULT_WOMAN){
							holder.icon.setFlippedToDrawable(context.getResources().getDrawable(R.drawable.avatar_f_small));
						}
					}
				}

				holder.icon.setAnimated(true);
				holder.icon.toggleFlip();
			}
			// The resting icon for an unchecked row is chosen in the order literal name, "#",
			// leading "c", then the "_" rules.
			if ("fumeilai".equals(entity.getName())) {
				holder.icon.setImageResource(R.drawable.eall_message_notification);
			} else if (entity.getName().contains("#")) {
				holder.icon.setImageResource(R.drawable.eall_default_group_avatar);
			} else if (entity.getName().startsWith("c")) {
				if(userType==GetImage.IMAGE_NET||userType==GetImage.IMAGE_NULL){
					ImageLoader.getInstance().displayImage(entity.getImg(), holder.icon, options );
					holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.logo_none));
				}else if(userType == GetImage.IMAGE_DEFAULT_MAN){
					holder.icon.setImageResource(R.drawable.avatar_m_small);
				}else if(userType == GetImage.IMAGE_DEFAULT_WOMAN){
					holder.icon.setImageResource(R.drawable.avatar_f_small);
				}
			} else {
				if (!entity.getName().contains("_")) {
					holder.icon.setImageResource(R.drawable.logo_none);
				} else if (entity.getName().contains("_newhouse")) {
					holder.icon.setImageResource(R.drawable.logo_newhouse);
				} else {
					if(userType==GetImage.IMAGE_NET||userType==GetImage.IMAGE_NULL){
						ImageLoader.getInstance().displayImage(entity.getImg(), holder.icon, options );
						holder.icon.setDrawable(context.getResources().getDrawable(R.drawable.logo_none));
					}else if(userType == GetImage.IMAGE_DEFAULT_MAN){
						holder.icon.setImageResource(R.drawable.avatar_m_small);
					}else if(userType == GetImage.IMAGE_DEFAULT_WOMAN){
						holder.icon.setImageResource(R.drawable.avatar_f_small);
					}
				}
			}
		}
		// Keeps the avatar from handling taps itself.
		holder.icon.setClickable(false);
		holder.date.setText(KFUtils.friendly_time(entity.getTime(), context));
		// The message is cut to SHORTEN_CONVERSATION_CONTENTS and the nickname to
		// SHORTEN_CONVERSATION_NAME by shortenMessage.
		holder.msg.setText(KFStringUtils.shortenMessage(entity.getMsg(), EALLParameters.SHORTEN_CONVERSATION_CONTENTS));
		holder.name.setText(KFStringUtils.shortenMessage(entity.getNickname(), EALLParameters.SHORTEN_CONVERSATION_NAME));

		// The listener is reset on every bind and captures this row's entity, so a recycled view
		// deletes the conversation it currently shows.
		holder.tvDelete.setTag(position);
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unsaved group asks for confirmation first; only the confirm button removes
				// it.
				if(hasUnsavedGroup(entity)){
					LayoutInflater inflater = LayoutInflater.from(context);
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					View dialog = inflater.inflate(R.layout.warning_dialog, null);
					final RelativeLayout cancelRL=(RelativeLayout)dialog.findViewById(R.id.cancel_rl);
					final RelativeLayout comfirmRL=(RelativeLayout)dialog.findViewById(R.id.confirm_rl);
					TextView tvTitle = (TextView)dialog.findViewById(R.id.dialog_title);
					TextView tvMessage = (TextView)dialog.findViewById(R.id.warning_words);
					TextView tvConfirm = (TextView)dialog.findViewById(R.id.confirm);
					tvTitle.setText(context.getString(R.string.delete_conversation));
					// Builds the warning from the nickname cut to 10, quoted, followed by a
					// literal suffix and the string resource.
					tvMessage.setText("\"" + KFStringUtils.shortenMessage(entity.getNickname(), 10) + "\"群" + context.getString(R.string.contain_unsaved_group));
					tvConfirm.setText(context.getString(R.string.confirm_delete));
					builder.setView(dialog).create();
					final AlertDialog dlg=builder.show();
					cancelRL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dlg.dismiss();
						}
					});
					comfirmRL.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// In this path the event is logged only when the user confirms; the
							// direct path logs it at once.
							MobclickAgent.onEvent(context, "CLICK_IM_CONVERSATION_DELETE");

							dlg.dismiss();
							String id = entity.getName();
							mControl.removeConversation(context, id);
							list.remove(entity);
							swipeListView.setAdapter(LvConversationAdapter.this);
							if(list.size()==0){
								fragment.setNoDataLayout(View.VISIBLE);
							}
						}
					});
					// Rebinds the rows while the dialog is open; the entity stays in list until
					// confirm.
					swipeListView.setAdapter(LvConversationAdapter.this);
				}else{
					MobclickAgent.onEvent(context, "CLICK_IM_CONVERSATION_DELETE");

					String id = entity.getName();
					mControl.removeConversation(context, id);
					list.remove(entity);
					swipeListView.setAdapter(LvConversationAdapter.this);
				}
				// In the dialog path this runs before the user answers, so the confirm handler
				// repeats the check after removing.
				if(list.size()==0){
					fragment.setNoDataLayout(View.VISIBLE);
				}
			}
		});
		// A positive unread count shows the white badge; INVISIBLE hides it but keeps its layout
		// space.
		if (entity.getCount() > 0) {
			holder.count.setText(entity.getCount() + "");
			holder.count.setTextColor(Color.WHITE);
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.INVISIBLE);
		}
		// Paints the front layout as selected or normal from this row's flag, overriding the touch
		// listener's background on each bind.
		updateBackground(position, holder.frontLayout);
		views.add(convertView);

		return convertView;
	}
	public int getCheckedItemCount(){
		int checkedCount = 0;
		for (int i : itemState){
			if (i == 1) {
				checkedCount++;
			}
		}
		return checkedCount;
	}

	/**
	 * True when at least one row is checked, independent of the actionModeStarted flag.
	 */
	public boolean checkActionModeState(){
		return getCheckedItemCount()>0;
	}

	public void setActionModeState(boolean flag){
		actionModeStarted = flag;
	}

	public boolean isActionModeStart(){
		return actionModeStarted;
	}
	/**
	 * True only for a group-chat type whose saved value is 0; comparing from the constant side
	 * means a null type gives false.
	 */
	public boolean hasUnsavedGroup(EALLConversationEntity entity){
		boolean flag = false;
		if(KFTools.GROUP_CHAT_TYPE.equals(entity.getType()) && entity.getSaved() == 0){
			flag = true;
		}
		return flag;
	}

	/**
	 * Child views cached in each row's tag; inner class, so it holds a reference to the adapter.
	 */
	public class ViewHolder {
		public FlipImageView icon;
		public TextView name, msg, date, count;
		public TextView tvDelete;
		public RelativeLayout frontLayout;
		public RelativeLayout backLayout;
	}

}
