/*
 * Loads or changes IM data through helpers for users, conversations, messages and groups, where
 * each helper is obtained from the given Context. Read methods put their result into the inherited
 * mModel under a key and then call sendMessage with a callback name. The put comes before
 * sendMessage so that the callback finds the value. Both conversation reads and the saved-group
 * read write the same "list" key, so a later read replaces an earlier one. updateAlert and
 * clearUserMessage only write and send no message.
 */
package com.dalmevio.beaver.control;

import android.content.Context;

import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.im.db.EALLGroupHelper;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.im.ui.entity.EALLConversationEntity;

import java.util.ArrayList;

/**
 * 类描述:IM 数据库相关的 Control 层
 * 功能详细描述:异步读写用户、会话、消息和群组数据,结果放入 mModel 后通过 sendMessage 回调
 */
public class IMDatabaseControl extends BaseControl {

    public IMDatabaseControl(MessageProxy mMethodCallBack) {
        super(mMethodCallBack);
    }

    @AsynMethod
    public void getUserEntity(Context ctx, String user_id) {

        // The user looked up by user_id is stored under "user_entity"; callBackUserEntity is the
        // callback that reads it.
        mModel.put(new ModelMap.GString("user_entity"), EALLUserHelper.getUserHelper(ctx).getUser(user_id));
        sendMessage("callBackUserEntity");

    }

    @AsynMethod
    public void getAllConversations(Context ctx, String user_id) {
        // user_id is not used here; the helper returns every conversation, unlike the share
        // variant below, which filters by user_id.
        ArrayList<EALLConversationEntity> conversationList = KFConversationHelper.getConversationHelper(ctx).getAllConversation();
        mModel.put(new ModelMap.GString("list"), conversationList);
        sendMessage("getConversation");
    }

    @AsynMethod
    public void getAllCanShareConversations(Context ctx, String user_id) {
        ArrayList<EALLConversationEntity> conversationList = KFConversationHelper.getConversationHelper(ctx).getAllCanShareConversation(user_id);
        mModel.put(new ModelMap.GString("list"), conversationList);
        // Shares both the "list" key and the "getConversation" callback with getAllConversations,
        // so the receiver cannot tell which query produced the list.
        sendMessage("getConversation");
    }

    @AsynMethod
    public void updateAlert(Context ctx, String user_id, boolean isChecked) {
        EALLUserHelper uHelper = EALLUserHelper.getUserHelper(ctx);
        // The boolean is stored as 1 when checked and 0 otherwise.
        if (isChecked) {
            uHelper.updateAlert(user_id, 1);
        } else {
            uHelper.updateAlert(user_id, 0);
        }

    }

    @AsynMethod
    public void clearUserMessage(Context ctx, String user_id) {
        KFMessageHelper mHelper = KFMessageHelper.getMessageHelper(ctx);
        mHelper.clearUserMessage(user_id);
    }

    @AsynMethod
    public void getSaveGroupList(Context ctx) {
        EALLGroupHelper gHelper = EALLGroupHelper.getGroupHelper(ctx);
        // Uses the same "list" key as the conversation reads, but answers through a separate
        // callback, callBackSaveGroup.
        mModel.put(new ModelMap.GString("list"), gHelper.getSavedGroups());
        sendMessage("callBackSaveGroup");
    }
}
