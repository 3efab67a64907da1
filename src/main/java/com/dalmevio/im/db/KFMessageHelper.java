package com.dalmevio.im.db;

import android.content.Context;

import com.dalmevio.beaver.R;
import com.dalmevio.im.ui.entity.EALLChatEntity;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.utils.EALLMessageMaker;
import com.dalmevio.im.utils.KFUtils;

import java.util.ArrayList;

/**
 * Singleton front for the message store; every read and write is passed on to static
 * KFMessageDatabase methods.
 */
public class KFMessageHelper {

	private Context ctx;
	private static KFMessageHelper messageHelper = null;
	
	/**
	 * The KFMessageDatabase instance is not kept. It is built only for what its constructor does,
	 * and later calls use the static methods.
	 */
	private KFMessageHelper(Context ctx) {
		this.ctx = ctx;
		new KFMessageDatabase(ctx);
	}
	
	/**
	 * 获取单例对象
	 * @param ctx
	 * @return
	 */
	public static KFMessageHelper getMessageHelper(Context ctx) {
		// Only the first caller's Context is stored. Contexts passed on later calls are ignored.
		if(messageHelper==null) {
			messageHelper = new KFMessageHelper(ctx);
		}
		
		return messageHelper;
	}
	
	/**
	 * 添加消息记录
	 * @param from
	 * @param content
	 * @param isSend
	 * @param type
	 */
	public int addMessage(String from, String content, int isSend, int type) {
		// A null argument, or a sender name containing a single quote, is rejected with -1 and
		// nothing is written.
		if(from!=null && content!=null && !from.contains("'")) {
			return KFMessageDatabase.addMessage(from, 
					KFUtils.getDate(), content, 1, isSend, type);
		}
		
		return -1;
	}
	
	/** 
	 * 添加其他消息记录
	 * @param from	发送人
	 * @param content	消息内容
	 * @param isSend	是否为发送的消息
	 * @param type	消息类型
	 * @return
	 */
	public int addOtherMessage(String from, String content, int isSend, int type) {
		if(from!=null && content!=null && !from.contains("'")) {
			return KFMessageDatabase.addOtherMessage(from,
					KFUtils.getDate(), content, 1, isSend, type);
		}
		return -1;
	}
	
	/**
	 * 添加文本消息记录
	 * @param from
	 * @param content
	 * @param isSend
	 * @param type
	 * @param nickname
	 * @param uid
	 * @param hid
	 * @return
	 */
	public int addTextMessage(String from, String content, int isSend, int type, String nickname, String uid , String hid) {
		// Same rules as addMessage, but the null check and the quote check are split. nickname,
		// uid and hid are not checked.
		if(from!=null && content!=null) {
			if(from.contains("'")) {
				return -1;
			}
			return KFMessageDatabase.addTextMessage(from, 
					KFUtils.getDate(), content, 1, isSend, type, nickname, uid, hid);
		}
		return -1;
	}
	
	/**
	 * 标记消息失败
	 * @param msgID
	 */
	public void setMessageFailure(int msgID, int isFailure) {
		KFMessageDatabase.setMessageFailure(msgID, isFailure);
	}
	
	/**
	 * 是否已读
	 * @param msgID
	 * @return
	 */
	public boolean isRead(int msgID) {
		return KFMessageDatabase.isRead(msgID);
	}
	
	/**
	 * 添加群组消息记录
	 * @param groupid
	 * @param from
	 * @param content
	 * @param isSend
	 * @param type
	 * @return
	 */
	public int addGroupMessage(String groupid, String from, String content, int isSend, int type) {
		// Both groupid and from must be free of single quotes. content is only checked for null.
		if(groupid!=null && content!=null && from!=null && !groupid.contains("'") && !from.contains("'")) {
			return KFMessageDatabase.addGroupMessage(groupid, from, 
					KFUtils.getDate(), content, 1, isSend, type);
		}
		
		return -1;
	}
	
	/**
	 * 初始化消息
	 * @param chatuser_name
	 */
	public void initMessage(String chatuser_name, String company_code) {
		// Writes a welcome message under the fixed sender "fumeilai". The arguments are not used.
		KFMessageDatabase.addMessage("fumeilai", 
	    		KFUtils.getDate(), ctx.getString(R.string.admin_welcome), 0, EALLMessageType.EMessageContentTypeCome, 0);
	}	
	
