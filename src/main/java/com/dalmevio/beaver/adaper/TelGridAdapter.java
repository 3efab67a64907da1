/*
 * Fills a twelve-cell grid whose content depends only on position, with no backing data. Each cell
 * inflates one item layout holding a text label and an image, and `getView` switches between them:
 * positions 0 to 8 show the digits 1 to 9, position 9 is blank, position 10 shows 0, and position
 * 11 shows the image.
 */
package com.dalmevio.beaver.adaper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalmevio.beaver.R;

import org.holoeverywhere.widget.TextView;

public class TelGridAdapter extends BaseAdapter {

    /**
     * Used only as the context for inflating cell layouts.
     */
    Activity act;

    public TelGridAdapter(Activity act) {
        this.act = act;
    }

    @Override
    public int getCount() {
        return 12;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.tel_grid_item, null);
            holder.stv = (TextView) convertView.findViewById(R.id.stv);
            holder.siv = (ImageView) convertView.findViewById(R.id.siv);
            // Cells fill the column width and take their height from their content.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(param);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Every branch sets the visibility of both the label and the image, so a recycled cell
        // never keeps the state of its earlier position.
        if (position <= 10) {
            holder.siv.setVisibility(View.GONE);
            holder.stv.setVisibility(View.VISIBLE);
            if (position < 9) {
                // For example, position 4 gives "5".
                holder.stv.setText(position + 1 + "");
            } else if (position == 9) {
                holder.stv.setText("");
            } else if (position == 10) {
                holder.stv.setText("0");
            }
        } else if (position == 11) {
            holder.stv.setText("0");
            // INVISIBLE rather than GONE keeps the label's space, so this cell keeps the same
            // height as the text cells.
            holder.stv.setVisibility(View.INVISIBLE);
            holder.siv.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    class Holder {
        private TextView stv;
        private ImageView siv;
    }
}
