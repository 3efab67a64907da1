/*
 * Manages the chat conversation list. getConversation reads every stored conversation, fills in
 * display names from the user and group helpers, and sends the list in a Bundle to the
 * getAllConversation callback. SycGroup asks for the member list of every known group.
 * removeConversation deletes a conversation together with its messages and sends nothing back.
 */
package com.dalmevio.beaver.control;

import android.content.Context;
import android.os.Bundle;

import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.im.db.EALLGroupHelper;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.im.ui.entity.EALLConversationEntity;
import com.dalmevio.im.utils.KFTools;

import java.util.ArrayList;

public class ConversationControl extends BaseControl {
    public ConversationControl(MessageProxy _mMethodCallBack) {
        super(_mMethodCallBack);
    }

    @AsynMethod
    public void getConversation(Context context, String userid) {
        KFConversationHelper helper = KFConversationHelper.getConversationHelper(context);
        ArrayList<EALLConversationEntity> conversationlist = helper.getAllConversation();
        conversationlist = updateConversionName(context, conversationlist);
        Bundle bundle=new Bundle();
        // ArrayList is Serializable, which putSerializable needs. The entity type must be too.
        bundle.putSerializable("conver", conversationlist);
        sendMessage("getAllConversation", bundle);
    }

    /**
     * Changes each entity in place and returns a new list of the same objects in the same order.
     * getName is used as the user or group id. Chat entries get a user nickname; group entries get
     * a display name and saved status. Any other type passes through unchanged.
     */
    public ArrayList<EALLConversationEntity> updateConversionName(Context context, ArrayList<EALLConversationEntity> conversationlist) {
        EALLUserHelper uHelper = EALLUserHelper.getUserHelper(context);
        EALLGroupHelper gHelper = EALLGroupHelper.getGroupHelper(context);
        ArrayList<EALLConversationEntity> result = new ArrayList<EALLConversationEntity>();
        for (EALLConversationEntity c : conversationlist) {
            String id = c.getName();
            String type = c.getType();
            if (KFTools.CHAT_TYPE.equals(type)) {
                c.setNickname(uHelper.getNickname(id));
            } else if (KFTools.GROUP_CHAT_TYPE.equals(type)) {
                c.setNickname(gHelper.getGroupShowName(id));
                c.setSaved(gHelper.getGroupSavedStatus(id));
            }
            result.add(c);
        }
        return result;
    }
    //同步群
    @AsynMethod
	public void SycGroup(Context ctx){
        EALLGroupHelper helper = EALLGroupHelper.getGroupHelper(ctx);
        // Falls back to an empty string when no user_id is stored.
        String user_id = sharePreference.getString("user_id", "");
        ArrayList<String> list = helper.getAllGroupIDs();
        // Sends one getmember request per stored group id, so N groups mean N sends.
        for(int i=0;i<list.size();i++){
        	KFTools.sendGroup("", user_id, KFTools.GROUP_ALLOCATOR,"chat",list.get(i), "", "getmember", "", ctx);
        }
	}
    @AsynMethod
	public void removeConversation(Context context,String name){
        KFConversationHelper helper = KFConversationHelper.getConversationHelper(context);
        KFMessageHelper mhelper = KFMessageHelper.getMessageHelper(context);
        // The conversation and its messages are both deleted by the same name.
        helper.deleteConversation(name);
        mhelper.deleteMessages(name);
	}
}
