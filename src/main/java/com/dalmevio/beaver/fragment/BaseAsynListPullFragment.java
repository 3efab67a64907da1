/*
 * A base list fragment with pull-to-refresh that shows one paged list together with a loading
 * spinner, a failure panel, a no-data panel and a footer row holding a loading indicator.
 * onViewCreated finds the views, sets the scroll and click listeners and attaches mAdapter, so
 * subclasses must create mAdapter before then, which they do in onCreate. The load-result
 * callbacks (getDate… and getMore…) fill the adapter from mModel.getList, where key 1 replaces the
 * rows and key 2 appends to them. They also show or hide the footer spinner. That spinner's
 * visibility acts as the "more pages" flag: onScrollLast fires only while it is visible, and the
 * flag survives state restore through SHOWFOOT.
 */
package com.dalmevio.beaver.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.BaseListAdapter;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.AnimationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public abstract class BaseAsynListPullFragment<T extends BaseControl, E, T2 extends BaseListAdapter<E>>
		extends BaseAsynPullFragment<T> implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, and the SuppressLint above silences the warning
		// for that.
		return inflater.inflate(R.layout.pullrefresh_listview, null);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first, because initListener uses pullToRefreshView, which initView
		// assigns.
		initView(view);
		initListener();
		initFilter();
		beforeSetAdapter();

	}

	private void initFilter() {
		initFilterView();
		initFilterListener();
	}

	private void initFilterListener() {

	}

	private void initFilterView() {

	}

	public void setPosition(int position) {
		pullToRefreshView.setSelection(position);
	}

	private void initListener() {
		// Image loading pauses during both scroll and fling (the two true flags), and the listener
		// forwards scroll events to this fragment, so onScroll and onScrollStateChanged still run.
		pullToRefreshView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true, this));
		pullToRefreshView.setOnItemClickListener(this);

	}

	private void initView(View rootView) {
		rl_faiLayout = (RelativeLayout) rootView.findViewById(R.id.load_failed);
		rl_loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.loading_rl);
		loadingImageView = (ImageView) rootView.findViewById(R.id.loading_img);
		pullToRefreshView = (ListView) rootView
				.findViewById(R.id.pull_refresh_list);
		mFootView = getLayoutInflater().inflate(
				R.layout.pull_to_refresh_footer, null);

		// The footer is added before setAdapter, which older ListView versions required, and the
		// false flag makes it not selectable.
		pullToRefreshView.addFooterView(mFootView, null, false);

		pullToRefreshView.setFooterDividersEnabled(false);

		// mAdapter must already exist at this point, or the list gets no adapter.
		pullToRefreshView.setAdapter(mAdapter);
		initNoDate(rootView);

	}

	private void initNoDate(View rootView) {
		// Any mode other than NODATE_MODE_2 falls to stub 1, and only mode 2 also fills the
		// subtitle.
		switch (getMode()) {
		case NODATE_MODE_2:
			rootView.findViewById(R.id.stub_nodate_2).setVisibility(
					View.VISIBLE);
			TextView tvSub = (TextView) rootView
					.findViewById(R.id.tv_no_date_sub);
			tvSub.setText(getSubTitleNoDate());
			break;

		default:
			rootView.findViewById(R.id.stub_nodate_1).setVisibility(
					View.VISIBLE);
			break;
		}
		rl_nodate = (RelativeLayout) rootView.findViewById(R.id.no_date);
		TextView tView = (TextView) rl_nodate.findViewById(R.id.tv_no_date);
		tView.setText(getTitleNoDate());
	}

	public void onResume() {
		super.onResume();
		initAnimator();
	}

	private void initAnimator() {
		// The spinner shows only while the adapter has no rows, as on a first resume; once rows
		// are loaded, a later resume hides it.
		if (mAdapter.getDate().size() == 0) {
			rl_loadingLayout.setVisibility(View.VISIBLE);
			AnimationUtil.RotateLoadingAlways(loadingImageView);
		} else {
			rl_loadingLayout.setVisibility(View.GONE);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (mFootView != null)
			outState.putBoolean(SHOWFOOT, mFootView.findViewById(
					R.id.foot_loading).getVisibility() == View.VISIBLE);

	}

	public void onViewStateRestored(Bundle savedInstanceState) {
		// With no saved state the spinner starts hidden, so onScrollLast cannot fire until a load
		// result shows it.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean(SHOWFOOT)) {
			mFootView.findViewById(R.id.foot_loading).setVisibility(
					View.VISIBLE);
		} else {
			mFootView.findViewById(R.id.foot_loading).setVisibility(View.GONE);
		}

		super.onViewStateRestored(savedInstanceState);
	}

	private boolean islastRow;
	private RelativeLayout rl_loadingLayout;
	private ImageView loadingImageView;
	protected T2 mAdapter;

	private static final String SHOWFOOT = "footshow";

	public ListView pullToRefreshView;

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first=10, visible=5, total=15 gives true. A total of 0 keeps it false so an
		// empty list never counts as the bottom. The footer row is included in the total.
		islastRow = ((firstVisibleItem + visibleItemCount >= totalItemCount) && (totalItemCount > 0));
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// More is loaded only after scrolling stops at the bottom with the footer spinner visible.
		if (islastRow
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mFootView.findViewById(R.id.foot_loading).getVisibility() == View.VISIBLE) {
			onScrollLast();
		}
	}

	/**
	 * Subclasses request the next page here.
	 */
	abstract void onScrollLast();

	private RelativeLayout rl_faiLayout;

	/********************* fill data *********************/
	public void getDateInadequate() {
		// Replaces the rows with page 1 data and shows the footer, but hides its spinner, so
		// scrolling to the end loads nothing more.
		rl_nodate.setVisibility(View.GONE);
		rl_faiLayout.setVisibility(View.GONE);
		mFootView.setVisibility(View.VISIBLE);
		mFootView.findViewById(R.id.foot_loading).setVisibility(View.GONE);
		List<E> date = mModel.getList(new ModelMap.GInteger(Integer.valueOf(1)));
		mAdapter.getDate().clear();
		mAdapter.getDate().addAll(date);
		mAdapter.notifyDataSetChanged();

	}

	public void getDateComplete() {
		// Stops the rotation started in initAnimator before hiding the loading layout.
		loadingImageView.clearAnimation();
		rl_loadingLayout.setVisibility(View.GONE);
		pullBack();
	}

	public void getDateNo() {
		// On an empty result the rows are cleared, the no-data panel is shown and the whole footer
		// is hidden.
		mAdapter.clearAll();
		mAdapter.notifyDataSetChanged();
		rl_faiLayout.setVisibility(View.GONE);
		rl_nodate.setVisibility(View.VISIBLE);
		mFootView.setVisibility(View.GONE);
	}

	public void getDateFail() {
		// The failure panel appears only when nothing is displayed; with rows present, a failure
		// leaves the list as it is.
		if (mAdapter == null || mAdapter.getCount() <= 0) {
			rl_nodate.setVisibility(View.GONE);
			rl_faiLayout.setVisibility(View.VISIBLE);
		}
	}

	public void getDateAdequate() {
		// Same as getDateInadequate, except the footer spinner stays visible, so reaching the
		// bottom triggers onScrollLast.
		rl_faiLayout.setVisibility(View.GONE);
		rl_nodate.setVisibility(View.GONE);
		mFootView.setVisibility(View.VISIBLE);
		mFootView.findViewById(R.id.foot_loading).setVisibility(View.VISIBLE);
		List<E> date = mModel.getList(new ModelMap.GInteger(Integer.valueOf(1)));
		mAdapter.getDate().clear();
		mAdapter.getDate().addAll(date);
		mAdapter.notifyDataSetChanged();
	}

	public void getMoeDateNo() {
		Toast.makeText(getActivity(), R.string.nodate, Toast.LENGTH_LONG)
				.show();
		// Hiding the spinner stops further load-more calls.
		mFootView.findViewById(R.id.foot_loading).setVisibility(View.GONE);
	}

	public void getMoreDateAdequate() {
		// The page is appended, and the spinner stays visible so another page can be requested.
		List<E> date = mModel.getList(new ModelMap.GInteger(Integer.valueOf(2)));
		mAdapter.getDate().addAll(date);
		mAdapter.notifyDataSetChanged();
		mFootView.findViewById(R.id.foot_loading).setVisibility(View.VISIBLE);

	}

	public void getMoreDateInadequate() {
		List<E> date = mModel.getList(new ModelMap.GInteger(Integer.valueOf(2)));
		mAdapter.getDate().addAll(date);
		// Clearing date after addAll leaves the adapter's rows intact, because addAll already
		// copied the references.
		date.clear();
		mAdapter.notifyDataSetChanged();
		mFootView.findViewById(R.id.foot_loading).setVisibility(View.GONE);
	}

	private RelativeLayout rl_nodate;
	private View mFootView;

	abstract int getTitleNoDate();

	/**
	 * This default subtitle is only read in NODATE_MODE_2, and subclasses may override it.
	 */
	int getSubTitleNoDate() {
		return R.string.nodate_custom_prelook_subtitle;
	}

	abstract int getMode();

	/**
	 * These are the values getMode returns to choose the no-data layout.
	 */
	public static final int NODATE_MODE_1 = 0;
	public static final int NODATE_MODE_2 = 1;

	/**
	 * This hook runs last in onViewCreated, after the adapter has been set, and does nothing by
	 * default.
	 */
	public void beforeSetAdapter() {

	}
}
