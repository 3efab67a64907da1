/*
 * Backs a SwipeListView of selected HouseEntity items, with BaseHouseAdapter creating and binding
 * the rows through the getNewHolder, getItemLayout, intOtherItemHolder and intOtherItemDate
 * overrides. Each bind tags the row's two delete controls with its position. The image button
 * opens that row's swipe, and the revealed text removes the item, closes open rows and reattaches
 * the adapter so every row is rebound. When a removal empties the list, the optional
 * ListViewNullListener is told. getIds and getDistirct summarise the current data.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.HouseEntity;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

public class LvTakeLookAdapter extends BaseHouseAdapter<HouseEntity, HolderInviteHouse> {

    /**
     * 用于回调adapter中listview 已经没有可显示的item 了
     */
    private ListViewNullListener nullListener;


    public void setNullListener(ListViewNullListener nullListener) {
        this.nullListener = nullListener;
    }

    public LvTakeLookAdapter(Context context, ArrayList<HouseEntity> selectedEntities) {
        super(context);
        setDate(selectedEntities);
    }


    /**
     * 获得所有的房子id;
     */
    public String getIds() {
        // Each id is followed by a semicolon, so ids 5 and 7 give "5;7;". An empty list gives an
        // empty string.
        StringBuffer result = new StringBuffer();
        ArrayList<HouseEntity> date = getDate();
        for (HouseEntity item : date) {
            result.append(item.getId() + ";");
        }
        return result.toString();
    }
    public String getDistirct(){
      // Only the first item's district is used. An empty list or a null first item yields "".
      if (getDate().isEmpty()) {
          return "";
      }
      HouseEntity houseEntity = getDate().get(0);
      return  houseEntity != null ?  houseEntity.getDistrict() : "";
    }

    @Override
    void intOtherItemHolder(HolderInviteHouse hold, View convertView, final ViewGroup parent) {
        // The cast requires the list view hosting these rows to be a SwipeListView.
        final SwipeListView swipeListView = (SwipeListView) parent;
        hold.ibDeleteButton = (ImageButton) convertView
                .findViewById(R.id.ib_delete);
        hold.ibDeleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The position comes from the tag set in intOtherItemDate. Any exception, such
                    // as a missing tag, is silently ignored.
                    int pos = (Integer) v.getTag();
                    swipeListView.openAnimate(pos);
                } catch (Exception e) {

                }
            }
        });
        hold.leftDeleTextView = (TextView) convertView
                .findViewById(R.id.tv_realdel);
        hold.leftDeleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    int pos = (Integer) v.getTag();
                    // Removal is by index, so later items shift down one place. The adapter is
                    // reset below so every row's tag is rebound to its new position.
                    getDate().remove(pos);
                    swipeListView.closeOpenedItems();
                    // 关闭后窗口后，刷新界面
                    swipeListView.setAdapter(LvTakeLookAdapter.this);
                    // The callback fires only when this removal left the list empty and a listener
                    // has been set.
                    if (getDate().size() == 0 && nullListener != null) {
                        nullListener.nullListenered();
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see com.dalmevio.beaver.adaper.BaseHouseAdapter#getNewHolder()
     */
    @Override
    HolderInviteHouse getNewHolder() {
        return new HolderInviteHouse();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.dalmevio.beaver.adaper.BaseHouseAdapter#getItemLayout()
     */
    @Override
    int getItemLayout() {
        return R.layout.listitem_home_invite;
    }

    @Override
    void intOtherItemDate(HolderInviteHouse hold, HouseEntity t,
                          int position) {
        // Holders are reused across rows, so both tags are refreshed on every bind so the click
        // handlers act on the row now shown.
        hold.ibDeleteButton.setTag(position);
        hold.leftDeleTextView.setTag(position);
    }

    /**
     * Called when deleting rows has left no items.
     */
    public interface ListViewNullListener {
        /**
         * 当item没有剩余的元素时回调
         */
        void nullListenered();
    }


}
