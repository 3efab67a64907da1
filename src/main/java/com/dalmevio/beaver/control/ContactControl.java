/*
 * Serves as the contacts, settings, group-chat and sharing logic, with most public methods marked
 * @AsynMethod. The flow is read, then write, then signal: data comes from the inherited api object
 * (server JSON and contact lists) or from the local user, group, message and conversation helpers.
 * It is written to the inherited sharePreference store, the local helpers, a caller-supplied
 * ContactsEntity or the inherited mModel map under string keys. Each method then names its
 * callback through sendMessage. Settings sync and contact sync share state through preferences:
 * synPrefetch stores "prefetch_ver" and "cont_ver", and updateContact and synContacts read them
 * back on later calls.
 */
package com.dalmevio.beaver.control;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.ContactResultEntity;
import com.dalmevio.beaver.entity.ContactsEntity;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.SideBarEntity;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.CN2Pinyin;
import com.dalmevio.beaver.util.EALLIMMessageMaker;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.beaver.vo.RecommendCollection;
import com.dalmevio.im.db.EALLGroupHelper;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.ui.entity.GroupEntity;
import com.dalmevio.im.ui.entity.SystemMessage;
import com.dalmevio.im.ui.entity.UserEntity;
import com.dalmevio.im.utils.EALLMessageMaker;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.KFTools;
import com.dalmevio.im.xmpp.XmppBuddies;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactControl extends BaseControl {

	/**
	 * The proxy is handed to BaseControl, which sendMessage relies on to deliver callbacks.
	 */
	public ContactControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}
	
	/**
	 * Builds the contact list from every UserEntity that getAllUser returns for the company and
	 * current user, keeping the helper's order. The result goes into the caller's entity rather
	 * than mModel. getContactsAll and getContactsOnly signal "getContacts" too, so a listener
	 * cannot tell which of the three ran.
	 */
	@AsynMethod
	public void getContacts(ContactsEntity entity,Context ctx,String companyCode,String me) {
		ArrayList<UserEntity> list=EALLUserHelper.getUserHelper(ctx).getAllUser(companyCode,me);
		
	    ArrayList<SideBarEntity> sideBarEntities=new ArrayList<SideBarEntity>();
	    for(int i=0;i<list.size();i++){
	    	UserEntity userEntity=list.get(i);
	    	Log.d("name",userEntity.getNickname());
	    	SideBarEntity sideBarEntity=new SideBarEntity();
	    	sideBarEntity.setPyname(userEntity.getPyname());
	    	sideBarEntity.setName(userEntity.getNickname());
	    	// The index letter is derived from the nickname by CN2Pinyin, not taken from the
	    	// stored pyname.
	    	sideBarEntity.setLetter(CN2Pinyin.getPinYinHeadChar(userEntity.getNickname()));
	    	sideBarEntity.setDepartment(userEntity.getDepartment());
	    	sideBarEntity.setTelephone(userEntity.getUser_tel());
	    	sideBarEntity.setDep_tel(userEntity.getDep_tel());
	    	// The row's user_id is the user's name field, while its display name is the nickname;
	    	// the sharing and group methods address users by this id.
	    	sideBarEntity.setUser_id(userEntity.getName());
	    	// A missing avatar becomes an empty string here, so list consumers get a non-null
	    	// value. pickMember does not apply this substitution.
	    	sideBarEntity.setAvatar(userEntity.getImg()==null?"":userEntity.getImg());
	    	sideBarEntity.setChecked(false);
	    	sideBarEntities.add(sideBarEntity);
	    	Log.d("contactControl",sideBarEntity.getUser_id());
	    }
	    
	    entity.setContacts(sideBarEntities);
		sendMessage("getContacts");
	}
	/**
	 * Pulls the settings JSON, sending the stored "prefetch_ver" ("" before the first sync), and
	 * copies its sections into preferences. The callback is sent only when a non-empty object
	 * comes back. Any exception, including a JSONException from a missing required key, goes to
	 * dealWithException, and then no callback is sent.
	 */
	@AsynMethod
	public  void synPrefetch(){
		try {
			   JSONObject jsonObject=api.getSettingJSON(sharePreference.getString("prefetch_ver", ""));
				 if (jsonObject != null&&!"".equals(jsonObject.toString())) {
					JSONArray contacts = jsonObject.optJSONArray("contacts");
					JSONObject filterJsonObject = jsonObject
							.optJSONObject("filter");
					// getString and getBoolean throw when a key is absent. These three are read
					// before any write, so a response missing one of them changes nothing in
					// preferences.
					String contacts_version=jsonObject.getString("contacts_version");
					boolean enable_extension_number=jsonObject.getBoolean("enable_extension_number");
					String prefetch_version=jsonObject.getString("prefetch_ver");
					JSONObject configJsonObject = jsonObject
							.optJSONObject("config");
					JSONObject companyInfoObject=jsonObject.optJSONObject("company_info");
					// company_info is optional; optString stores "" for any of its keys that are
					// missing.
					if (companyInfoObject != null) {
						sharePreference.putString("company_info_city_name", companyInfoObject.optString("city_name"));
						sharePreference.putString("company_info_id", companyInfoObject.optString("company_id"));
						sharePreference.putString("company_info_version", companyInfoObject.optString("version"));
					}
					if (contacts != null) {
						// The contacts array is saved under "contact", the same key updateContact
						// refreshes.
						sharePreference.putJSONArray("contact", contacts);
					}
					if (filterJsonObject != null) {
						sharePreference.putJSONObject("filter", filterJsonObject);
					}
					if(contacts_version!=null){
						// "cont_ver" is the value synContacts compares the server's contacts
						// version against.
						sharePreference.putString("cont_ver", contacts_version);
					}
					sharePreference.putBoolean("enable_extension_number", enable_extension_number);
					if(prefetch_version!=null){
						// This stored version is sent back on the next settings request, both here
						// and in updateContact.
						sharePreference.putString("prefetch_ver", prefetch_version);
					}
			
					if (configJsonObject != null) {
						JSONObject configHouseJsonObject = configJsonObject
								.optJSONObject("house");
						JSONObject configClientJsonObject = configJsonObject
								.optJSONObject("client");
						if (configHouseJsonObject != null) {
							JSONObject houseStatusMapObject=configHouseJsonObject.optJSONObject("status_map");
							JSONArray housePurposeArray=configHouseJsonObject.optJSONArray("purpose");
							JSONObject houseRecommendTagObject=configHouseJsonObject.optJSONObject("recommend_tag");
							JSONArray houseReportTypeArray=configHouseJsonObject.optJSONArray("report_type");
							JSONArray houseAppellationArray=configHouseJsonObject.optJSONArray("appellation");
							JSONArray houseTelDescArray=configHouseJsonObject.optJSONArray("tel_desc");
							JSONArray houseImagePositionArray=configHouseJsonObject.optJSONArray("image_position");
							JSONObject houseFollowTypeObject=configHouseJsonObject.optJSONObject("follow_type");
							JSONArray houseNewArray=configHouseJsonObject.optJSONArray("new");
							// If has_add_privilege is missing, getBoolean throws after company,
							// contacts, filter and version keys are already written, so those stay
							// stored while the house and client keys do not.
							boolean houseHasAddPrivilege=configHouseJsonObject.getBoolean("has_add_privilege");
							sharePreference.putJSONObject("house_status_map", houseStatusMapObject);
							sharePreference.putJSONArray("house_purpose", housePurposeArray);
							sharePreference.putJSONObject("house_recommend_tag", houseRecommendTagObject);
							sharePreference.putJSONArray("house_report_type", houseReportTypeArray);
							sharePreference.putJSONArray("house_appellation", houseAppellationArray);
							sharePreference.putJSONArray("house_tel_desc", houseTelDescArray);
							sharePreference.putJSONArray("house_image_position", houseImagePositionArray);
							// follow_type is split into separate rent and sale arrays under their
							// own keys.
							if (houseFollowTypeObject != null) {
								sharePreference.putJSONArray("house_rent_follow_type", houseFollowTypeObject.optJSONArray("rent"));
								sharePreference.putJSONArray("house_sale_follow_type", houseFollowTypeObject.optJSONArray("sale"));
							}
							sharePreference.putJSONArray("house_new", houseNewArray);
							sharePreference.putBoolean("house_has_add_privilege", houseHasAddPrivilege);
							
						}
						// Client config mirrors house config but has no report_type or
						// image_position entries.
						if (configClientJsonObject != null) {
							JSONObject clientStatusMapObject=configClientJsonObject.optJSONObject("status_map");
							JSONArray clientPurposeArray=configClientJsonObject.optJSONArray("purpose");
							JSONObject clientRecommendTagObject=configClientJsonObject.optJSONObject("recommend_tag");
							JSONArray clientAppellationArray=configClientJsonObject.optJSONArray("appellation");
							JSONArray clientTelDescArray=configClientJsonObject.optJSONArray("tel_desc");
							JSONArray clientNewArray=configClientJsonObject.optJSONArray("new");
							JSONObject clientFollowTypeObject=configClientJsonObject.optJSONObject("follow_type");
							boolean clientHasAddPrivilege=configClientJsonObject.getBoolean("has_add_privilege");
							sharePreference.putJSONObject("client_status_map", clientStatusMapObject);
							sharePreference.putJSONArray("client_purpose", clientPurposeArray);
							sharePreference.putJSONObject("client_recommend_tag", clientRecommendTagObject);
							sharePreference.putJSONArray("client_appellation", clientAppellationArray);
							sharePreference.putJSONArray("client_tel_desc", clientTelDescArray);
							if (clientFollowTypeObject != null) {
								sharePreference.putJSONArray("client_rent_follow_type", clientFollowTypeObject.optJSONArray("rent"));
								sharePreference.putJSONArray("client_sale_follow_type", clientFollowTypeObject.optJSONArray("sale"));
							}
							sharePreference.putJSONArray("client_new", clientNewArray);
							sharePreference.putBoolean("client_has_add_privilege", clientHasAddPrivilege);
							android.util.Log.e("sps", "ContactControl:"+clientHasAddPrivilege);
						}
						
					}
					sendMessage("getPrefetchCallback");
				}	
			
		} catch (Exception e) {
			dealWithException(e);
		}
		
	}
	/**
	 * Runs updateCustomSettingForDiffVersion, then fetches the server contacts and acts only if
	 * their version differs from "cont_ver". The comparison calls equals on the server version, so
	 * a null version throws and goes to dealWithException. On the first run the stored value is
	 * "", so any non-empty version counts as new.
	 */
	@AsynMethod
	public void synContacts(Context ctx,String companyCode,String me) {
		updateCustomSettingForDiffVersion(ctx,companyCode,me);
		try {
			ContactResultEntity entity=api.getContactsEntities();
			if(!entity.getContacts_version().equals(sharePreference.getString("cont_ver", ""))){
				// The database sync and the version update happen only when the list is non-empty.
				// For example, stored "3" and server "4" with zero contacts leaves the database
				// alone and keeps "3". updateContact still runs, and the next call goes through
				// the same path again.
				if(entity.getContacts().size()>0){
					EALLUserHelper.getUserHelper(ctx).SynContacts(entity.getContacts(),companyCode,me);
					sharePreference.putString("cont_ver", entity.getContacts_version());
				}
				updateContact(ctx);
			}
			// Sent whether or not the version changed, since updateContact handles its own
			// exceptions.
			sendMessage("synContactsCallBack");
		} catch (Exception e) {
			dealWithException(e);
		}
		
	}
	public void updateContact(Context ctx){
		try {
			   JSONObject jsonObject=api.getSettingJSON(sharePreference.getString("prefetch_ver", ""));
				 if (jsonObject != null&&!"".equals(jsonObject.toString())) {
					// Read first, so a response without enable_extension_number aborts before any
					// preference is written.
					boolean enable_extension_number=jsonObject.getBoolean("enable_extension_number");
					JSONArray contacts = jsonObject.optJSONArray("contacts");
					JSONObject filterJsonObject = jsonObject
							.optJSONObject("filter");
					JSONObject ConfigObject=jsonObject.optJSONObject("config");
					if (contacts != null) {
						sharePreference.putJSONArray("contact", contacts);
					}
					if (filterJsonObject != null) {
						sharePreference.putJSONObject("filter", filterJsonObject);
					}
					if( ConfigObject!= null){
						JSONObject houseConfig=ConfigObject.optJSONObject("house");
						if(houseConfig!=null){
							JSONArray ImagePositionArray=houseConfig.optJSONArray("image_position");
							if(ImagePositionArray!=null){
								// Only the house image positions are refreshed from config here;
								// synPrefetch writes the rest of the house and client config.
								sharePreference.putJSONArray("house_image_position", ImagePositionArray);	
							}
						}
					}
				
					sharePreference.putBoolean("enable_extension_number", enable_extension_number);
					// The company code comes from the "init_number" preference, not from the
					// synContacts argument.
					String companyCode=sharePreference.getString("init_number", "");
					String user_id=sharePreference.getString("user_id", "");
					EALLUserHelper uHelper = EALLUserHelper.getUserHelper(ctx);
					uHelper.initSetting(companyCode, user_id);
					// Sets a default ringtone of "0" with its system-default label only when none
					// is stored, so a user's choice is kept.
					if("".equals(sharePreference.getString("ringtone", ""))){		
						sharePreference.putString("ringtone","0");
						sharePreference.putString("ringtone_name","系统默认");
					
					}
				}
					
		} catch (Exception e) {
			dealWithException(e);
		}
	}
	/**
	 * The search itself happens in the user helper; this only places the result in the entity and
	 * signals "getSearchContacts".
	 */
	@AsynMethod
	public void getSearchContacts(ContactsEntity entity,Context ctx,String newText,String companyCode) {
		  EALLUserHelper uHelper = EALLUserHelper.getUserHelper(ctx);
		  ArrayList<SideBarEntity> searchContacts = uHelper.getSearchContacts(newText,companyCode);
		 
		  entity.setContacts( searchContacts);
		  sendMessage("getSearchContacts");
	}
	/**
	 * Repeats the settings tail of updateContact without fetching anything and without sending a
	 * callback.
	 */
	@AsynMethod
	public void updateSetting(Context ctx){
		String companyCode=sharePreference.getString("init_number", "");
		String user_id=sharePreference.getString("user_id", "");
		EALLUserHelper uHelper = EALLUserHelper.getUserHelper(ctx);
		uHelper.initSetting(companyCode, user_id);
		if("".equals(sharePreference.getString("ringtone", ""))){		
			sharePreference.putString("ringtone","0");
			sharePreference.putString("ringtone_name","系统默认");
		}
	}
	/**
	 * Builds the same user rows as getContacts but puts two fixed rows in front. For example, 5
	 * users give 7 entries: the saved-groups row (relation 1), then the "fumeilai" row (relation
	 * 3), then the users. User rows get no relation set.
	 */
	@AsynMethod
	public void  getContactsAll(ContactsEntity entity,Context ctx,String companyCode,String me){
		EALLUserHelper uHelper = EALLUserHelper.getUserHelper(ctx);
		ArrayList<UserEntity> list=uHelper.getAllUser(companyCode,me);
		
	    ArrayList<SideBarEntity> sideBarEntities=new ArrayList<SideBarEntity>();
	    
	    SideBarEntity savedGroupEntity = new SideBarEntity();
	    savedGroupEntity.setName("已保存的群");
	    savedGroupEntity.setRelation(1);
	    savedGroupEntity.setLetter("0");
	    sideBarEntities.add(savedGroupEntity);
	    
	    SideBarEntity eallEntity = new SideBarEntity();
	    eallEntity.setUser_id("fumeilai");
	    // This row's display name comes from the user helper's nickname for that id.
	    eallEntity.setName(uHelper.getNickname("fumeilai"));
	    eallEntity.setRelation(3);
	    eallEntity.setLetter("0");
	    sideBarEntities.add(eallEntity);
	    
	    for(int i=0;i<list.size();i++){	   
	    	UserEntity userEntity=list.get(i);
	    	Log.d("name",userEntity.getNickname());
	    	SideBarEntity sideBarEntity=new SideBarEntity();
	    	sideBarEntity.setPyname(userEntity.getPyname());
	    	sideBarEntity.setName(userEntity.getNickname());
	    	sideBarEntity.setLetter(CN2Pinyin.getPinYinHeadChar(userEntity.getNickname()));
	    	sideBarEntity.setDepartment(userEntity.getDepartment());
	    	sideBarEntity.setTelephone(userEntity.getUser_tel());
	    	sideBarEntity.setDep_tel(userEntity.getDep_tel());
	    	sideBarEntity.setUser_id(userEntity.getName());
	    	sideBarEntity.setAvatar(userEntity.getImg()==null?"":userEntity.getImg());
	    	sideBarEntity.setChecked(false);
	    	sideBarEntities.add(sideBarEntity);
	    	Log.d("contactControl",sideBarEntity.getUser_id());
	    }
	    
	    entity.setContacts(sideBarEntities);
		sendMessage("getContacts");
	}
	@AsynMethod
	public void getContactsOnly(ContactsEntity entity,Context ctx,String companyCode,String me){
		ArrayList<UserEntity> list=EALLUserHelper.getUserHelper(ctx).getAllUser(companyCode,me);
		
	    ArrayList<SideBarEntity> sideBarEntities=new ArrayList<SideBarEntity>();
	   
	    for(int i=0;i<list.size();i++){	   
	    	UserEntity userEntity=list.get(i);
	    	Log.d("name",userEntity.getNickname());
	    	SideBarEntity sideBarEntity=new SideBarEntity();
	    	sideBarEntity.setPyname(userEntity.getPyname());
	    	sideBarEntity.setName(userEntity.getNickname());
	    	sideBarEntity.setLetter(CN2Pinyin.getPinYinHeadChar(userEntity.getNickname()));
	    	sideBarEntity.setDepartment(userEntity.getDepartment());
	    	sideBarEntity.setTelephone(userEntity.getUser_tel());
	    	sideBarEntity.setDep_tel(userEntity.getDep_tel());
	    	sideBarEntity.setUser_id(userEntity.getName());
	    	sideBarEntity.setAvatar(userEntity.getImg()==null?"":userEntity.getImg());
	    	sideBarEntity.setChecked(false);
	    	sideBarEntities.add(sideBarEntity);
	    	Log.d("contactControl",sideBarEntity.getUser_id());
	    }
	    entity.setContacts(sideBarEntities);
		sendMessage("getContacts");		
	}
	/**
	 * Builds the pick list for a group and stores it in mModel under "list". me must be non-null
	 * because equals is called on it. Rows get no pyname, and their avatar may be null.
	 */
	@AsynMethod
	public void  pickMember(Context ctx,String companyCode,String me,String currMembers){
		ArrayList<UserEntity> list=EALLUserHelper.getUserHelper(ctx).getAllUser(companyCode,me);
		
	    ArrayList<SideBarEntity> sideBarEntities=new ArrayList<SideBarEntity>();
	    
	    for(int i=0;i<list.size();i++){
	    	UserEntity userEntity=list.get(i);
	    	
	    	String contact_id=userEntity.getName();
	    	// Skips the current user, "fumeilai" and any id without an underscore. For example,
	    	// with me "a_1", the ids "a_1", "a_2" and "b" leave only "a_2".
	    	if(me.equals(contact_id)||"fumeilai".equals(contact_id)||!contact_id.contains("_")){
	    		continue;
	    	}
	    	
	    	SideBarEntity sideBarEntity=new SideBarEntity();
	    	sideBarEntity.setName(userEntity.getNickname());
	    	sideBarEntity.setLetter(CN2Pinyin.getPinYinHeadChar(userEntity.getNickname()));
	    	sideBarEntity.setDepartment(userEntity.getDepartment());
	    	sideBarEntity.setTelephone(userEntity.getUser_tel());
	    	sideBarEntity.setDep_tel(userEntity.getDep_tel());
	    	sideBarEntity.setUser_id(userEntity.getName());
	    	sideBarEntity.setAvatar(userEntity.getImg());
	    	// Membership is a whole-id match within the comma-separated currMembers. For
	    	// example, id "a_1" is not checked when currMembers is "a_12,b_3".
	    	if((","+currMembers+",").contains(","+userEntity.getName()+",")){
	    		sideBarEntity.setChecked(true);
	    	}else{
	    		sideBarEntity.setChecked(false);
	    	}
	    	sideBarEntities.add(sideBarEntity);
	    }
	    
	    mModel.put(new ModelMap.GString("list"), sideBarEntities);
		sendMessage("callBackPickMember");		
	}
	/**
	 * Either adds members to an existing group or creates a new one, then stores the result in
	 * mModel. members must be non-empty: its first character is dropped, so ",a_2,b_3" becomes
	 * "a_2,b_3", and an empty string makes substring throw. If sendGroup returns false, nothing is
	 * stored locally and no callback is sent.
	 */
	@AsynMethod
	public void startGroup(Context ctx,String groupid,String members,String currMembers,String me,String companyCode){
		
		KFMessageHelper mHelper = KFMessageHelper.getMessageHelper(ctx);
		EALLGroupHelper helper = EALLGroupHelper.getGroupHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper.getConversationHelper(ctx);
		String msg="";
		String newMembers=members.substring(1);
		
		
		SystemMessage sm=new SystemMessage(ctx);

		if(groupid!=null&&!"".equals(groupid)){
			//添加到原来群里

			if(KFTools.sendGroup(msg, me,KFTools.GROUP_ALLOCATOR,"chat", groupid,"","addmember", newMembers,ctx)){
				// The helper returns the invitation text that becomes the system message recorded
				// in the group.
				String inviteMsg=helper.updateNewMembers(groupid,newMembers);
				String sMessage=sm.makeSendAddMessage(me, inviteMsg);
				mHelper.addGroupMessage(groupid, me, sMessage, -1, -1);
				// The stored members are the trimmed list, without the dropped first character.
				mModel.put(new ModelMap.GString("members"), newMembers);
				sendMessage("callBackAddMembers");
			}
				
			
		}else{
			//生成新群

			String newGroupId=me+"#"+System.currentTimeMillis();
			// The new group holds the current members plus the trimmed new ones, joined by a
			// comma.
			String groupMembers=currMembers+","+newMembers;
			if(KFTools.sendGroup(msg, me, KFTools.GROUP_ALLOCATOR,"chat",newGroupId,"","addmember", groupMembers,ctx)){
				String inviteMsg=helper.addGroup(newGroupId, "","", groupMembers,"",companyCode);
				String sMessage=sm.makeSendInviteMessage(me,inviteMsg);
				mHelper.addGroupMessage(newGroupId, me, sMessage, -1, -1);
				// Also adds a conversation so the new group shows in the conversation list with
				// its display name.
				cHelper.addConversation(newGroupId, helper.getGroupShowName(newGroupId), "", sMessage,KFTools.GROUP_CHAT_TYPE,true);
				
				mModel.put(new ModelMap.GString("groupid"), newGroupId);
				sendMessage("callBackCreateNewGroup");
			}
		}	  
	}
	/**
	 * Opens a group chat with the given members, or asks the IM service to connect when XMPP is
	 * offline. The callback is always sent. When offline, "groupid" is "". When sendGroup returns
	 * false, the generated id is still reported but nothing is stored locally.
	 */
	@AsynMethod
	public void startNewChat(Context ctx, String members, String myid,String companyCode) {
	
		String msg="";//必须为空
		String groupid="";
		String groupname="";

		
		if (!XmppBuddies.isConnected()) {
			// not connected: ask the IM service to connect
			ctx.startService(new Intent("com.appkefu.lib.action.CONNECT"));

		} else {
			groupid=myid+"#"+System.currentTimeMillis();
			// members is already a String, so toString returns the same value.
			if(KFTools.sendGroup(msg, myid, KFTools.GROUP_ALLOCATOR,"chat", groupid,groupname,"addmember", members.toString() ,ctx)){
				
				EALLGroupHelper helper = EALLGroupHelper.getGroupHelper(ctx);
				KFConversationHelper chelper = KFConversationHelper.getConversationHelper(ctx);
				KFMessageHelper  mHelper = KFMessageHelper.getMessageHelper(ctx);
				String inviteMsg=helper.addGroup(groupid, groupname,"", members.toString(),"",companyCode);
				
				//系统消息：xxx邀请你加入该群
				SystemMessage sm=new SystemMessage(ctx);
				String sMessage=sm.makeSendInviteMessage(myid, inviteMsg);
				mHelper.addGroupMessage(groupid, myid, sMessage, -1, -1);
				chelper.addConversation(groupid, helper.getGroupShowName(groupid), "", sMessage,KFTools.GROUP_CHAT_TYPE,true);
				

			}
	
		}
		

		mModel.put(new ModelMap.GString("groupid"), groupid);
		sendMessage("callBackCreateNewGroup");
	}
	/**
	 * Sends a client card, a house card or a list of house cards to a user or a group, records it
	 * locally, and reports "result" as 1 or 0. The three type checks are separate ifs; an object
	 * of any other type leaves the result at 0 but still sends the callback.
	 */
	@AsynMethod
	public void  sendShare(Context ctx,String targetName,Object obj,String myid){
		int result = 0; //return Error
		
		KFMessageHelper mMessageHelper = KFMessageHelper.getMessageHelper(ctx);
		KFConversationHelper mConversationHelper = KFConversationHelper.getConversationHelper(ctx);
		EALLUserHelper uHelper = EALLUserHelper.getUserHelper(ctx);
		EALLGroupHelper gHelper = EALLGroupHelper.getGroupHelper(ctx);
		if(obj instanceof ClientDetail ){
			
			MobclickAgent.onEvent(ctx, "CLICK_IM_SEND_CLIENT");
			
			
			final ClientDetail client =(ClientDetail) obj;
			String body = EALLIMMessageMaker.MakeUpClientBodyString(ctx,client);
			final String msg = EALLMessageMaker.MakeUpClientBody(ResourceUtil.formatSalRentString(client.getRental_state()),client.getId(),client.getName(),body);
			
			// Targets containing "#" are group ids like those made by startGroup and startNewChat.
			// Others are single users reached with KFTools.send on BEAVER_IM_HOST.
			if(targetName.contains("#")){
				if(KFTools.sendGroup(msg, myid, "", "chat", targetName, "", "", "",ctx)){
					// The conversation preview text is the client string resource, not the message
					// body.
					mConversationHelper.addOrUpdate(targetName, gHelper.getGroupShowName(targetName), ctx.getString(R.string.eall_client), "groupchat", true);
					// The last argument is the client type here and the house type below; the two
					// message kinds must keep these values apart.
					mMessageHelper.addGroupMessage(targetName, myid, msg, EALLMessageType.EMessageContentTypeSend, EALLMessageType.EMessageContentTypeClient);
					result = 1;
				}else{
					result = 0;
				}
				
			}else{
				if(KFTools.send(msg, targetName, "chat",ctx,EALLParameters.BEAVER_IM_HOST)){
					mConversationHelper.addOrUpdate(targetName, uHelper.getNickname(targetName), ctx.getString(R.string.eall_client), "chat", true);
					mMessageHelper.addMessage(targetName, msg, EALLMessageType.EMessageContentTypeSend, EALLMessageType.EMessageContentTypeClient);
					result = 1;
				}else{
					result = 0;
				}
			}
			
		}
		
		if(obj instanceof HouseDetail){
			
			MobclickAgent.onEvent(ctx, "CLICK_IM_SEND_HOUSE");
			
			final HouseDetail house = (HouseDetail) obj;
			String body = EALLIMMessageMaker.MakeUpHouseBodyString(ctx,house);
			// getPictures must be non-null; the first picture's image is used when there is one,
			// otherwise the path is "".
			int imageSize=house.getPictures().size();
			String imagePath="";
			if(imageSize>0){
				imagePath = house.getPictures().get(0).getImage();
			}
			
			final String msg = EALLMessageMaker.MakeUpHouseBody(ResourceUtil.formatSalRentString(house.getRental_state()),
					house.getId(), imagePath, body);
			

			if(targetName.contains("#")){
				if(KFTools.sendGroup(msg, myid, "", "chat", targetName, "", "", "",ctx)){
					mConversationHelper.addOrUpdate(targetName, gHelper.getGroupShowName(targetName), ctx.getString(R.string.eall_house), "groupchat", true);
					mMessageHelper.addGroupMessage(targetName, myid, msg, EALLMessageType.EMessageContentTypeSend, EALLMessageType.EMessageContentTypeHouse);
					result = 1;
				}else{
					result = 0;
				}
			}else{
				if(KFTools.send(msg, targetName, "chat",ctx,EALLParameters.BEAVER_IM_HOST)){
					mConversationHelper.addOrUpdate(targetName, uHelper.getNickname(targetName), ctx.getString(R.string.eall_house), "chat", true);
					mMessageHelper.addMessage(targetName, msg, EALLMessageType.EMessageContentTypeSend, EALLMessageType.EMessageContentTypeHouse);
					result = 1;
				}else{
					result = 0;
				}
			}
			
		}
		
		// Each house in the collection is sent as its own message, and the same analytics event as
		// a single house is logged once. result reflects only the last send: with 3 houses where
		// the second fails and the third succeeds, result is 1, and an empty collection leaves 0.
		if(obj instanceof RecommendCollection){
			
			MobclickAgent.onEvent(ctx, "CLICK_IM_SEND_HOUSE");
			
			final ArrayList<HouseEntity> mCollection=((RecommendCollection)obj).getHouseEntities();
			for(int i=0;i<mCollection.size();i++){
				final HouseEntity entity = mCollection.get(i);
				String body = EALLIMMessageMaker.MakeUpHouseBodyString(ctx,entity);
				// Collection entries use their cover field instead of a picture list.
				String imagePath = entity.getCover();
				final String msg = EALLMessageMaker.MakeUpHouseBody(ResourceUtil.formatSalRentString(entity.getRentalState()),
						entity.getId(), imagePath, body);
			
				if(targetName.contains("#")){
					if(KFTools.sendGroup(msg, myid, "", "chat", targetName, "", "", "",ctx)){
						mConversationHelper.addOrUpdate(targetName, gHelper.getGroupShowName(targetName), ctx.getString(R.string.eall_house), "groupchat", true);
						mMessageHelper.addGroupMessage(targetName, myid, msg, EALLMessageType.EMessageContentTypeSend, EALLMessageType.EMessageContentTypeHouse);
						result = 1;
					}else{
						result = 0;
					}
				}else{
					if(KFTools.send(msg, targetName, "chat",ctx,EALLParameters.BEAVER_IM_HOST)){
						mConversationHelper.addOrUpdate(targetName, uHelper.getNickname(targetName), ctx.getString(R.string.eall_house), "chat", true);
						mMessageHelper.addMessage(targetName, msg, EALLMessageType.EMessageContentTypeSend, EALLMessageType.EMessageContentTypeHouse);
						result = 1;
					}else{
						result = 0;
					}
				}
			
				
			}
		
		}
		
		mModel.put(new ModelMap.GString("result"), result);
		sendMessage("sendShareCallBack");
	}
	
	/**
	 * Puts the group and its member list into mModel under "group_entity" and "list" before
	 * signalling.
	 */
	@AsynMethod
	public void getGroupEntity(Context ctx,String groupid){
		EALLGroupHelper helper = EALLGroupHelper.getGroupHelper(ctx);
		List<UserEntity> uEntities = helper.getGroupUserEntites(groupid);
		
		GroupEntity entity=helper.getGroup(groupid);
		mModel.put(new ModelMap.GString("group_entity"), entity);
		mModel.put(new ModelMap.GString("list"), uEntities);
		sendMessage("getGroupInfoCallBack");		
	}
	
	/**
	 * Passes the checked flag to the group helper; no callback follows.
	 */
	@AsynMethod
	public void updateSaveGroup(Context ctx,String groupid,int checked){
		EALLGroupHelper helper = EALLGroupHelper.getGroupHelper(ctx);
		helper.updateSaveGroup(groupid,checked);
	}
	
	/**
	 * Passes the alert flag to the group helper; no callback follows.
	 */
	@AsynMethod
	public void updateAlert(Context ctx,String groupid,int checked){
		EALLGroupHelper helper = EALLGroupHelper.getGroupHelper(ctx);
		helper.updateAlert(groupid, checked);
	}
	
	/**
	 * Clears only the locally stored messages of the group; nothing is sent over IM.
	 */
	@AsynMethod
	public void clearGroupMessage(Context ctx,String groupid){
		KFMessageHelper mHelper = KFMessageHelper.getMessageHelper(ctx);
		mHelper.clearGroupMessage(groupid);
	}
	
	/**
	 * Renames the group locally, records a rename system message, then broadcasts "setname". The
	 * current user comes from the "user_id" preference. The sendGroup result is ignored, so the
	 * callback is sent even if the broadcast fails.
	 */
	@AsynMethod
	public void saveGroupName(Context ctx,String groupid,String curr){
		String me= sharePreference.getString("user_id", "");
		EALLGroupHelper helper = EALLGroupHelper.getGroupHelper(ctx);
		KFMessageHelper mHelper = KFMessageHelper.getMessageHelper(ctx);
		helper.saveGroupName(groupid, curr);
		
		String sMessage=new SystemMessage(ctx).makeSendRenameMessage();
		mHelper.addGroupMessage(groupid,me, sMessage, -1, -1);
		
		KFTools.sendGroup("", me, KFTools.GROUP_ALLOCATOR,KFTools.CHAT_TYPE, groupid,curr,"setname", "",ctx);
		sendMessage("saveGroupNameCallBack");
	}
	@AsynMethod
	public void deleteGroup(Context ctx,String groupid,String groupname){
		String me= sharePreference.getString("user_id", "");
		EALLGroupHelper helper = EALLGroupHelper.getGroupHelper(ctx);
		KFMessageHelper mHelper = KFMessageHelper.getMessageHelper(ctx);
		KFConversationHelper cHelper = KFConversationHelper.getConversationHelper(ctx);
		// The "delmember" send for the current user comes first, and its result is ignored. Local
		// messages, conversation and group record are then removed either way.
		KFTools.sendGroup("",me , "","chat",groupid, groupname,"delmember", me,ctx);
		mHelper.clearGroupMessage(groupid);
		cHelper.deleteConversation(groupid);
		helper.deleteGroup(groupid);
		sendMessage("deleteGroupCallBack");
	}
///:~ 群相关
	@AsynMethod
	public void getGatherUnreadCount(){
		try {
			JSONObject obj=api.getUnreadCount();
			int subscription = obj.getInt("subscription");
			int publish_failure = obj.getInt("publish_failure");
			sharePreference.putInt("subscription", subscription);
			sharePreference.putInt("publish_failure", publish_failure);
			sendMessage("getGatherUnreadCountCallback");
		} catch (Exception e) {
			dealWithException(e);
		}
	}
	
	/**
	 * Only obtains the message, conversation and user helper instances and discards them;
	 * synContacts calls it before any network request.
	 */
	public void updateCustomSettingForDiffVersion(Context ctx,String companyCode,String me){
		KFMessageHelper.getMessageHelper(ctx);
		KFConversationHelper.getConversationHelper(ctx);
		EALLUserHelper.getUserHelper(ctx);
	}

}
