/*
 * Backs a list of filing items with a plain BaseAdapter whose data is the list handed to the
 * constructor. getView inflates filing_item once per row view and caches its seven TextViews in a
 * ViewHolder stored in the view's tag.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.FilingItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public class LvFilingAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Replaced by the constructor's list. The reference is kept rather than copied, so the
	 * caller's later changes show once the adapter is told to refresh.
	 */
	private List<FilingItemEntity> entities = new ArrayList<FilingItemEntity>();

	public LvFilingAdapter(Context ctx, List<FilingItemEntity> entities) {
		super();
		this.ctx = ctx;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public FilingItemEntity getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A null convertView means no recycled row is available; otherwise the holder saved in its
		// tag is reused instead of repeating findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.inflate(ctx,R.layout.filing_item);
			viewHolder.tvClientName = (TextView) convertView
					.findViewById(R.id.client_name);
			viewHolder.tvClientPhone = (TextView) convertView
					.findViewById(R.id.client_phone);
			viewHolder.tvProjectName = (TextView) convertView
					.findViewById(R.id.project_name);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.newest_date);
			viewHolder.tvStatus = (TextView) convertView
					.findViewById(R.id.current_status);
			viewHolder.tvMemo = (TextView) convertView.findViewById(R.id.memo);
			viewHolder.tvReject = (TextView) convertView
					.findViewById(R.id.reject);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvClientName;
		TextView tvClientPhone;
		TextView tvProjectName;
		TextView tvDate;
		TextView tvStatus;
		TextView tvMemo;
		TextView tvReject;
	}
}
