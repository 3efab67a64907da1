// Stand-in for Baidu map SDK PopupClickListener.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
