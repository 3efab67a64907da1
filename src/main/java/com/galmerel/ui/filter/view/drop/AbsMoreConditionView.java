/*
 * Base for one row in the more-conditions panel: every constructor hands the attribute set to
 * setAttributeSet and then calls initialize, so subclasses read their attributes before building
 * views. setTitle shows the title in mTvTitle and keeps it in resTitle, and setCustom does nothing
 * unless overridden.
 */
package com.galmerel.ui.filter.view.drop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerel.ui.filter.type.EFilterType;
import com.galmerel.ui.filter.view.MoreConditionItemView;

public abstract class AbsMoreConditionView extends LinearLayout implements
		IMoreCondition {
	protected TextView mTvTitle;
	protected String resTitle = "";

	public AbsMoreConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributeSet(attrs);
		initialize();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AbsMoreConditionView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setAttributeSet(attrs);
		initialize();
	}

	public AbsMoreConditionView(Context context) {
		// attrs is null here, so setAttributeSet must accept null.
		this(context, null);
	}

	protected abstract void initialize();

	protected abstract void setAttributeSet(AttributeSet attrs);

	public void setCustom(
			MoreConditionItemView.OnCustomClickListener mOnClickListener, EFilterType type) {

	};

	public void setTitle(String title) {
		mTvTitle.setText(title);
		resTitle = title;
	}

}
