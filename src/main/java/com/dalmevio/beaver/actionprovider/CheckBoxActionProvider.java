package com.dalmevio.beaver.actionprovider;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;
import org.holoeverywhere.widget.CheckBox;

import com.dalmevio.beaver.R;

/**
 * 菜单中的勾选框（收藏），勾选框的 id 为 R.id.checkbox
 */
public class CheckBoxActionProvider extends ActionProvider {
    private final Context mContext;

    public CheckBoxActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateActionView() {
        CheckBox checkBox = new CheckBox(mContext);
        checkBox.setId(R.id.checkbox);
        return checkBox;
    }
}
