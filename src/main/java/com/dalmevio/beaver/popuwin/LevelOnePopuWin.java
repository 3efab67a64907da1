/*
 * Shows a filter list as a full-width drop-down under an anchor view: the constructor builds a
 * focusable PopupWindow around a ListView inflated from listview_filter, setAdapter fills that
 * list, and show opens it below the anchor.
 */
package com.dalmevio.beaver.popuwin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;

import com.dalmevio.beaver.R;

import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.PopupWindow;

public class LevelOnePopuWin {

    private PopupWindow popupWindow;
    private ListView rootView;
    private View mArchView;

    public LevelOnePopuWin(Context mContext, View archView) {
        popupWindow = new PopupWindow(mContext);
        mArchView = archView;
        initView(mContext);
    }

    private void initView(Context mContext) {
        rootView = (ListView) View.inflate(mContext,
                R.layout.listview_filter, null);
        popupWindow.setContentView(rootView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Touches outside the window are not sent to it, while the window itself takes focus and
        // touch.
        popupWindow.setOutsideTouchable(false);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Keeps the window independent of the soft keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    public void setAdapter(BaseAdapter adapter) {
        rootView.setAdapter(adapter);
    }

    public void show() {
        // Puts the list back as content if it is no longer set, so show still has something to
        // display.
        if (popupWindow.getContentView() == null) {
            popupWindow.setContentView(rootView);
        }
        popupWindow.showAsDropDown(mArchView);
    }

    public PopupWindow getPopuWindow() {
        return popupWindow;
    }
}
