/*
 * Wires an IndexGrabView. After the base binder has bound the shared fields and the accept click,
 * it binds the more label, whose clicks call onClickMore, and the extra-descriptions container.
 * reset clears the base fields, then these two.
 */
package com.dalmevio.beaver.widget.grab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class IndexGrabView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IndexGrabView target, Object source) {
    BaseGrabView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onClickMore'");
    target.mTvMore = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickMore();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_container_more_info, "field 'mLlMore'");
    target.mLlMore = (LinearLayout) view;
  }

  public static void reset(IndexGrabView target) {
    BaseGrabView$$ViewInjector.reset(target);
    target.mTvMore = null;
    target.mLlMore = null;
  }
}
