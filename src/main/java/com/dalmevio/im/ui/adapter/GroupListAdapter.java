package com.dalmevio.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.beaver.adaper.BaseListAdapter;
import com.dalmevio.im.ui.activity.EALLMUChatActivity;
import com.dalmevio.im.ui.entity.GroupEntity;

import java.util.ArrayList;

/**
 * 保存的群组列表：每行为群名，点击进入该群聊天
 */
public class GroupListAdapter extends BaseListAdapter<GroupEntity> {

    public GroupListAdapter(Context context, ArrayList<GroupEntity> groups) {
        super(context);
        if (groups != null) {
            setDate(groups);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final GroupEntity entity = getItem(position);
        ((TextView) convertView).setText(entity.getGroupname());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EALLMUChatActivity.class);
                intent.putExtra("groupid", entity.getGroupid());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
