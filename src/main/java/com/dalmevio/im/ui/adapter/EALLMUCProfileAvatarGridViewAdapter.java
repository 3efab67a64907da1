/*
 * Group profile member grid: one avatar cell per member, then an add cell at index memberCount,
 * then, when group_id contains me, a cell that toggles delete mode. Each UserEntity carries a
 * cross flag. The toggle cell sets or clears it on every member, and a member whose flag is 1
 * shows a remove icon. Tapping that icon drops the member from the list, updates the title and
 * sends a delmember group message through KFTools. currMembers, a comma-joined list of member
 * names, is passed to EALLPickMemberActivity by the add cell. Every call to getView inflates a new
 * view and does not reuse convertView.
 */
package com.dalmevio.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.ContactProfileActivity;
import com.dalmevio.im.db.EALLGroupHelper;
import com.dalmevio.im.service.KFMainService;
import com.dalmevio.im.ui.activity.EALLMUCProfileActivity;
import com.dalmevio.im.ui.activity.EALLPickMemberActivity;
import com.dalmevio.im.ui.entity.UserEntity;
import com.dalmevio.im.utils.GetImage;
import com.dalmevio.im.utils.KFStringUtils;
import com.dalmevio.im.utils.KFTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.holoeverywhere.widget.TextView;

/**
 * 群资料页成员头像网格适配器
 * 
 */
public class EALLMUCProfileAvatarGridViewAdapter extends BaseAdapter {
	private List<UserEntity> uEntities;
	private LayoutInflater mInflater;
	// 图片下载配置
	private DisplayImageOptions options;
	private Context mCtx;
	private String imagePath = "";
	/**
	 * Cached size of uEntities; getCount and getView rely on it, so it must be refreshed through
	 * setList whenever the list changes.
	 */
	private int memberCount = 0;
	/**
	 * Comma-joined member names, e.g. names a, b, c give "a,b,c"; an empty list gives "".
	 */
	private String currMembers;
	public String me;
	public String target_id;
	public int position;
    public EALLMUCProfileActivity pActivity;
    public String group_id;

