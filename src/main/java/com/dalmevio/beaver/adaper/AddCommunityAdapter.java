/*
 * List adapter for up to ten chosen communities, in which the last entry is the marked one. It
 * changes the list passed in, in place. After each add or delete, the mark moves to the new last
 * item and the listener receives the new size. The listener receives zero instead when an add is
 * refused or the list was already empty. getView shows the marked row enabled with a delete icon,
 * and every other row disabled without one.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.SpecificCommunityEntity;

import java.util.ArrayList;

public class AddCommunityAdapter extends BaseAdapter {
    /**
     * Returned by getEndIndexPosition for a null or empty list; updateStatus ignores it because it
     * fails the range check.
     */
    private static final int INVALID_INDEX = -1;
    /**
     * Caps the list size: with ten items, addNewCommunity refuses the next one.
     */
    private static final int MAX_COUNT = 10;
    private static final int ZERO = 0;


    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<SpecificCommunityEntity> list;
    private OnCommunityCountChangedListener listener;

    public AddCommunityAdapter(Context context,
            ArrayList<SpecificCommunityEntity> list,OnCommunityCountChangedListener listener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;

        // The last supplied item is marked at construction, so a list of three starts with index 2
        // chosen.
        updateStatus(getEndIndexPosition());
    }

    /**
     * Sets isChoose true only at the given index and false everywhere else. An out-of-range index
     * or an empty list leaves the flags as they are, but the view is still refreshed.
     */
    public void updateStatus(int position){
        if (isNotEmpty() && position >= 0 && position < list.size()) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIsChoose(i == position);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A valid index is removed and the new last item is re-marked. An invalid index removes
     * nothing but still reports the current size. A list that was null or empty beforehand reports
     * zero.
     */
    public void deleteCommunity(int position){
        if (isNotEmpty()) {
            if (position >= 0 && position < list.size()) {
                list.remove(position);
                updateStatus(getEndIndexPosition());
            }
            listener.onCommunityChanged(list.size());
        } else {
            listener.onCommunityChanged(ZERO);
        }
        notifyDataSetChanged();
    }

    private int getEndIndexPosition() {
        return isNotEmpty() ? (list.size() - 1) : INVALID_INDEX;
    }

    private boolean isNotEmpty() {
        return list != null && !list.isEmpty();
    }


    public void addNewCommunity(SpecificCommunityEntity entity){
        // A null list, or one already holding ten items, rejects the entity and reports zero. A
        // listener therefore gets zero both for a refusal and for a delete on an empty list.
        if (list != null && list.size() < MAX_COUNT) {
            list.add(entity);
            updateStatus(getEndIndexPosition());
            listener.onCommunityChanged(list.size());
        } else {
            listener.onCommunityChanged(ZERO);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object this adapter edits, so outside changes to it affect the rows.
     */
    public ArrayList<SpecificCommunityEntity> getCommunityList() {
        return list;
    }

    @Override
    public int getCount() {
        return (list != null ? list.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // getCount returns zero for a null list, so this is only asked for positions within the
        // list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_add_community_adapter, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SpecificCommunityEntity entity = list.get(position);
        viewHolder.mTvCommunityName.setText(entity.getCommunity());

        // Only the chosen row shows the close icon, and after any add or delete that is the last
        // row. So deletion goes through that item.
        if (list.get(position).isChoose()) {
            viewHolder.mRlCommunity.setEnabled(true);
            viewHolder.mTvCommunityName.setEnabled(true);
            viewHolder.mIvClose.setVisibility(View.VISIBLE);
            // The listener is set again on each bind, so the captured position matches the item
            // currently in this row.
            viewHolder.mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCommunity(position);
                }
            });
        } else {
            viewHolder.mRlCommunity.setEnabled(false);
            viewHolder.mTvCommunityName.setEnabled(false);
            viewHolder.mIvClose.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.tv_community_name)
        TextView mTvCommunityName;
        @InjectView(R.id.iv_close)
        ImageView mIvClose;
        @InjectView(R.id.rl_community)
        RelativeLayout mRlCommunity;

        ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

    /**
     * Receives the list size after an add or delete, or zero in the cases described for
     * addNewCommunity and deleteCommunity.
     */
    public interface OnCommunityCountChangedListener{
        void onCommunityChanged(int count);
    }

}
