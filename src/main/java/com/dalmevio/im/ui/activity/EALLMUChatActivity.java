package com.dalmevio.im.ui.activity;

import android.content.Intent;

import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.ui.entity.GroupChatInfoEntity;
import com.dalmevio.im.utils.KFTools;

/**
 * 群聊：与单聊同一界面，按群 id 取记录、发群消息；被移出群时关闭，改名时更新标题
 */
public class EALLMUChatActivity extends EALLChatActivity {
    public static final int REQUEST_PROFILE = 4;
    private String groupname = "";

    @Override
    protected String readTarget() {
        return getIntent().getStringExtra("groupid");
    }

    @Override
    protected void load(int count) {
        mControl.getGroupChatEntity(getApplicationContext(), user_id, 0, count);
    }

    public void callBackGetGroupChatEntity() {
        GroupChatInfoEntity info = mModel.get(new ModelMap.GString("group_entity"));
        groupname = info.getGroupname();
        nickname = info.getMynick();
        meImage = info.getFrom_avatar();
        getSupportActionBar().setTitle(groupname + "(" + info.getMemberCount() + ")");
        showMessages(info.getArray());
    }

    public void callBackGetGroupPullChatEntity() {
        callBackGetGroupChatEntity();
    }

    @Override
    protected void openProfile() {
        Intent intent = new Intent(this, EALLMUCProfileActivity.class);
        intent.putExtra("groupid", user_id);
        startActivityForResult(intent, REQUEST_PROFILE);
    }

    @Override
    protected void sendText(String text) {
        mControl.sendGroupTextMessage(getApplicationContext(), text, user_id, groupname, nickname, meImage);
    }

    @Override
    protected void sendVoice(String path, int seconds) {
        mControl.UploadAudio(getApplicationContext(), me, user_id, groupname, "", KFTools.GROUP_CHAT_TYPE, path, seconds, "", host);
    }

    @Override
    protected void sendImage(String path) {
        mControl.UploadImage(getApplicationContext(), me, user_id, groupname, "", KFTools.GROUP_CHAT_TYPE, path, host);
    }

    @Override
    protected void sendLocation(Intent data) {
        mControl.sendGroupLocationMessage(getApplicationContext(), user_id, data.getStringExtra("name"),
                data.getStringExtra("address"), data.getIntExtra("lat", 0), data.getIntExtra("lon", 0));
    }

    @Override
    protected void sendAnnounce(Intent data) {
        mControl.sendGroupAnnounceMessage(getApplicationContext(), data.getStringExtra("address"),
                data.getStringExtra("lat"), data.getStringExtra("lon"), user_id, groupname, meImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 在群资料里退出了群
        if (requestCode == REQUEST_PROFILE && resultCode == RESULT_OK) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isMine(Intent intent) {
        return KFTools.GROUP_CHAT_TYPE.equals(intent.getStringExtra("type")) && user_id.equals(intent.getStringExtra("groupid"));
    }

    @Override
    protected void onMessage(Intent intent) {
        // 本人被移出群
        if (intent.getIntExtra("msgType", 0) == EALLMessageType.EMessageContentTypeKickOff) {
            finish();
        } else {
            reload();
        }
    }
}
