/*
 * Handles each XMPP packet passed to processPacket by branching on its runtime type: group
 * messages, contact-sync update packets, and one-to-one messages. For chat content it parses the
 * body with EALLMessageParser, writes groups, contacts, conversations and message rows through the
 * local helper stores, broadcasts a MESSAGE_RECEIVED intent for the UI, and may raise a
 * notification through KFTools after taking a wake lock. The account id and company code are read
 * from shared preferences once, at construction, and reused for every packet. Unless a branch
 * returns early, each call ends by publishing the total unread count through EventCenter.
 */
package com.dalmevio.im.xmpp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.entity.ContactEntity;
import com.dalmevio.beaver.entity.PushEntity;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.im.db.EALLGroupHelper;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.im.service.KFMainService;
import com.dalmevio.im.ui.entity.AppointmentEntity;
import com.dalmevio.im.ui.entity.AudioEntity;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.ui.entity.FMLUserEntity;
import com.dalmevio.im.ui.entity.FilingEntity;
import com.dalmevio.im.ui.entity.NotificationMessage;
import com.dalmevio.im.ui.entity.SystemMessage;
import com.dalmevio.im.ui.entity.TextEntity;
import com.dalmevio.im.utils.EALLMessageParser;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.KFStringUtils;
import com.dalmevio.im.utils.KFTools;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.GroupMessage;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.UpdateMessage;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listener that keeps the Context used for database helpers, resources, services and broadcasts.
 * It also keeps identity values read when it is built and reuses them for each packet.
 */
public class ChatPacketListener implements PacketListener {
    private Context mCtx;
    /**
     * Current account's user id. It is compared against group member lists and passed as the owner
     * argument to several helper calls.
     */
    private String me;
    /**
     * Company code from the "init_number" preference. It is stored with groups and passed to
     * contact syncs.
     */
    private String companyCode;
    private String nickname;
    /**
     * Filled only in the one-to-one branch with the sender's JID local part. Because it is a
     * field, it keeps its last value between packets.
     */
    private String user_id;
    /**
     * Preferences wrapper used by the constructor and during handling to read "prefetch_ver" and
     * to write "contact", "filter" and "cont_ver".
     */
    SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();

    /**
     * Identity values are read only here, with empty-string defaults. If the preferences change
     * later, this listener keeps the old values until a new one is built.
     */
    public ChatPacketListener(Context ctx) {
        mCtx = ctx;
        companyCode = eallSharePreferenceWrap.getString("init_number", "");
        me = eallSharePreferenceWrap.getString("user_id", "");
    }

