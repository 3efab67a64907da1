package com.dalmevio.beaver.event;

/**
 * Each constant is a key in EventCenter's listener map. A listener hears only messages carrying
 * the exact type it registered for.
 */
public enum MessageType {
	
	/**
	 * app更新推送
	 */
	APPUPDATE,
	/**
	 * app强制更新
	 */
	APPUPDATEFROCE,
	/**
	 * IM有新消息到达
	 */
	COMINGMESSAGE,

	/**
	 * 刷新Token
	 */
	TOKENEXPRICE,

	/**
	 * 登出
	 */
	FORLOGINOUT,
	/**
	 * 同步通讯录
	 */
	CONTACTSUPDATE,
	/**
	 * 图片的上传控制
	 */
	PICCONTROL,
	
	
	UPLOADIMG,
	/**
	 * 触发关注推送
	 */
	ADDFOLLOWFORCE,
	
	/**
	 * 上传进行中
	 */
	UPLOADING_NORMAL,
	
	/**
	 * 上传完成
	 */
	UPLOADED,
	/**
	 * 上传失败
	 */
	UPLOAD_FAILED,
	
	/**
	 * 推送消息到达
	 */
	COMINGPUSH,
	/**
	 * 有新订单推送的消息到达
	 */
	ORDER_COMING,
	ORDER_GRABED
	
}
