/*
 * Renders house listing rows with a view holder and turns a tap on a row's phone icon into either
 * the dialer or a detail screen, chosen by the entry's telephone type. getView binds each entity's
 * counts, price, area, relative time and optional type tag, and stores the row position on the
 * phone icon. onClick reads that position back to find the entity. updateEntity patches the
 * counters and flags of an entity already in the list and then refreshes the list.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.GatherHouseDetailActivity;
import com.dalmevio.beaver.entity.HouseTransceiverEntity;
import com.dalmevio.beaver.util.StringUtils;

import java.util.Iterator;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public class HouseTransceiverAdapter extends BaseListAdapter<HouseTransceiverEntity> implements View.OnClickListener {
    private Context ctx;
    /**
     * Whether rows show the type tag; it stays true unless the two-argument constructor turns it
     * off.
     */
    private boolean showTag = true;

    public HouseTransceiverAdapter(Context context) {
        super(context);
        ctx = context;
    }

    public HouseTransceiverAdapter(Context context, boolean showTag) {
        super(context);
        ctx = context;
        this.showTag = showTag;
    }

    /**
     * Inflates item_transceiverhouse only when no recycled view is given and caches its child
     * views in a ViewHold tag, so recycled rows skip the lookups. Every field is rebound
     * afterwards because a recycled view still shows the previous entity.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.inflate(parent.getContext(), R.layout.item_transceiverhouse);
            viewHold.iv_marked = (ImageView) convertView.findViewById(R.id.iv_marked);
            viewHold.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            viewHold.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
            viewHold.tv_portName = (TextView) convertView.findViewById(R.id.tv_portName);
            viewHold.tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
            viewHold.tv_community = (TextView) convertView.findViewById(R.id.tv_community);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHold.tv_report = (TextView) convertView.findViewById(R.id.tv_report);
            viewHold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHold.tv_type_tag = (TextView) convertView.findViewById(R.id.tv_type_tag);
            viewHold.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
            viewHold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        HouseTransceiverEntity entity = getItem(position);
        // Any nonzero bookmark value shows the marker; zero hides it.
        if (entity.getBookmarked() != 0) {
            viewHold.iv_marked.setVisibility(View.VISIBLE);
        } else {
            viewHold.iv_marked.setVisibility(View.GONE);
        }
        viewHold.tv_portName.setText(entity.getPort_name());
        viewHold.tv_name.setText(entity.getOwner_name());
        // create_time is read as seconds and scaled to milliseconds, passed as a string to
        // friendly_time; for example, 90 becomes "90000".
        viewHold.tv_time.setText(StringUtils.friendly_time(Long.valueOf(entity.getCreate_time()) * 1000L + "", ctx));
        viewHold.tv_title.setText(entity.getTitle());
        viewHold.tv_community.setText(entity.getCommunity());
        viewHold.tv_price.setText(StringUtils.getPriceFormat(entity.getType(), entity.getTotal_price()));
        viewHold.tv_area.setText(StringUtils.getAreaFormat(ctx, entity.getArea()));
        viewHold.tv_click.setText(String.format(parent.getContext().getString(R.string.click_num), entity.getView_count()));
        viewHold.tv_collect.setText(String.format(parent.getContext().getString(R.string.collet_num), entity.getTo_erp_count()));
        viewHold.tv_report.setText(String.format(parent.getContext().getString(R.string.report_num), entity.getReport_count()));
        // Type 2 hides the phone icon. Any other type shows it and tags it with the position so
        // onClick can find the entity, though only types 1 and 3 act on the tap.
        if (entity.getTel_type() == 2) {
            viewHold.iv_phone.setVisibility(View.GONE);
        } else {
            viewHold.iv_phone.setTag(position);
            viewHold.iv_phone.setOnClickListener(this);
            viewHold.iv_phone.setVisibility(View.VISIBLE);
        }
        if (showTag) {
            viewHold.tv_type_tag.setVisibility(View.VISIBLE);
            StringUtils.decorateTag(ctx, viewHold.tv_type_tag, entity.getType());
        } else {
            viewHold.tv_type_tag.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Finds the listed entity with the same id and copies the view, report and ERP counts plus the
     * viewed, reported and input flags, then redraws. Only the first match is updated; null or
     * unmatched input leaves the list unchanged.
     */
    public void updateEntity(HouseTransceiverEntity houseEntity) {
        if (houseEntity != null) {
            Iterator<HouseTransceiverEntity> iterator = getDate().iterator();
            while (iterator.hasNext()) {
                HouseTransceiverEntity tempEntity = iterator.next();
                if (tempEntity.getId().equals(houseEntity.getId())) {
                    tempEntity.setView_count(houseEntity.getView_count());
                    tempEntity.setReport_count(houseEntity.getReport_count());
                    tempEntity.setTo_erp_count(houseEntity.getTo_erp_count());
                    tempEntity.setViewed(houseEntity.getViewed());
                    tempEntity.setReported(houseEntity.getReported());
                    tempEntity.setInput_erp(houseEntity.getInput_erp());
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private static class ViewHold {
        TextView tv_area;
        TextView tv_click;
        TextView tv_collect;
        TextView tv_community;
        TextView tv_name;
        TextView tv_portName;
        TextView tv_price;
        TextView tv_report;
        TextView tv_time;
        TextView tv_type_tag;
        TextView tv_title;
        ImageView iv_phone;
        ImageView iv_marked;
    }

    /**
     * Reads the position stored by getView. Type 1 opens the dialer prefilled with the owner's
     * number. Type 3 opens GatherHouseDetailActivity with the entity as "detail" and showKeyboard
     * set to 3. Other types do nothing.
     */
    @Override
    public void onClick(View v) {
        int position = Integer.valueOf(v.getTag().toString());
        HouseTransceiverEntity entity = getItem(position);
        if (entity.getTel_type() == 1) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getOwner_tel()));
            ctx.startActivity(intent);
        } else if (entity.getTel_type() == 3) {
            Intent intent = new Intent(ctx, GatherHouseDetailActivity.class);
            intent.putExtra("detail", entity);
            intent.putExtra("showKeyboard", 3);
            ctx.startActivity(intent);
        }
    }
}
