/*
 * Binds `HouseTransceiverEntity` items, from the list held by `BaseListAdapter`, into rows of the
 * `item_transceiverhouse` layout. `getView` inflates a row once, caches its eleven child views in
 * a `ViewHold` stored as the row's tag, and on each call rewrites every field from the item at
 * that position. This lets recycled rows show the new item's data with no stale values.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.HouseTransceiverEntity;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public class TransceiverHouseAdapter extends BaseListAdapter<HouseTransceiverEntity> {

    public TransceiverHouseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            // Inflates with the parent's context, and that same context later resolves the count
            // format strings.
            convertView = LayoutInflater.inflate(parent.getContext(), R.layout.item_transceiverhouse);
            holder.iv_marked = (ImageView) convertView.findViewById(R.id.iv_marked);
            holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            holder.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
            holder.tv_portName = (TextView) convertView.findViewById(R.id.tv_portName);
            holder.tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
            holder.tv_community = (TextView) convertView.findViewById(R.id.tv_community);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_report = (TextView) convertView.findViewById(R.id.tv_report);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        HouseTransceiverEntity item = getItem(position);

        // Any nonzero bookmark value shows the marker; zero hides it with GONE, so the marker
        // takes no space.
        if (item.getBookmarked() != 0) {
            holder.iv_marked.setVisibility(View.VISIBLE);
        } else {
            holder.iv_marked.setVisibility(View.GONE);
        }
        holder.tv_area.setText(item.getArea());
        // The click, collect and report counts are each inserted into a localized format string
        // resource, not shown as bare numbers.
        holder.tv_click.setText((String.format(parent.getContext().getString(R.string.click_num), item.getView_count())));
        holder.tv_collect.setText((String.format(parent.getContext().getString(R.string.collet_num), item.getTo_erp_count())));
        holder.tv_report.setText((String.format(parent.getContext().getString(R.string.report_num), item.getReport_count())));
        holder.tv_community.setText(item.getCommunity());
        holder.tv_name.setText(item.getOwner_name());
        holder.tv_portName.setText(item.getPort_name());
        holder.tv_price.setText(item.getTotal_price());
        // Concatenating with an empty string turns the creation time into text whatever its type.
        holder.tv_time.setText(item.getCreate_time() + "");
        holder.tv_title.setText(item.getTitle());
        return convertView;
    }

    /**
     * Static so holders keep no reference to the adapter.
     */
    private static class ViewHold {
        ImageView iv_marked;
        TextView tv_portName, tv_area,
                tv_title, tv_price, tv_name, tv_community, tv_time, tv_click, tv_report, tv_collect;
    }
}
