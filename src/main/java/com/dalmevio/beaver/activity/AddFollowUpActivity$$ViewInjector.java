/*
 * Binds the annotated view fields of AddFollowUpActivity: inject looks up six required views by id
 * in source through the Finder and casts each one into its target field, and reset sets the same
 * fields back to null.
 */
package com.dalmevio.beaver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galmerel.ui.ChowTitleBar;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.widget.CAGridView;

public class AddFollowUpActivity$$ViewInjector {

  /**
   * @param finder The object to find references with.
   * @param target The target class reference.
   * @param source Where to find the references.
   */
  public static void inject(ButterKnife.Finder finder, AddFollowUpActivity target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the view is
    // absent, so inject stops at the first missing id.
    view = finder.findRequiredView(source, R.id.cagv_follow_way, "field 'cagv_follow_way'");
    target.cagv_follow_way = (CAGridView) view;
    view = finder.findRequiredView(source, R.id.cagv_sign_result, "field 'cagv_sign_result'");
    target.cagv_sign_result = (CAGridView) view;
    view = finder.findRequiredView(source, R.id.tv_follow_content, "field 'tv_follow_content'");
    target.tv_follow_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit'");
    target.tv_commit = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_word_num, "field 'left_word_num'");
    target.left_word_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (ChowTitleBar) view;
  }

  /**
   * @param target Target class for which to do injection.
   */
  public static void reset(AddFollowUpActivity target) {
    // Drops every view reference so the target no longer holds views once unbound.
    target.cagv_follow_way = null;
    target.cagv_sign_result = null;
    target.tv_follow_content = null;
    target.tv_commit = null;
    target.left_word_num = null;
    target.mTitleBar = null;
  }

}
