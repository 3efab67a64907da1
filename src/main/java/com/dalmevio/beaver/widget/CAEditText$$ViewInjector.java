/*
 * Looks up the three child views of a CAEditText by id in the given source and stores them in its
 * fields, and reset nulls them again; findRequiredView uses the quoted field description if a view
 * is missing.
 */
package com.dalmevio.beaver.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class CAEditText$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CAEditText target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left_title, "field 'tvLeftTitle'");
    target.tvLeftTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_right_hint, "field 'tvRightHint'");
    target.tvRightHint = (TextView) view;
  }

  public static void reset(CAEditText target) {
    target.tvLeftTitle = null;
    target.etInput = null;
    target.tvRightHint = null;
  }
}
