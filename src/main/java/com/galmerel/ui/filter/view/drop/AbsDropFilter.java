/*
 * Base for drop-down filter panels. The one-argument constructor inflates the subclass layout
 * straight into this LinearLayout and wires its title bar; the two-argument constructor then
 * stores the filter type and calls setUpView, where subclasses look up their child views. fillData
 * passes the list to the subclass setData and then calls onLoadFinish. The title bar's back button
 * asks the FilterManager to hide the filter, and its right button runs onClickRightAction. The
 * manager and click callback stay null until the caller sets them.
 */
package com.galmerel.ui.filter.view.drop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmerel.ui.ChowTitleBar;
import com.galmerel.ui.R;
import com.galmerel.ui.filter.FilterManager;
import com.galmerel.ui.filter.callback.OnFilterViewClickCallBack;
import com.galmerel.ui.filter.type.EFilterType;

import java.util.List;

/**
 * 下拉单选视图的封装。
 * */
public abstract class AbsDropFilter extends LinearLayout implements IDropFilter {

	protected EFilterType mFilterType;
	protected OnFilterViewClickCallBack mFilterExecuteClickListener;
	protected FilterManager mManager;
	ChowTitleBar mTitleBar;

	public abstract int initLayout();

	public AbsDropFilter(Context context) {
		super(context);
		inflate(this);
	}

	public AbsDropFilter(Context context, EFilterType filterType) {
		this(context);
		this.mFilterType = filterType;
		// setUpView runs inside the base constructor, before subclass field initializers, so any
		// field it assigns must be declared without an initializer or that value will be
		// overwritten.
		setUpView();
	}

	@Override
	public void inflate(ViewGroup parentView) {
		View mFilterView = LayoutInflater.from(getContext()).inflate(
				initLayout(), parentView);
		mTitleBar = (ChowTitleBar) mFilterView.findViewById(R.id.title_bar);
		mTitleBar.setListener(new ChowTitleBar.OnClickTitleBar() {
			@Override
			public void onClickRightOne(View view) {
				super.onClickRightOne(view);
				onClickRightAction();
			}

			@Override
			public void onClickBack(View view) {
				super.onClickBack(view);
				if (mManager != null) {
					mManager.hideFilter();
				}
			}
		});
		mTitleBar.setBackgroundColor(getContext().getResources().getColor(
				R.color.chow_trans));
	}

	public void setUpView() {
	}

	@Override
	public void fillData(List data) {
		setData(data);
		onLoadFinish();// 加载结束
	}

	public abstract void setData(List data);

	protected void onClickRightAction() {

	}

	@Override
	public void onLoadFinish() {
	}

	/**
	 * 设置点击监听器
	 */
	public void setListener(OnFilterViewClickCallBack filterExecuteClickListener) {
		this.mFilterExecuteClickListener = filterExecuteClickListener;
	}

	/**
	 * 设置管理器。
	 * */
	public void setManager(FilterManager mManager) {
		this.mManager = mManager;
	}
}
