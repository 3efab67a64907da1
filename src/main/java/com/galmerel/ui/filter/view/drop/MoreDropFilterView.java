/*
 * Shows the more-conditions panel. setData builds one AbsMoreConditionView per data list from the
 * filter type's EMoreCondition and fills each one, and the action button gathers every row's
 * selections into one list for the click callback. A row that asks for a custom range opens a
 * slide-in panel with a RangeTextBar; moving the thumbs builds a custom SelectionEntity, and the
 * confirm button adds it to that row before the panel slides out. The title bar's right button
 * asks the FilterManager to reset.
 */
package com.galmerel.ui.filter.view.drop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.galmerel.ui.filter.type.EFilterType;
import com.galmerel.ui.filter.type.EMoreCondition;
import com.galmerel.ui.filter.view.MoreConditionItemView;
import com.galmerel.ui.range.RangeBar;
import com.galmerel.ui.range.RangeTextBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/***************
 * <pre>
 * 更多条件筛选列表
 * 
 * 外部调用：
 * 1.setData(dataList) -->传值
 * 
 * 
 * 内部方法：
 * 1.addView(itemView)  -->为add对应的更多筛选按钮
 * 2.closeCustomPanel() -- 关闭自定义范围筛选视图。
 * 
 * </pre>
 * */
public class MoreDropFilterView extends AbsDropFilter implements View.OnClickListener {
	LinearLayout mLlMoreConditionContainer;
	ViewStub mStubCustomContainer;
	Button mBtAction;

	/** 更多条件视图 */
	List<AbsMoreConditionView> mMoreConditionItemViews;

	/** 自定义区域部分 */
	private RelativeLayout mRlCustomContainer;
	private TextView mTvCustomMoreTitle;
	private MoreConditionItemView mCurrentCustomMoreCondition;// 每一项自定义更多筛选的容器
	private RangeTextBar mCustomMoreBar;
	private Button btCustom;
	private ImageView ivClose;
	private int customContainerHeight;// 自定义近似area的高度。
	private EMoreCondition mEMoreCondition;
	private SelectionEntity mCustomCondition;

	public MoreDropFilterView(Context context, EFilterType filterTypePrice) {
		super(context, filterTypePrice);
		// mFilterType is already set by the base constructor, but setUpView ran before this line,
		// so setUpView cannot use mEMoreCondition.
		mEMoreCondition = mFilterType.getEMoreCondition();

	}

	@Override
	public int initLayout() {
		return R.layout.layout_filter_more;
	}

	@Override
	public void setUpView() {
		mStubCustomContainer = (ViewStub) findViewById(R.id.stub_custom_container);
		// The stub is inflated at once so the custom-panel views below can be found; onClickCustom
		// makes the panel visible later.
		mStubCustomContainer.inflate();
		mRlCustomContainer = (RelativeLayout) findViewById(R.id.rl_container_custom);
		mTvCustomMoreTitle = (TextView) findViewById(R.id.tv_title_custom);
		mCustomMoreBar = (RangeTextBar) findViewById(R.id.rtb_rangeTextBar_custom);
		btCustom = (Button) findViewById(R.id.btn_more_custom_action);
		ivClose = (ImageView) findViewById(R.id.iv_close);
		mLlMoreConditionContainer = (LinearLayout) findViewById(R.id.ll_more_condition_container);
		mBtAction = (Button) findViewById(R.id.bt_action);

		btCustom.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		mBtAction.setOnClickListener(this);
	}

	@Override
	public void setData(List data) {
		// A fresh set of row views is requested on every call, each wired to a new
		// ClickMoreConditionCustom.
		mMoreConditionItemViews = mEMoreCondition.getListMoreViews(getContext(),
				new ClickMoreConditionCustom());
		for (AbsMoreConditionView itemView : mMoreConditionItemViews) {
			// addView throws IllegalStateException for a view that already has a parent, so any
			// earlier parent is dropped first.
			removeFromParent(itemView);
			mLlMoreConditionContainer.addView(itemView);
		}

		// 单独处理数据
		if (data.size() != mMoreConditionItemViews.size()) {
			throw new RuntimeException("please make sure view list size equals data list size, you can check EFilterList m:getListFilterList or EMoreCondition m:getListMoreViews");
		}
		List<List> moreList = (List<List>) data;
		for (int i = 0; i < moreList.size(); i++) {
			mMoreConditionItemViews.get(i).fillData(moreList.get(i));
		}

	}

	@Override
	protected void onClickRightAction() {
		if (mManager != null) {
			mManager.resetMore();
		}
	}

	private void updateRange(RangeTextBar bar, EFilterType rangType,
			int leftIndex, int rightIndex) {
		// Example with range 50 and a tick count of 10: thumbs at 2 and 9 give indexes 2 and 10,
		// so the texts are 100 plus the unit and 不限, the title is 100-不限 and the value is
		// range:100;500.
		String leftText = leftIndex == 0 ? "不限" : (rangType.getRange()
				* leftIndex + rangType.getUnit());
		String rightText = rightIndex == bar.getTickCount() ? "不限"
				: (rangType.getRange() * rightIndex + rangType.getUnit());
		bar.setText(leftText, rightText);

		String title = rangType.getRange() * leftIndex + "-" + rightText;
		String value = "range:" + rangType.getRange() * leftIndex + ";"
				+ rangType.getRange() * rightIndex;

		mCustomCondition = new SelectionEntity(title, //
				rangType.getQuery(), value);
		mCustomCondition.setIsCustom(true);// 设置自定义
	}

