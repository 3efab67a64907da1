/*
 * List adapter for up to ten chosen business areas, with one selected row. Like the community
 * adapter, it edits the given list in place and selects the last item after construction, add and
 * delete. It reports the new size, or zero, to OnBizCountChangedListener. Here, tapping any row
 * also moves the selection to that row. The selected row gets the highlighted background, white
 * text and a close icon. That icon deletes the item and then notifies the optional delete
 * listener.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.SpecificBizEntity;

import java.util.ArrayList;

public class AddDistrictBizAdapter extends BaseAdapter {
    private static final int INVALID_INDEX = -1;
    private static final int MAX_COUNT = 10;
    private static final int ZERO = 0;


    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<SpecificBizEntity> list;
    private OnBizCountChangedListener listener;

    public AddDistrictBizAdapter(Context context,
                                 ArrayList<SpecificBizEntity> list, OnBizCountChangedListener listener) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;

        // Selects the last supplied item at construction; for example, a list of four starts with
        // index 3 selected.
        updateStatus(getEndIndexPosition());
    }

    /**
     * Sets selected only at the given index. A null or empty list skips even the refresh. An
     * out-of-range index on a non-empty list changes no flags but still refreshes.
     */
    public void updateStatus(int position) {
        if (isNotEmpty()) {
            if (position >= 0 && position < list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelected(true);
                    } else {
                        list.get(i).setSelected(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A valid index is removed, the new last item is reselected and the size is reported. An
     * invalid index reports the unchanged size. A list that was null or empty beforehand reports
     * zero.
     */
    public void deleteCommunity(int position) {
        if (isNotEmpty()) {
            if (position >= 0 && position < list.size()) {
                list.remove(position);
                updateStatus(getEndIndexPosition());
            }
            listener.onBizChanged(list.size());
        } else {
            listener.onBizChanged(ZERO);
        }
        notifyDataSetChanged();
    }

    private int getEndIndexPosition() {
        return isNotEmpty() ? (list.size() - 1) : INVALID_INDEX;
    }

    private boolean isNotEmpty() {
        return list != null && !list.isEmpty();
    }


    public void addNewBiz(SpecificBizEntity entity) {
        // A null list, or one that already has ten entries, refuses the entity and reports zero.
        // Otherwise the new entity becomes the selected last item. Example: adding to four items
        // selects index 4 and reports 5.
        if (list != null && list.size() < MAX_COUNT) {
            list.add(entity);
            updateStatus(getEndIndexPosition());
            listener.onBizChanged(list.size());
        } else {
            listener.onBizChanged(ZERO);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the list object this adapter edits, not a copy.
     */
    public ArrayList<SpecificBizEntity> getBizList() {
        return list;
    }

    @Override
    public int getCount() {
        return (list != null ? list.size() : 0);
    }

    @Override
    public SpecificBizEntity getItem(int position) {
        // The typed return lets getView call isSelected without a cast.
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
            convertView = layoutInflater.inflate(R.layout.selected_biz_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTvCommunityName.setText(list.get(position).getBiz_area_name());

        // Every styling property is set in both branches, so a recycled row does not keep the
        // previous item's look.
        if (getItem(position).isSelected()) {
            viewHolder.mRlCommunity.setBackgroundResource(R.drawable.icon_add_community_adapter_selected);
            viewHolder.mTvCommunityName.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.mIvClose.setVisibility(View.VISIBLE);
            viewHolder.mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete runs first, so the delete listener sees the list after the
                    // removal and the new selection.
                    deleteCommunity(position);
                    if (onDeleteItemClickListener != null) {
                        onDeleteItemClickListener.onDeleteItemClick();
                    }
                }
            });

        } else {
            viewHolder.mRlCommunity.setBackgroundResource(R.drawable.icon_add_community_adapter_default);
            viewHolder.mTvCommunityName.setTextColor(mContext.getResources().getColor(R.color.font_black_2));
            viewHolder.mIvClose.setVisibility(View.GONE);
        }

        // Any row, selected or not, takes the selection when tapped. The listener is replaced on
        // each bind, so the captured position matches the current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatus(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.tv_community_name)
        TextView mTvCommunityName;
        @InjectView(R.id.iv_close)
        ImageView mIvClose;
        @InjectView(R.id.rl_community)
        LinearLayout mRlCommunity;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public interface OnBizCountChangedListener {
        void onBizChanged(int count);
    }

    /**
     * Optional listener. While it is null, a close tap only deletes the item.
     */
    private OnDeleteItemClickListener onDeleteItemClickListener;

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public interface OnDeleteItemClickListener {
        void onDeleteItemClick();
    }
}
