/*
 * Binds the three views of one community row into an AddCommunityAdapter.ViewHolder, finding each
 * required id in the source and casting it to the field type. reset nulls the same fields. The
 * ViewHolder constructor reaches inject through ButterKnife.inject.
 */
package com.dalmevio.beaver.adaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class AddCommunityAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.adaper.AddCommunityAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_community_name, "field 'mTvCommunityName'");
    target.mTvCommunityName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = (ImageView) view;
    // rl_community is cast to RelativeLayout here, so the row layout must declare it as one.
    view = finder.findRequiredView(source, R.id.rl_community, "field 'mRlCommunity'");
    target.mRlCommunity = (RelativeLayout) view;
  }

  public static void reset(com.dalmevio.beaver.adaper.AddCommunityAdapter.ViewHolder target) {
    target.mTvCommunityName = null;
    target.mIvClose = null;
    target.mRlCommunity = null;
  }
}