	public EALLMUCProfileAvatarGridViewAdapter(Context context,String me,
			String group_id,List<UserEntity> uEntities,EALLMUCProfileActivity pActivity) {
		this.uEntities = uEntities;
		this.me = me;
		this.group_id = group_id;
		this.pActivity = pActivity;
		mInflater = LayoutInflater.from(context);
		memberCount = uEntities.size();
		currMembers = "";
		for (int i=0;i<memberCount;i++) {
			currMembers = currMembers +"," +uEntities.get(i).getName();
		}
		// Strips the leading comma the loop adds before every name; the guard skips it when the
		// string is empty.
		if (memberCount>0)
			currMembers = currMembers.substring(1);
		mCtx = context;
		options = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(1000)).cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.eall_message_default_head) // resource
																		  // or
																		  // drawable
				.showImageForEmptyUri(R.drawable.eall_message_default_head) // resource
																		    // or
																		    // drawable
				.showImageOnFail(R.drawable.eall_message_default_head) // resource
																	   // or
																	   // drawable
				.build();
	}
	
	/**
	 * Recomputes memberCount and currMembers by putting commas between names rather than stripping
	 * a leading one, which gives the same string; it does not refresh the grid itself.
	 */
	public void setList(List<UserEntity> uEntities) {
		this.uEntities = uEntities;
		memberCount = uEntities.size();
		currMembers = "";
		for (int i=0;i<memberCount;i++) {
			currMembers = currMembers + uEntities.get(i).getName();
			if (i!=memberCount-1)
				currMembers = currMembers +",";
		}
	}

	@Override
	public int getCount() {
		
		// Substring test, not equality; with 5 members it yields 7 cells when group_id contains me
		// and 6 otherwise.
		if(group_id.contains(me))
			return memberCount+2;
		else
			return memberCount+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the member.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
       UserEntity uEntity;
       
       if(position<memberCount)
       {
    	   uEntity = uEntities.get(position);
    	   
       // The first member's flag is forced to 0 on every draw, so it never shows a remove icon,
       // even after delete mode is switched on.
       if(position==0)
       {
    	   uEntity.setCross(0);
       }
		convertView = mInflater.inflate(R.layout.appkefu_activity_muc_profile_item,
				null);
		ImageView avatar_head = (ImageView) convertView
				.findViewById(R.id.avatar_head);
		
        TextView mucProfileTextView = (TextView) convertView.findViewById(R.id.profile_username);
        ImageView mucProfileImageView = (ImageView) convertView.findViewById(R.id.cross);
        
		imagePath = uEntity.getImg();
		int type =GetImage.getType(imagePath);
		// IMAGE_NET and IMAGE_NULL load imagePath through ImageLoader, and IMAGE_DEFAULT_MAN and
		// IMAGE_DEFAULT_WOMAN use fixed drawables. Any other value keeps the layout's default image.
		if(type==GetImage.IMAGE_NET||type==GetImage.IMAGE_NULL)
		{
			ImageLoader.getInstance().displayImage(imagePath, avatar_head, options);
			
		}
		else if(type==GetImage.IMAGE_DEFAULT_MAN)
		{
			avatar_head.setImageResource(R.drawable.avatar_m_small);
		}
		else if(type==GetImage.IMAGE_DEFAULT_WOMAN)
		{
			avatar_head.setImageResource(R.drawable.avatar_f_small);
		}
		// The tag carries the member so the click handler opens the profile of the avatar that was
		// tapped.
		avatar_head.setTag(uEntity);
		
		avatar_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserEntity uEntity = (UserEntity) v.getTag();
				Intent intent = new Intent(mCtx,
						ContactProfileActivity.class);
				intent.putExtra(
						"user_id",
						uEntity.getName());
				mCtx.startActivity(intent);

			}
		});
		
		mucProfileTextView.setText(KFStringUtils.shortenMessage(uEntity.getNickname(),4));
			mucProfileTextView.setVisibility(View.VISIBLE);
		
		if(uEntity.getCross()==1)
		{
			mucProfileImageView.setVisibility(View.VISIBLE);
			mucProfileImageView.setTag(uEntity);
			mucProfileImageView.setOnClickListener(new View.OnClickListener(){


				@Override
				public void onClick(View arg0) {
					UserEntity thisEntity = (UserEntity) arg0.getTag();
					String username=thisEntity.getName();
					// A user cannot remove themselves; only a toast is shown and the grid is not
					// refreshed.
					if(me.equals(username)){
						KFMainService.displayToast("您不能移除自己",null, false);
					}
					else{
					
					// Removal happens only if the group database still lists the member; otherwise
					// only a toast is shown. In both cases the grid is refreshed afterwards.
					if (EALLGroupHelper.getGroupHelper(mCtx).memberExisted(group_id, username))
					{
						MobclickAgent.onEvent(mCtx,"CLICK_IM_CONVERSATION_INFO_REMOVE_MEMBER");
						uEntities.remove(thisEntity);
						// Recomputes memberCount from the shortened list so the cell count and the
						// add-cell index shift down by one.
						setList(uEntities);
						Log.d("count", uEntities.size()+"");
						pActivity.runOnUiThread(new Runnable(){
							public void run()
							{
								pActivity.getSupportActionBar().setTitle("群("+uEntities.size()+"人)");
							}
						});
						KFTools.sendGroup("", me, "", "chat", group_id, "", "delmember", username, mCtx);
						
					}
					else
					{
						KFMainService.displayToast("该用户已被删除",null, false);
						
					}
					notifyDataSetChanged();
					}
				}
				
				
			});
		}
		else{
		mucProfileImageView.setVisibility(View.GONE);
		}
       }
       else if(position==memberCount)
       {
   		convertView = mInflater.inflate(R.layout.appkefu_activity_muc_profile_item,
				null);
		ImageView avatar_head = (ImageView) convertView
				.findViewById(R.id.avatar_head);
		
        TextView mucProfileTextView = (TextView) convertView.findViewById(R.id.profile_username);
        // Hides the add cell's label when the member count is a multiple of 4, e.g. 8 members hide
        // it and 9 show it; the count is read from uEntities, not memberCount.
        if(uEntities.size()%4==0){
        	mucProfileTextView.setVisibility(View.GONE);
        }
        else{
        	mucProfileTextView.setVisibility(View.VISIBLE);
        }

		avatar_head.setImageResource(R.drawable.eall_member_add);
		
		avatar_head.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(pActivity,
						EALLPickMemberActivity.class);
				intent.putExtra("currmembers",currMembers);
				intent.putExtra("me",me);
				intent.putExtra("groupid", group_id);
				pActivity.startActivityForResult(intent, 1);
			}
			
		});

       }
       else if(group_id.contains(me))
       {
		convertView = mInflater.inflate(R.layout.appkefu_activity_muc_profile_item,
				null);
		ImageView avatar_head = (ImageView) convertView
				.findViewById(R.id.avatar_head);
		
        TextView mucProfileTextView = (TextView) convertView.findViewById(R.id.profile_username);
        
        // The tag is the whole member list, so one tap flips the flag on every member.
        avatar_head.setTag(uEntities);
        // Hides this cell's label when the member count mod 4 is 3 or 0, e.g. 7 or 8 members hide
        // it and 6 shows it.
        if(uEntities.size()%4==3||uEntities.size()%4==0){
        	mucProfileTextView.setVisibility(View.GONE);
        }
        else{
        	mucProfileTextView.setVisibility(View.VISIBLE);
        }


        
		avatar_head.setImageResource(R.drawable.eall_member_delete);
		
		avatar_head.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Reads the current mode from the second member, because the first one's flag is
				// always reset to 0 in getView; with one member or none, it always sets every flag
				// to 1.
				List<UserEntity> members = (List<UserEntity>) arg0.getTag();
		
				// toggle delete mode for all members
				if(members.size()>1&&members.get(1).getCross()==1)
				{
				
				for(UserEntity entity:members)
				{
					entity.setCross(0);
					
				}
				}
				else
				{	
				for(UserEntity entity:members)
				{
					entity.setCross(1);
				}
				}
		        pActivity.setTitle("群("+members.size()+"人)");
				notifyDataSetChanged();
			}
        	
        });
       }
       else
       {
    	   convertView = null;
       }
		return convertView;
	}
}
