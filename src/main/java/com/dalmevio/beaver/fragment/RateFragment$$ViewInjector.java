/*
 * Binds the eight header views of RateFragment to its fields and clears them again. inject looks
 * up each id in source through the Finder and casts the view to the field's type. reset sets the
 * same fields back to null.
 */
package com.dalmevio.beaver.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class RateFragment$$ViewInjector {
  /**
   * Each lookup gets a field description so that a missing id can be reported by name. The cast to
   * TextView or RatingBar must match the view type in the layout, or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final RateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_good_evaluation_rate, "field 'tvGoodEvaluationRate'");
    target.tvGoodEvaluationRate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_evaluation_count, "field 'tvEvaluationCount'");
    target.tvEvaluationCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_service_grade, "field 'rbServiceGrade'");
    target.rbServiceGrade = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_service_text, "field 'tvServiceText'");
    target.tvServiceText = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_professional_grade, "field 'rbProfessionalGrade'");
    target.rbProfessionalGrade = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_professional_text, "field 'tvProfessionalText'");
    target.tvProfessionalText = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_honest_grade, "field 'rbHonestGrade'");
    target.rbHonestGrade = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_honest_text, "field 'tvHonestText'");
    target.tvHonestText = (TextView) view;
  }

  /**
   * Drops every reference that inject set; the field list must stay in step with inject.
   */
  public static void reset(RateFragment target) {
    target.tvGoodEvaluationRate = null;
    target.tvEvaluationCount = null;
    target.rbServiceGrade = null;
    target.tvServiceText = null;
    target.rbProfessionalGrade = null;
    target.tvProfessionalText = null;
    target.rbHonestGrade = null;
    target.tvHonestText = null;
  }
}