    /**
     * The checks run in order: GroupMessage, then UpdateMessage, then Message. Because it is an
     * if/else chain, a packet that matches an earlier type never reaches a later branch. A null
     * packet skips every branch but still reaches the unread-count event at the end.
     */
    @Override
    public void processPacket(Packet packet) {
        Log.d("goto", "ChatPacket");
        // These locals default to empty or zero so that branches which never set them still put
        // harmless values into the intent. For example, voiceLength stays 0 unless the message is
        // audio.
        String from = "";
        String body = "";
        String nickname = "";
        String converBody = "";
        String bodyText = "";
        int voiceLength = 0;
        String sMessage = "";

        // Conversation and notification type. It starts as the single-chat type and is switched to
        // the group type only in the group branch.
        String type = KFTools.CHAT_TYPE;

        // One intent is built for each packet and filled differently by each branch. It is sent
        // only from the group branch and the stored-single-chat path.
        Intent intent = new Intent("com.appkefu.lib.action.MESSAGE_RECEIVED");
        EALLGroupHelper gHelper = EALLGroupHelper.getGroupHelper(mCtx);
        EALLUserHelper uHelper = EALLUserHelper.getUserHelper(mCtx);
        KFMessageHelper mHelper = KFMessageHelper.getMessageHelper(mCtx);
        KFConversationHelper cHelper = KFConversationHelper.getConversationHelper(mCtx);

        boolean updateFlag = false;
        if (packet != null && packet instanceof GroupMessage) {
            type = KFTools.GROUP_CHAT_TYPE;
            Logger.t("chat").d("groupchat");
            Logger.t("log").d(packet.toXML());
            // 群聊
            GroupMessage message = (GroupMessage) packet;
            // An error-typed group message is not parsed. Instead the CONNECT service action is
            // started.
            if ("error".equals(message.getType())) {
                mCtx.startService(new Intent("com.appkefu.lib.action.CONNECT"));
            } else {

                String MessageID = message.getId();

                from = message.getFrom();
                // Smack's parseName returns the local part of a JID. For example, "u1@host/res"
                // gives "u1", which is the key used in the user and message stores.
                String fromName = StringUtils.parseName(from);
                String groupid = message.getGroupid();
                String groupname = message.getGroupname();
                // Escaped quotes are restored before parsing. For example, say &quot;hi&quot;
                // becomes say "hi".
                body = message.getBody().replaceAll("&quot;", "\"");

                String command = message.getCommand();
                String members = message.getMembers();
                nickname = uHelper.getNickname(fromName);
                int messageType = 0;
                // An empty command marks ordinary group chat content. Any other command is handled
                // as a group management event in the else branch.
                if ("".equals(command)) {
                    Log.d("normal", "normal message");
                    EALLMessageParser parser = new EALLMessageParser(body);
                    messageType = parser.getMessageType();
                    // converBody is the conversation preview, prefixed with the sender's nickname.
                    // bodyText is filled only for text messages. Any type not listed leaves
                    // converBody empty.
                    switch (messageType) {
                        case EALLMessageType.EMessageContentTypeText:
                            converBody = nickname + ": " + ((TextEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypeText)).getText();
                            bodyText = ((TextEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypeText)).getText();
                            break;
                        case EALLMessageType.EMessageContentTypeHouse:
                            converBody = nickname + ": " + mCtx.getResources().getString(R.string.eall_house);
                            break;
                        case EALLMessageType.EMessageContentTypeClient:
                            converBody = nickname + ": " + mCtx.getResources().getString(R.string.eall_client);
                            break;
                        case EALLMessageType.EMessageContentTypeImage:
                            converBody = nickname + ": " + mCtx.getResources().getString(R.string.appkefu_picture);
                            break;
                        case EALLMessageType.EMessageContentTypeAudio:
                            converBody = nickname + ": " + mCtx.getResources().getString(R.string.appkefu_voice);
                            AudioEntity audioEntity = (AudioEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypeAudio);
                            // The audio length is carried to the UI through the "voicelength"
                            // extra.
                            voiceLength = audioEntity.getLength();
                            break;
                        case EALLMessageType.EMessageContentTypeShareLocation:
                            converBody = nickname + ": " + mCtx.getResources().getString(R.string.eall_share_location);
                            break;
                        case EALLMessageType.EMessageContentTypeReportLocation:
                            converBody = nickname + ": " + mCtx.getResources().getString(R.string.eall_report_location);
                            break;
                        default:
                            break;
                    }

                    // For a group not yet stored, the group is inserted from the packet's name and
                    // member list, and a "getmember" command is sent for the full list. Incoming
                    // getmember packets are handled in the command branch below, which replaces
                    // the members.
                    if (!gHelper.containsGroup(groupid)) { // 插入到gHelper

                        gHelper.addGroup(groupid, groupname, "", members, "", companyCode);
                        KFTools.sendGroup("", me, KFTools.GROUP_ALLOCATOR, "chat", groupid, "", "getmember", "", mCtx);
                    }
                    // The name is re-read from the store, so the conversation shows the locally
                    // stored display name rather than the packet's raw group name.
                    groupname = gHelper.getGroupShowName(groupid);
                    cHelper.addOrUpdate(groupid, groupname, converBody, type, false);
                    int _id = 0;
                    // Text rows store only the extracted text, and audio goes through the
                    // voice-specific insert with 0 as its extra argument. Images and every other
                    // type store the raw body. The returned value becomes the "id" extra.
                    if (messageType == EALLMessageType.EMessageContentTypeText) {
                        _id = mHelper.addGroupMessage(groupid, fromName, bodyText, EALLMessageType.EMessageContentTypeCome, messageType);
                    } else if (EALLMessageType.EMessageContentTypeImage == messageType) {
                        _id = mHelper.addGroupMessage(groupid, fromName, body, EALLMessageType.EMessageContentTypeCome, messageType);
                    } else if (EALLMessageType.EMessageContentTypeAudio == messageType) {
                        _id = mHelper.addGroupVoiceMessage(groupid, fromName, body, 0, EALLMessageType.EMessageContentTypeCome, messageType);
                    } else {
                        _id = mHelper.addGroupMessage(groupid, fromName, body, EALLMessageType.EMessageContentTypeCome, messageType);
                    }

                    intent.putExtra("id", _id);
                    intent.putExtra("type", KFTools.GROUP_CHAT_TYPE);
                    intent.putExtra("msgType", messageType);
                    intent.putExtra("body", body);
                    intent.putExtra("groupid", groupid);
                    intent.putExtra("from", from);
                    intent.putExtra("voicelength", voiceLength);


                    mCtx.sendBroadcast(intent);

                    // Notification only happens when the group's alert setting is on. An empty
                    // notification text means nothing is shown. The ticker joins the nickname, a
                    // full-width colon and converBody, which already starts with the nickname. For
                    // example, nickname "Bo" and text "hi" give "Bo：Bo: hi".
                    if (gHelper.isAlert(groupid)) {
                        String notificationMessage = NotificationMessage.MakeUpNotificationMessage(mCtx, fromName, uHelper.getNickname(fromName),
                                groupid, groupname, KFTools.GROUP_CHAT_TYPE, messageType, bodyText);
                        // 收到消息
                        if (!"".equals(notificationMessage)) {
                            KFMainService.maybeAquireWakelock();
                            KFTools.startSvcXMPPMsg(mCtx, notificationMessage, groupid, groupname, type, nickname + "：" + converBody);
                        }

                    }
                } else {
                    // Each known command sets msgType to the system type and leaves its text in
                    // sMessage. An unknown command still reaches the broadcast below, with an
                    // empty body and no msgType extra.
                    SystemMessage sm = new SystemMessage(mCtx);
                    if ("addmember".equals(command)) { // addmember
                        intent.putExtra("msgType", EALLMessageType.EMessageContentTypeSystem);
                        // A packet whose id equals XMPP_ADD_TAG_ID changes nothing here, but the
                        // broadcast below is still sent.
                        if (!KFTools.XMPP_ADD_TAG_ID.equals(MessageID)) {
                            if (!gHelper.containsGroup(groupid)) {
                                gHelper.addGroup(groupid, groupname, "", members, "", companyCode);
                            }
                            sMessage = sm.makeAddmemberMessage(fromName, groupid, members);
                            // Members are updated, and a system row is stored with direction -1
                            // and type 0, only when makeAddmemberMessage returns non-empty text.
                            if (!"".equals(sMessage)) {
                                gHelper.updateMembers(groupid, groupname, members, companyCode);
                                mHelper.addGroupMessage(groupid, fromName, sMessage, -1, 0);
                            }
                        }

                    } else if ("delmember".equals(command)) { // delmember

                        intent.putExtra("msgType", EALLMessageType.EMessageContentTypeSystem);
                        // For an id equal to XMPP_DEL_TAG_ID, the system message is attributed to
                        // the current account and updateRemoveMembers is used. Other removals go
                        // through the else branch.
                        if (KFTools.XMPP_DEL_TAG_ID.equals(MessageID)) {
                            sMessage = sm.makeGetRemovememberMessage(me, groupid, members);
                            mHelper.addGroupMessage(groupid, me, sMessage, -1, EALLMessageType.EMessageContentTypeSystem);
                            gHelper.updateRemoveMembers(groupid, members);
                        } else {
                            // Wrapping both sides in commas forces an exact id match. For example,
                            // members "12,345" and me "34" give ",12,345," which does not contain
                            // ",34,". A plain "12,345".contains("34") would be true.
                            if (("," + members + ",").contains("," + me + ",")) { // 本人被移除群
                                if (gHelper.containsGroup(groupid)) {
                                    // The display name must be read before deleteGroup removes the
                                    // row, because the kick-off notification text needs it.
                                    String deleteGroupName = gHelper.getGroupShowName(groupid);
                                    mHelper.clearGroupMessage(groupid);
                                    cHelper.deleteConversation(groupid);
                                    gHelper.deleteGroup(groupid);
                                    intent.putExtra("msgType", EALLMessageType.EMessageContentTypeKickOff);
                                    // 退群
                                    KFMainService.maybeAquireWakelock();
                                    // The group name is shortened to 10 characters by
                                    // KFStringUtils before it goes into the notification text.
                                    sMessage = "1#您被退出了\""
                                            + KFStringUtils.shortenMessage(deleteGroupName, 10) + "\"群";
                                    // This notification uses the notify type with the current
                                    // account id. The nickname is the sender's, looked up earlier.
                                    KFTools.startSvcXMPPMsg(mCtx, sMessage, me, nickname, KFTools.NOTIFY_CHAT_TYPE, converBody);
                                }
                            } else {
                                // 将数据库相应人的信息删除
                                sMessage = sm.makeRemovememberMessage(fromName, groupid, members);
                                mHelper.addGroupMessage(groupid, fromName, sMessage, -1, EALLMessageType.EMessageContentTypeSystem);
                                // When someone else is removed, a system row is recorded, and only
                                // the listed members are dropped from the stored group.
                                gHelper.removeMembers(groupid, members);
                            }
                        }
                        // Runs after both delmember paths, including the one where the group row
                        // was just deleted.
                        gHelper.setOwner(groupid);
                    } else if ("getmember".equals(command)) { // getmember
                        intent.putExtra("msgType", EALLMessageType.EMessageContentTypeSystem);
                        // Replaces the stored member list and keeps the conversation's group name
                        // in step with the packet.
                        gHelper.updateMembers(groupid, groupname, members, companyCode);
                        cHelper.saveConversationGroupName(groupid, groupname);
                    } else if ("setname".equals(command)) { // setname
                        intent.putExtra("msgType", EALLMessageType.EMessageContentTypeSystem);
                        // A rename for an unknown group first inserts the group and requests its
                        // members, as the chat path does. It then records the rename and saves the
                        // new name.
                        if (!gHelper.containsGroup(groupid)) {
                            gHelper.addGroup(groupid, groupname, "", members, "", companyCode);
                            KFTools.sendGroup("", me, KFTools.GROUP_ALLOCATOR, "chat", groupid, "",
                                    "getmember", "", mCtx);
                        }
                        sMessage = sm.makeRenameMessage(fromName);
                        mHelper.addGroupMessage(groupid, fromName, sMessage, -1, EALLMessageType.EMessageContentTypeSystem);
                        gHelper.saveGroupName(groupid, groupname);
                        // Only the rename path adds "groupname", so the UI can update the title
                        // without reading the store.
                        intent.putExtra("groupname", groupname);

                    }

                    // 广播通知界面修改
                    intent.putExtra("type", KFTools.GROUP_CHAT_TYPE);
                    // Common broadcast for every command. The body is the system text built above,
                    // or empty if none was built.
                    intent.putExtra("body", sMessage);
                    intent.putExtra("groupid", groupid);
                    intent.putExtra("from", from);
                    mCtx.sendBroadcast(intent);
                }

            }

        } else if (packet != null && packet instanceof UpdateMessage) {
            Log.d("update", "receive");
            UpdateMessage message = (UpdateMessage) packet;
            if (!"error".equals(message.getType())) {
                // Only the "synccontact" command starts a contact sync. Other update packets do
                // nothing except the unread-count event at the end.
                if ("synccontact".equals(message.getCommand())) {
                    updateFlag = true;
                }
                if (updateFlag) {

                    try {
                        // Fetches settings from the API using the stored "prefetch_ver" value, on
                        // whatever thread calls processPacket.
                        JSONObject jsonObject = EallApplication.getInstance().getApi().getSettingJSON(eallSharePreferenceWrap.getString("prefetch_ver", ""));

                        // A null or empty result returns at once. That skips the UPDATE_CONTACTS
                        // broadcast and the unread-count event.
                        if (jsonObject == null || "".equals(jsonObject.toString())) {
                            return;
                        }

                        JSONArray contacts = jsonObject.optJSONArray("contacts");
                        JSONObject filterJsonObject = jsonObject.optJSONObject("filter");
                        // getString throws when "contacts_version" is absent. The catch below then
                        // skips every write, but the UPDATE_CONTACTS broadcast is still sent.
                        String contacts_version = jsonObject.getString("contacts_version");
                        if (contacts != null) {
                            // Each part is written to preferences only when present. A missing
                            // array or filter, or an empty version, leaves the earlier stored
                            // value as it was.
                            eallSharePreferenceWrap.putJSONArray("contact", contacts);
                        }

                        if (filterJsonObject != null) {
                            eallSharePreferenceWrap.putJSONObject("filter", filterJsonObject);
                        }
                        if (contacts_version != null && !"".equals(contacts_version)) {
                            eallSharePreferenceWrap.putString("cont_ver", contacts_version);
                        }
                        // The contact array is mapped to ContactEntity with fastjson. A non-empty
                        // list is synced into the user store under this company code and account.
                        List<ContactEntity> contactList = JSON.parseArray(contacts.toString(), ContactEntity.class);
                        if (contactList != null && contactList.size() > 0) {
                            uHelper.SynContacts(contactList, companyCode, me);
                        }
                    } catch (Exception e) {

                    }
                    // Tells listeners to reload contacts once the sync attempt ends without an
                    // early return.
                    Intent in = new Intent();
                    in.setAction("com.dalmevio.UPDATE_CONTACTS");
                    mCtx.sendBroadcast(in);
                }


            }
        } else if (packet != null && packet instanceof Message) {
            // 单聊
            Logger.t("single").d("receive");
            Message message = (Message) packet;
            if (!"error".equals(message.getType())) {
                body = message.getBody().replaceAll("&quot;", "\"");
                EALLMessageParser parser = new EALLMessageParser(body);
                from = message.getFrom();
                FMLUserEntity fmlUser = new FMLUserEntity();
                // A sender whose JID contains the company code anywhere, as a substring, is
                // treated as fromBeaver. The nickname then comes from the local user store.
                String company_code = eallSharePreferenceWrap.getString("init_number", "75171975");
                boolean fromBeaver = from.contains(company_code);
                if (fromBeaver) {
                    user_id = StringUtils.parseName(from);
                    nickname = uHelper.getNickname(user_id);

                } else if (from.startsWith("wx_customer_")) {
                    TextEntity tEntity = (TextEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypeText);
                    uHelper.addOrUpdate("", com.dalmevio.beaver.util.StringUtils.getJIDWithoutHost(from), tEntity.getUser_name(),
                            "", "", "", tEntity.getUser_photo(), "N", me);
                    user_id = StringUtils.parseName(from);
                    nickname = tEntity.getUser_name();
                } else { // 从fml来的新人
                    user_id = StringUtils.parseName(from);
                    try {

                        fmlUser = EallApplication.getInstance().getApi().getMLWUser(com.dalmevio.beaver.util.StringUtils.getJIDWithoutHost(from));

                    } catch (Exception e) {
                        fmlUser = uHelper.getMLWUser(user_id, me);
                    }
                    if (fmlUser == null) {
                        // 不另外显示
                        return;
                    } else {
                        // Sets the owning account and the sender's host before the user is saved,
                        // so the stored record is tied to both.
                        fmlUser.setMe(me);
                        fmlUser.setHost(com.dalmevio.beaver.util.StringUtils.getJIDHost(from));
                        uHelper.addOrUpdateMLWUser(fmlUser);
                        nickname = fmlUser.getUser_name();
                    }

                }
                int messageType = parser.getMessageType();

                // Unlike the group branch, converBody here has no nickname prefix. Filing and the
                // three push types also supply preview text.
                switch (messageType) {
                    case EALLMessageType.EMessageContentTypeText:
                        converBody = ((TextEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypeText)).getText();
                        break;
                    case EALLMessageType.EMessageContentTypeHouse:
                        converBody = mCtx.getResources().getString(R.string.eall_house);
                        break;
                    case EALLMessageType.EMessageContentTypeClient:
                        converBody = mCtx.getResources().getString(R.string.eall_client);
                        break;
                    case EALLMessageType.EMessageContentTypeImage:
                        converBody = mCtx.getResources().getString(R.string.appkefu_picture);
                        break;
                    case EALLMessageType.EMessageContentTypeAudio:
                        converBody = mCtx.getResources().getString(R.string.appkefu_voice);
                        AudioEntity audioEntity = (AudioEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypeAudio);
                        voiceLength = audioEntity.getLength();
                        break;
                    case EALLMessageType.EMessageContentTypeShareLocation:
                        converBody = mCtx.getResources().getString(R.string.eall_share_location);
                        break;
                    case EALLMessageType.EMessageContentTypeReportLocation:
                        converBody = mCtx.getResources().getString(R.string.eall_report_location);
                        break;
                    case EALLMessageType.EMessageContentTypeFiling:
                        FilingEntity filingEntity = (FilingEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypeFiling);
                        converBody = filingEntity.getText();
                        break;
                    case EALLMessageType.EMessageContentTypePushRSS:
                        converBody = ((TextEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypePushRSS)).getText();
                        break;
                    case EALLMessageType.EMessageContentTypePushFailedAnnounced:
                        converBody = ((TextEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypePushFailedAnnounced)).getText();
                        break;
                    case EALLMessageType.EMessageContentTypePush:
                        converBody = ((TextEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypePush)).getText();
                        break;
                    // An appointment only raises a notification when its text is non-empty, then
                    // returns. No conversation or message is stored, and the unread event is
                    // skipped.
                    case EALLMessageType.EMessageContentTypeAppointment: {
                        AppointmentEntity appointmentEntity = (AppointmentEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypeAppointment);
                        // 消息处理获取
                        String notificationMessage = appointmentEntity.getText();
                        if (!"".equals(notificationMessage)) {
                            KFMainService.maybeAquireWakelock();
                            KFTools.startNotificationMsg(mCtx, notificationMessage);
                        }
                        return;
                    }

                    default:
                        break;
                }


                // Push entities are never stored. The "reception" and "competition" subtypes
                // publish ORDER_COMING, and non-empty text raises a grab notification.
                if (messageType == EALLParameters.CHOW_IM_MESSAGE_TYPE_PUSH) {
                    final PushEntity pushEntity = (PushEntity) parser.MessageAllocator(EALLParameters.CHOW_IM_MESSAGE_TYPE_PUSH);
                    Logger.t("push_grep").d("push entity " + pushEntity.toString());
                    if ("reception".equals(pushEntity.getSubtype()) || "competition".equals(pushEntity.getSubtype())) {
                        EventCenter eventCenter = EventCenter.getInstance();
                        eventCenter.addMessage(new EventMessage(MessageType.ORDER_COMING, pushEntity));
                    }

                    if (!"".equals(pushEntity.getText())) {
                        KFMainService.maybeAquireWakelock();
                        KFTools.startNotificationMsgForGrab(mCtx, pushEntity);
                    }
                } else if (messageType == EALLMessageType.EMessageContentTypePushRSS || messageType == EALLMessageType.EMessageContentTypePushFailedAnnounced || messageType == EALLMessageType.EMessageContentTypePush) {
                    // 消息处理获取
                    String notificationMessage = converBody;
                    if (!"".equals(notificationMessage)) {
                        KFMainService.maybeAquireWakelock();
                        if (messageType == EALLMessageType.EMessageContentTypePush) {
                            KFTools.startSvcXMPPMsg(mCtx, notificationMessage, user_id, nickname, KFTools.PUSH_CHAT_TYPE, converBody);
                        } else if (messageType == EALLMessageType.EMessageContentTypePushFailedAnnounced) {
                            KFTools.startSvcXMPPMsg(mCtx, notificationMessage, user_id, nickname, KFTools.PUSH_FAILED_ANNOUNCED_CHAT_TYPE, converBody);
                        } else if (messageType == EALLMessageType.EMessageContentTypePushRSS) {
                            KFTools.startSvcXMPPMsg(mCtx, notificationMessage, user_id, nickname, KFTools.PUSH_RSS_CHAT_TYPE, converBody);
                        }
                        EventCenter eventCenter = EventCenter.getInstance();
                        eventCenter.addMessage(new EventMessage(MessageType.COMINGPUSH, ""));
                    }
                } else {
                    // Ordinary messages update the conversation keyed by the sender's local part,
                    // then store a row.
                    cHelper.addOrUpdate(StringUtils.parseName(from), nickname, converBody, type, false);

                    int _id = 0;
                    // Text rows keep the extracted text plus the entity's extra fields. Audio uses
                    // the voice insert, and images and every other type store the raw body.
                    if (messageType == EALLMessageType.EMessageContentTypeText) {
                        TextEntity tEntity = (TextEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypeText);
                        _id = mHelper.addTextMessage(StringUtils.parseName(from), converBody, EALLMessageType.EMessageContentTypeCome, messageType, tEntity.getExtra(), tEntity.getExtra_uid(), tEntity.getExtra_hid());
                    } else if (EALLMessageType.EMessageContentTypeAudio == messageType) {
                        _id = mHelper.addVoiceMessage(StringUtils.parseName(from), body, 0, EALLMessageType.EMessageContentTypeCome, messageType);
                    } else if (EALLMessageType.EMessageContentTypeImage == messageType) {
                        _id = mHelper.addOtherMessage(StringUtils.parseName(from), body, EALLMessageType.EMessageContentTypeCome, messageType);
                    } else {
                        _id = mHelper.addOtherMessage(StringUtils.parseName(from), body, EALLMessageType.EMessageContentTypeCome, messageType);

                    }
                    intent.putExtra("id", _id);
                    intent.putExtra("type", "chat");
                    intent.putExtra("msgType", messageType);
                    intent.putExtra("body", body);
                    intent.putExtra("from", from);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("voicelength", voiceLength);

                    mCtx.sendBroadcast(intent);
                    // 是否开启通知
                    if ((!fromBeaver && fmlUser.getAlert() == 1) || uHelper.isAlert(user_id)) {

                        String notificationMessage = NotificationMessage.MakeUpNotificationMessage(mCtx, user_id, nickname, "", "", KFTools.CHAT_TYPE, messageType, converBody);
                        // 收到消息
                        if (!"".equals(notificationMessage)) {
                            KFMainService.maybeAquireWakelock();
                            KFTools.startSvcXMPPMsg(mCtx, notificationMessage, user_id, nickname, type, nickname + "：" + converBody);
                        }

                    }
                }

            }

        }

        // Recomputed from the conversation store on every path that did not return early,
        // including null and error packets, then published as COMINGMESSAGE.
        String totalUnreadNum = KFConversationHelper.getConversationHelper(mCtx).getUnreadCount();
        // 设置未读消息
        EventCenter eventCenter = EventCenter.getInstance();
        eventCenter.addMessage(new EventMessage(MessageType.COMINGMESSAGE, totalUnreadNum));
    }

}
