package com.dalmevio.beaver.view;

import android.content.Intent;
import android.view.View;

import com.dalmevio.beaver.vo.EditorElement;

import org.apache.http.NameValuePair;

/**
 * Contract for one form editor built from an EditorElement.
 */
public interface EditorViewInterface<T extends EditorElement> {

    /**
     * Lets one editor act on another by id, e.g. EditorSwitchView with id "use_desc" calls
     * useCurrentValue("description", ...).
     */
    public interface Ibridge {
        public void setVisiable(String sid, boolean visiability);

        public void useCurrentValue(String sid, boolean isuse);
    }

    /* return the layout view */
    public View getView();

    public boolean invalide();

    /* pass on the result of a started activity */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    /* isuse the descrption and change the visiability of it */
    public void useCurrentValue(boolean isuse);

    public void setIbridge(Ibridge mbridge);

    public void setVisiable(boolean visiable);

    public String getId();

    /**
     * @return 获取控件此刻结果和初始化数据是否不一致
     */
    public boolean isChange();

    /**
     * @return 返回编辑控件真实含义的表单结果集合
     */
    public NameValuePair[] getRealResult();
}
