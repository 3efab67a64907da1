/*
 * Lists houses to invite in a SwipeListView, where each row can be swiped open to reveal a delete
 * action. The delete button plays the row's open animation. The revealed tv_realdel text then
 * removes that house from the data, rebuilds the list, and tells nullListener when nothing is
 * left. getIds and getDistirct summarise the current data for the caller.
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

public class LvHomeInviteAdapter extends
        BaseHouseAdapter<HouseEntity, HolderInviteHouse> {
    private ListViewNullListener nullListener;

    public LvHomeInviteAdapter(Context context) {
        super(context);

    }

    public void setNullListener(ListViewNullListener nullListener) {
        this.nullListener = nullListener;
    }

    /**
     * 获取邀请id
     */
    public String getIds() {
        // Appends a separator after every id, so ids a and b give "a;b;" and an empty list gives
        // an empty string.
        StringBuffer result = new StringBuffer();
        ArrayList<HouseEntity> date = getDate();
        for (HouseEntity item : date) {
            result.append(item.getId() + ";");
        }
        return result.toString();
    }

    /**
     * 获取第一项的区域
     */
    public String getDistirct() {
        // Only the first house is consulted; an empty list yields an empty string rather than
        // null.
        HouseEntity houseEntity = getDate().isEmpty() ? null : getDate().get(0);
        return houseEntity != null ? houseEntity.getDistrict() : "";

    }


    @Override
    void intOtherItemHolder(HolderInviteHouse hold, View convertView, final ViewGroup parent) {
        // The parent is cast to SwipeListView, so this adapter can only be attached to one.
        final SwipeListView swipeListView = (SwipeListView) parent;
        hold.ibDeleteButton = (ImageButton) convertView.findViewById(R.id.ib_delete);
        hold.ibDeleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    int pos = (Integer) v.getTag();
                    swipeListView.openAnimate(pos);
                } catch (Exception e) {


                }
            }
        });
        hold.leftDeleTextView = (TextView) convertView.findViewById(R.id.tv_realdel);
        hold.leftDeleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    int pos = (Integer) v.getTag();

                    // Removal uses the position tag; closeOpenedItems and setAdapter then redraw
                    // every row so the remaining tags match the shifted positions.
                    getDate().remove(pos);
                    swipeListView.closeOpenedItems();
                    swipeListView.setAdapter(LvHomeInviteAdapter.this);
                    if (getDate().size() == 0) {

                        if (nullListener != null) {
                            nullListener.nullListenered();
                        }
                    }
                } catch (Exception e) {


                }
            }
        });
    }

    @Override
    HolderInviteHouse getNewHolder() {
        return new HolderInviteHouse();
    }

    @Override
    int getItemLayout() {
        return R.layout.listitem_home_invite;
    }

    @Override
    void intOtherItemDate(HolderInviteHouse hold, HouseEntity t, int position) {
        // Both tags carry the row position that the two click handlers read.
        hold.ibDeleteButton.setTag(position);
        hold.leftDeleTextView.setTag(position);

    }

    public static interface ListViewNullListener {
        public void nullListenered();
    }
}
