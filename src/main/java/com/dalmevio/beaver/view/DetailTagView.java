/*
 * Builds the tag strip of a detail screen. getView inflates the layout and caches the tag
 * container, the calculator icon and the separator. setValue then fills the container with one
 * inflated chip per tag, for either a HouseDetail or a ClientDetail. getView has to run before
 * setValue, because setValue reads the fields that getView assigns. Each chip's colour and border
 * come from the tag text or from boolean flags on the detail object.
 */
package com.dalmevio.beaver.view;

import android.view.View;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.HomeDetailActivity;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.HouseDetail;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class DetailTagView extends DetailBase {
	private LinearLayout ll_tags;
	private ImageView iv_calculte;
	private View seperate2;

	public DetailTagView(Activity mContext) {
		super(mContext);
	}

	@Override
	public View getView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.detail_tag_layout);
		ll_tags = (LinearLayout) mView.findViewById(R.id.tag_ll);
		iv_calculte = (ImageView) mView.findViewById(R.id.iv_calculte);
		seperate2 = mView.findViewById(R.id.seperate2);
		return mView;
	}

	@Override
	public void setValue(Object detail) {
		// Each branch clears ll_tags first, so calling setValue again rebuilds the chips instead
		// of adding to the old ones. An object of any other type leaves the view untouched.
		if (detail instanceof HouseDetail) {
			ArrayList<String> tags = ((HouseDetail) detail).getRecommend_tag();
			seperate2.setVisibility(View.VISIBLE);
			ll_tags.removeAllViews();
			if (tags != null) {
				for (String tag : tags) {
					LinearLayout view = (LinearLayout) LayoutInflater
							.inflate(mContext, R.layout.tag_view);
					((TextView) view.findViewById(R.id.tag_value)).setText(tag);
					// Recommended tags are styled by exact text match: the urgent look for 急 or
					// 急切, the full-payment look for 全款, and the new look for 满五唯一 or 新. Any other
					// text keeps the default style of the tag_view layout.
					if ("急".equals(tag) || "急切".equals(tag)) {
						((TextView) view.findViewById(R.id.tag_value))
								.setTextColor(mContext.getResources().getColor(
										R.color.border_font_urgent));
						((TextView) view.findViewById(R.id.tag_value))
								.setBackgroundResource(R.drawable.shape_border_rect_red);
					}
					if ("全款".equals(tag)) {
						((TextView) view.findViewById(R.id.tag_value))
								.setTextColor(mContext.getResources().getColor(
										R.color.border_font_quankuan));
						((TextView) view.findViewById(R.id.tag_value))
								.setBackgroundResource(R.drawable.shape_border_rect_quankuan);
					}
					if ("满五唯一".equals(tag) || "新".equals(tag)) {
						((TextView) view.findViewById(R.id.tag_value))
								.setTextColor(mContext.getResources().getColor(
										R.color.border_font_new));
						((TextView) view.findViewById(R.id.tag_value))
								.setBackgroundResource(R.drawable.shape_border_rect_new);
					}
					ll_tags.addView(view);
				}
			}
			// The isNew_ and isUrgent flags append their own chips after the recommended tags,
			// without looking at what the tag list already contains.
			if (((HouseDetail) detail).isNew_()) {
				LinearLayout view = (LinearLayout) LayoutInflater
						.inflate(mContext, R.layout.tag_view);
				((TextView) view.findViewById(R.id.tag_value)).setText("新");
				((TextView) view.findViewById(R.id.tag_value)).setTextColor(mContext.getResources()
						.getColor(R.color.border_font_new));
				((TextView) view.findViewById(R.id.tag_value))
						.setBackgroundResource(R.drawable.shape_border_rect_new);
				ll_tags.addView(view);
			}
			if (((HouseDetail) detail).isUrgent()) {
				LinearLayout view = (LinearLayout) LayoutInflater
						.inflate(mContext, R.layout.tag_view);
				((TextView) view.findViewById(R.id.tag_value)).setText("急");
				((TextView) view.findViewById(R.id.tag_value)).setTextColor(mContext
						.getResources().getColor(R.color.border_font_urgent));
				((TextView) view.findViewById(R.id.tag_value))
						.setBackgroundResource(R.drawable.shape_border_rect_red);
				ll_tags.addView(view);
			}
			// The cast requires mContext to be a HomeDetailActivity, which then receives the
			// calculator icon's clicks.
			iv_calculte.setOnClickListener((HomeDetailActivity) mContext);
			// With rental_state 1 the calculator icon is hidden. The whole strip is hidden as well
			// when no chip was added, meaning the tag list is null or empty and both flags are
			// false.
			if (((HouseDetail) detail).getRental_state() == 1) {
				iv_calculte.setVisibility(View.GONE);
				if (((tags == null || tags.size() == 0)
						&& ((HouseDetail) detail).isNew_() == false && ((HouseDetail) detail)
						.isUrgent() == false)) {
					mView.setVisibility(View.GONE);
				}
			}
		}
		// A client detail never shows the calculator icon or the separator. The strip is hidden
		// when none of the three flags is set; otherwise it is shown with chips in the order
		// urgent, full payment, new.
		if (detail instanceof ClientDetail) {
			ll_tags.removeAllViews();
			ClientDetail clientDetail = (ClientDetail) detail;
			iv_calculte.setVisibility(View.GONE);
			seperate2.setVisibility(View.GONE);
			if (clientDetail.isFull_paid() == false && clientDetail.isUrgent() == false
					&& clientDetail.is_new() == false) {
				mView.setVisibility(View.GONE);
			} else {
				mView.setVisibility(View.VISIBLE);
				if (clientDetail.isUrgent()) {
					LinearLayout view = (LinearLayout) LayoutInflater
							.inflate(mContext, R.layout.tag_view);
					((TextView) view.findViewById(R.id.tag_value)).setText("急");
					((TextView) view.findViewById(R.id.tag_value)).setTextColor(mContext
							.getResources().getColor(R.color.border_font_urgent));
					((TextView) view.findViewById(R.id.tag_value))
							.setBackgroundResource(R.drawable.shape_border_rect_red);
					ll_tags.addView(view);
				}
				if (clientDetail.isFull_paid()) {
					LinearLayout view = (LinearLayout) LayoutInflater
							.inflate(mContext, R.layout.tag_view);
					((TextView) view.findViewById(R.id.tag_value)).setText("全款");
					((TextView) view.findViewById(R.id.tag_value)).setTextColor(mContext
							.getResources().getColor(R.color.border_font_quankuan));
					((TextView) view.findViewById(R.id.tag_value))
							.setBackgroundResource(R.drawable.shape_border_rect_quankuan);
					ll_tags.addView(view);
				}
				if (clientDetail.is_new()) {
					LinearLayout view = (LinearLayout) LayoutInflater
							.inflate(mContext, R.layout.tag_view);
					((TextView) view.findViewById(R.id.tag_value)).setText("新");
					((TextView) view.findViewById(R.id.tag_value)).setTextColor(mContext
							.getResources().getColor(R.color.border_font_new));
					((TextView) view.findViewById(R.id.tag_value))
							.setBackgroundResource(R.drawable.shape_border_rect_new);
					ll_tags.addView(view);
				}
			}

		}

	}

}
