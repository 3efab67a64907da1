/*
 * Binds a BaseGrabView's four view fields by id from the given source and routes clicks on the
 * accept container to onClickAccept. reset clears those fields again. The subclass binders call
 * both methods first, before handling their own views.
 */
package com.dalmevio.beaver.widget.grab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class BaseGrabView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseGrabView target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent from the source, so
    // every id here must exist in each layout a subclass inflates.
    view = finder.findRequiredView(source, R.id.tv_info_point, "field 'mTvInfoPoint'");
    target.mTvInfoPoint = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_container_info, "field 'mLlContainerDesc'");
    target.mLlContainerDesc = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_remind_time, "field 'mTvRemindTime'");
    target.mTvRemindTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_action, "field 'mTvAction'");
    target.mTvAction = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_action_accept, "method 'onClickAccept'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickAccept();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listener stays on the accept view.
   */
  public static void reset(BaseGrabView target) {
    target.mTvInfoPoint = null;
    target.mLlContainerDesc = null;
    target.mTvRemindTime = null;
    target.mTvAction = null;
  }
}
