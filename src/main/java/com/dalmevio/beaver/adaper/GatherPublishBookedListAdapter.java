/*
 * Shows booked gather-publish entries, each row with port name, booking time, house title,
 * community, price, area and cover image. Row views are recycled through a tag-stored holder.
 * Cover images load asynchronously through the shared ImageLoader with options built once in the
 * constructor. remove deletes the first entry whose id matches from the backing list.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.GatherPublishEntity;
import com.dalmevio.beaver.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Calendar;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public class GatherPublishBookedListAdapter extends BaseListAdapter<GatherPublishEntity> {

	private DisplayImageOptions options;
	private Context ctx;

	public GatherPublishBookedListAdapter(Context context) {
		super(context);

		ctx = context;

		// Covers fade in over 200 ms and are cached in memory and on disc; default_img appears
		// while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(200))
				.cacheInMemory(true).cacheOnDisc(true)
				.showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (null == convertView) {
			holder = new ViewHold();
			convertView = LayoutInflater.inflate(parent.getContext(),
					R.layout.item_gather_booked);

			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.home_img);
			holder.tv_portName = (TextView) convertView
					.findViewById(R.id.tv_portName);
			holder.tv_community = (TextView) convertView
					.findViewById(R.id.tv_community);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		GatherPublishEntity item = getItem(position);

		holder.tv_portName.setText(item.getPort_name());

		Calendar mycalendar = Calendar.getInstance();
		// order_time is a numeric string in seconds; Long.valueOf throws NumberFormatException if
		// it is not numeric, and the product is in milliseconds.
		mycalendar.setTimeInMillis(Long.valueOf(item.getOrder_time()) * 1000);

		// Calendar.MONTH counts from zero, hence the +1: month index 2 prints as 3. Minutes under
		// 10 are zero-padded, so 5 prints as 05, while the hour stays unpadded. The result fills
		// the booked_date format string.
		holder.tv_time.setText(String.format(
				ctx.getString(R.string.booked_date),
				(mycalendar.get(Calendar.MONTH) + 1) + "月"
						+ mycalendar.get(Calendar.DAY_OF_MONTH) + "日"
						+ mycalendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ (mycalendar.get(Calendar.MINUTE) < 10 ? "0" + mycalendar.get(Calendar.MINUTE) : mycalendar.get(Calendar.MINUTE))));

		holder.tv_title.setText(item.getHouse().getTitle());
		holder.tv_community.setText(item.getHouse().getCommunity());
		holder.tv_price.setText(StringUtils.getPriceFormat(item.getType(), item
				.getHouse().getTotal_price()));
		holder.tv_area.setText(StringUtils.getAreaFormat(ctx, item.getHouse()
				.getArea()));

		ImageLoader.getInstance().displayImage(item.getHouse().getCover(),
				holder.ivImage, options);
		return convertView;
	}

	private static class ViewHold {
		TextView tv_portName;
		TextView tv_time;
		TextView tv_community;
		TextView tv_title;
		TextView tv_area;
		ImageView ivImage;
		TextView tv_price;
	}

	/**
	 * id must be non-null. The loop breaks right after removing so the for-each iterator never
	 * advances over the modified list, and only the first matching entry goes.
	 */
	public void remove(String id) {

		for (GatherPublishEntity item : getDate()) {

			if (id.equals(item.getId())) {

				getDate().remove(item);

				break;
			}
		}

	}
}
