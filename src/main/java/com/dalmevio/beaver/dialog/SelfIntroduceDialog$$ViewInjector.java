/*
 * Binds the four views of SelfIntroduceDialog to its fields and attaches click handlers to three
 * of them. inject must run on an inflated view before any field is read, and reset nulls the
 * fields again.
 */
package com.dalmevio.beaver.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class SelfIntroduceDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelfIntroduceDialog target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.et_introduce, "field 'mEtIntroduce'");
    target.mEtIntroduce = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'saveOperation'");
    target.mBtnSave = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.saveOperation();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'closeOperation'");
    target.mIvClose = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.closeOperation();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_et_content, "field 'llEtContent' and method 'showSoftKeyBoard'");
    target.llEtContent = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showSoftKeyBoard();
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views.
   */
  public static void reset(SelfIntroduceDialog target) {
    target.mEtIntroduce = null;
    target.mBtnSave = null;
    target.mIvClose = null;
    target.llEtContent = null;
  }
}
