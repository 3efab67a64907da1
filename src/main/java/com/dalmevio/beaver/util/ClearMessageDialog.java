/*
 * Shows a yes/no dialog for clearing one conversation. showDialog builds the dialog and stores the
 * context, adapter and entity that onClick later needs. On yes, the conversation and its messages
 * are deleted through the IM database helpers, keyed by the entity's name. The entity is then
 * removed from the list adapter and the list is refreshed. On no, the dialog just closes.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvConversationAdapter;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.im.ui.entity.EALLConversationEntity;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;

public class ClearMessageDialog implements View.OnClickListener{

    private Context mContext;
    private AlertDialog dialog;
    private LvConversationAdapter adapter;
    private String id;
    private EALLConversationEntity entity;
    private static ClearMessageDialog instance;

    private ClearMessageDialog(){

    }

    /**
     * A new object is built on each call and replaces the static field, so every dialog keeps its
     * own adapter, entity and id, and the field only points at the latest one.
     */
    public static ClearMessageDialog getInstance() {
        instance = new ClearMessageDialog();
        return instance;
    }

    public void showDialog(Context context,final LvConversationAdapter adapter,EALLConversationEntity entity){

        LayoutInflater factory = LayoutInflater.from(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(factory.inflate(R.layout.clear_message_title));
        View contentView = factory.inflate(R.layout.clear_message_dialog);
        contentView.findViewById(R.id.yes).setOnClickListener(this);
        contentView.findViewById(R.id.no).setOnClickListener(this);
        builder.setView(contentView);
        dialog = builder.create();
        // Touches outside the dialog do not dismiss it, so the choice comes through the yes or no
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        mContext = context;
        this.adapter = adapter;
        this.entity = entity;
        // The entity's name serves as the conversation id for both database deletions.
        id = entity.getName();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yes:
                // Stored records are removed before the adapter entry, and notifyDataSetChanged
                // makes the list redraw without the row.
                KFConversationHelper.getConversationHelper(mContext).deleteConversation(id);
                KFMessageHelper.getMessageHelper(mContext).deleteMessages(id);
                adapter.remove(entity);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                break;

            case R.id.no:
                dialog.dismiss();
                break;
        }
    }
}
