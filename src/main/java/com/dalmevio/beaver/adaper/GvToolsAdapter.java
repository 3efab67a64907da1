/*
 * Backs a grid of tool tiles with a list of GridItem kept by reference, so addItem and remove also
 * change the caller's list. Each change calls notifyDataSetChanged so the grid redraws.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.GridItem;

import java.util.List;

public class GvToolsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GridItem> mList;

    public GvToolsAdapter(Context cx, List<GridItem> mList) {
        this.mList = mList;
        this.inflater = LayoutInflater.from(cx);
    }

    /**
     * Adds the item, or refreshes the top text of an equal item already in the list.
     */
    public void addItem(GridItem item) {

        // Matching uses GridItem.equals, not identity. When a match is found, that entry keeps its
        // image, label and number and takes only the new top text.
        int position = mList.indexOf(item);
        if (position == -1) {
            mList.add(item);
        } else {
            GridItem gridItem = mList.get(position);
            gridItem.setTopText(item.getTopText());
        }
        notifyDataSetChanged();
    }

    public void remove(GridItem item) {

        // Also matches by equals and removes only the first match; an absent item leaves the list
        // unchanged, but the adapter still notifies.
        mList.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh tile on every call and ignores convertView, so tiles are never recycled.
     * The view's tag holds the image resource id.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItem item = mList.get(position);

        View view = inflater.inflate(R.layout.gv_pageitem, null);
        ImageView iView = (ImageView) view.findViewById(R.id.tools_img);
        TextView tView = (TextView) view.findViewById(R.id.tools_tv);
        TextView topView = (TextView) view.findViewById(R.id.tools_top_tv);
        TextView numView = (TextView) view.findViewById(R.id.tools_number);

        iView.setImageResource(item.getImageRId());
        view.setTag(item.getImageRId());
        tView.setText(item.getTextRId());

        if (item.getTopText() != null) {
            topView.setVisibility(View.VISIBLE);
            topView.setText(item.getTopText());
        } else {
            // INVISIBLE keeps the top text's space in the layout, while the badge below uses GONE
            // and gives its space up.
            topView.setVisibility(View.INVISIBLE);
        }

        // Badge example: 150 shows "99+" and 42 shows "42"; 0 or a negative number hides the
        // badge.
        if (item.getNumber() > 0) {
            numView.setVisibility(View.VISIBLE);
            if (item.getNumber() > 99) {
                numView.setText("99+");
            } else {
                numView.setText("" + item.getNumber());
            }
        } else {
            numView.setVisibility(View.GONE);
        }

        return view;
    }
}