	/**
	 * 初始化备案的消息
	 * @param chatuser_name
	 */
	public void addFilingInitMessage(String chatuser_name, String company_code) {
		//company_code 公司代码
		KFMessageDatabase.addMessage(company_code+"_newhouse", 
	    		KFUtils.getDate(), EALLMessageMaker.MakeUpFilingWelcomeBody(), 0, EALLMessageType.EMessageContentTypeCome, EALLMessageType.EMessageContentTypeFiling);
	}
	
	/**
	 * 更新单条消息记录
	 * @param from
	 * @param content
	 * @return
	 */
	public boolean updateMessage(String from, String content) {
		// Here content is also rejected if it holds a single quote, unlike in the add methods.
		if(from!=null && content!=null && !from.contains("'") && !content.contains("'")) {
			return KFMessageDatabase.updateMessage(from, content);
		}
		return false;
	}
	
	/**
	 * 根据ID更新语音消息的读取状态
	 * @param id
	 * @param readed
	 * @return
	 */
	public boolean updateVoiceMessage(int id,int readed) {
		// An id of 0 is treated as no message: false is returned without touching the database.
		if(id!=0) {
			return KFMessageDatabase.updateVoiceMessage(id,readed);
		}
		
		return false;
	}
	
	
	/**
	 * 添加语音消息记录
	 * @param from
	 * @param content
	 * @param isread
	 * @param isSend
	 * @param type
	 * @return
	 */
	public int addVoiceMessage(String from, String content, int isread, int isSend, int type) {
		// from and content must be non-null, since contains is called on them directly. groupid is
		// not checked.
		if(!from.contains("'") && !content.contains("'")) {
			
			return KFMessageDatabase.addVoiceMessage(from, 
					KFUtils.getDate(), content, isread,  isSend, type);
		}
		return  -1;
	}
	
	/**
	 * 添加群组语音消息记录
	 * @param groupid
	 * @param from
	 * @param content
	 * @param isread
	 * @param isSend
	 * @param type
	 * @return
	 */
	public int addGroupVoiceMessage(String groupid, String from, String content, int isread, int isSend, int type) {
		if(!from.contains("'") && !content.contains("'")) {
		
			return KFMessageDatabase.addGroupVoiceMessage(groupid,from, 
					KFUtils.getDate(), content, isread,  isSend, type);
		}
		return  -1;
	}
	
	
	/**
	 * 判断消息记录中是否包含这条消息
	 * @param msgUrl
	 * @return
	 */
	public boolean containsMessage(String msgUrl) {
		// msgUrl must be non-null. A URL containing a single quote is reported as not contained.
		if(!msgUrl.contains("'")) {
			return KFMessageDatabase.containsMessage(msgUrl);
		}
		return false;
	}
	
	/**
	 * 删除某组消息
	 * @param fromName
	 */
	public boolean deleteMessages(String fromName) {
		// fromName must be non-null. Names containing a single quote delete nothing and return
		// false.
		if(!fromName.contains("'")) {
			return KFMessageDatabase.deleteMessages(fromName);
		}
		return false;
	}
	
	/**
	 * 删除单条
	 * @param msgId
	 */
	public boolean deleteMessageById(int msgId) {
			return KFMessageDatabase.deleteMessageById(msgId);
	}
	
	/**
	 * 获取所有消息列表
	 * @param roomName
	 */
	public ArrayList<EALLChatEntity> getAllMessages(String roomName) {
			return KFMessageDatabase.getFullDatabase(roomName);
	}
	
	/**
	 * 获取指定区间范围的消息列表
	 * @param fromName
	 * @param fromIndex
	 * @param count
	 */
	public ArrayList<EALLChatEntity> getMessages(String fromName, int fromIndex, int count) {
			return KFMessageDatabase.getMessages(fromName, fromIndex, count);
	}
	
	public ArrayList<EALLChatEntity> getGroupMessages(String fromName, int fromIndex, int count) {
			return KFMessageDatabase.getGroupMessages(fromName, fromIndex, count);
	} 
	
	/**
	 * 清空用户表
	 */
	public void clearUserMessage(String user_id) {
			KFMessageDatabase.clearUserMessage(user_id);
	}
	
	/**
	 * 清空群组表
	 */
	public void clearGroupMessage(String group_id) {
			KFMessageDatabase.clearGroupMessage(group_id);
	}
	
	
	/**
	 * 获取所有群组消息列表
	 * @param roomName
	 */
	public ArrayList<EALLChatEntity> getAllGroupMessages(String roomName) {
			return KFMessageDatabase.getGroupFullDatabase(roomName);
	}
	
	public void updateURLtoLocalMessage(int msgId,String msgBody)	{
		KFMessageDatabase.updateURLtoLocalMessage(msgId,msgBody);
	}
	
}