	/**
	 * 重置
	 */
	@Override
	public void reset() {
		// Null until setData has run once.
		if (mMoreConditionItemViews != null) {
			for (AbsMoreConditionView itemView : mMoreConditionItemViews) {
				itemView.resetSelect();
			}
		}
	}

	/**
	 * 从父视图中移除这个view
	 */
	private void removeFromParent(View view) {
		ViewGroup viewParent = (ViewGroup) view.getParent();
		if (viewParent != null) {
			viewParent.removeView(view);
		}
	}

	/**
	 * 关闭自定义区域
	 */
	private void closeCustomPanel() {
		float moveFrom = 0;
		// The panel slides down by the height measured when it opened while the close icon turns
		// to 180 degrees; the slide starts 200 ms later.
		float moveTo = customContainerHeight;
		float rotateFrom = 0;
		float rotateTo = 180;
		ObjectAnimator animatorMove = ObjectAnimator.ofFloat(
				mRlCustomContainer, "translationY", moveFrom, moveTo);
		ObjectAnimator animatorClose = ObjectAnimator.ofFloat(ivClose,
				"rotation", rotateFrom, rotateTo);

		animatorMove.setDuration(300);
		animatorClose.setDuration(300);
		animatorClose.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mRlCustomContainer.setVisibility(View.GONE);
			}

		});
		animatorMove.setStartDelay(200);
		animatorMove.start();
		animatorClose.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_more_custom_action) {
			// mCustomCondition is set only by updateRange() and cleared when a custom panel opens;
			// mCurrentCustomMoreCondition is set only by onClickCustom().
			if (mCustomCondition != null) {
				mCustomCondition.setIcon(R.drawable.selector_condition_area_mi_cust);
				// 执行自己定义的操作。
				mCurrentCustomMoreCondition.addCondition(mCustomCondition);
			}
			closeCustomPanel();
		} else if (id == R.id.iv_close) {
			closeCustomPanel();
		} else if (id == R.id.bt_action) {
			// Before setData there are no rows, so nothing is sent.
			if (mMoreConditionItemViews == null) {
				return;
			}
			int size = mMoreConditionItemViews.size();
			List<SelectionEntity[]> list = new ArrayList<SelectionEntity[]>();
			for (int i = 0; i < size; i++) {
				SelectionEntity[] entity = mMoreConditionItemViews.get(i)
						.getSelectFilterEntity();
				list.add(entity);
			}
			// One array per row, in row order; the callback must have been set.
			mFilterExecuteClickListener.onClickMoreActionFilter(list);
		}
	}

	/**
	 * 自定义筛选排序的中间件。
	 */
	public class ClickMoreConditionCustom implements MoreConditionItemView.OnCustomClickListener {

		@Override
		public void onClickCustom(MoreConditionItemView moreConditionItemView,
				EFilterType type) {
			// Remembers which row opened the panel so the confirm button adds the range to that
			// row.
			mCurrentCustomMoreCondition = moreConditionItemView;
			// 执行显示滑动顺序和值的更新。
			mRlCustomContainer.setVisibility(View.VISIBLE);
			mTvCustomMoreTitle.setText(type.getCustomTitle());
			// Cleared so that confirming before any thumb moves adds nothing.
			mCustomCondition = null;
			mCustomMoreBar.setTickCount(moreConditionItemView.getTickCount());
			mCustomMoreBar.setRange(type.getRange());
			mCustomMoreBar
					.setOnRangeBarChangeListener(new RangeBarChangeListener(type));
			// Posted so the height is read after the now-visible panel has been laid out; it then
			// slides up from its own height to zero, and the icon turns back from -180 after a 200
			// ms delay.
			mRlCustomContainer.post(new Runnable() {
				public void run() {
					// 执行动画效果
					customContainerHeight = mRlCustomContainer.getHeight();
					ObjectAnimator animator = ObjectAnimator.ofFloat(
							mRlCustomContainer, "translationY",
							customContainerHeight, 0);
					animator.setDuration(300);
					animator.start();

					ObjectAnimator closeEnterAnim = ObjectAnimator.ofFloat(
							ivClose, "rotation", -180, 0);
					closeEnterAnim.setDuration(300);
					closeEnterAnim.setStartDelay(200);
					closeEnterAnim.start();
				}
			});
		}
	}

	public class RangeBarChangeListener implements RangeBar.OnRangeBarChangeListener {
		EFilterType rangType;

		public RangeBarChangeListener(EFilterType rangType) {
			this.rangType = rangType;
		}

		@Override
		public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
				int rightThumbIndex) {
			// Both thumbs at the ends mean no limit, so the confirm button is hidden.
			if (leftThumbIndex == 0
					&& rightThumbIndex == mCustomMoreBar.getTickCount() - 1) {
				btCustom.setVisibility(View.GONE);
			} else {
				btCustom.setVisibility(View.VISIBLE);
			}
			int leftIndex = leftThumbIndex;
			// The right index is shifted by one so a thumb on the last tick maps to the tick
			// count, which updateRange shows as 不限.
			int rightIndex = rightThumbIndex + 1;
			updateRange(mCustomMoreBar, rangType, leftIndex, rightIndex);
		}

	}

}
