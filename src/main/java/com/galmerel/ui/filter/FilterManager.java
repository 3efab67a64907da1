/*
 * Places pairs of tab buttons and drop-down filter panels into the screen's containers and
 * controls opening and closing the panels. fillFilterViewV3 must run first: it puts each
 * TabFilterView into the tab row and its AbsDropFilter into the drop container, and it records the
 * panels in mFilterListViewV3 in the map's iteration order. The index-based methods
 * (fillFilterData, fillDistrictData, resetMoreCondition) rely on that order. A tab click stores
 * the tab as mCurrentShowButton, shows its panel and animates the layout. hideFilter reverses this
 * using the heights measured at the last show.
 */
package com.galmerel.ui.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galmerel.ui.ChowTitleBar;
import com.galmerel.ui.filter.callback.OnFilterViewClickCallBack;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.type.EFilterType;
import com.galmerel.ui.filter.view.TabFilterView;
import com.galmerel.ui.filter.view.drop.AbsDropFilter;
import com.galmerel.ui.filter.view.drop.AreaDropFilterView;
import com.galmerel.ui.filter.view.drop.MoreDropFilterView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterManager implements View.OnClickListener {

    /**
     * Holds the tab buttons; when a panel opens it is slid up by the title bar height plus its own
     * height.
     */
    private LinearLayout mTabContainer;
    /**
     * Parent of every drop panel; its alpha is animated between 0 and 1 as panels open and close.
     */
    private FrameLayout mDropContainer;
    /**
     * The page content below the filters; it is pushed down by its own height while a panel is
     * open.
     */
    private FrameLayout mContentContainer;
    private Context mContext;
    private ChowTitleBar mTitleBar;
    public static boolean TITLE_BAR_VISIABLE = true;//titleBar是否显示

    public FilterManager(LinearLayout mLlTabFilterContainer, FrameLayout mFlTabFilterListContainer,
                         FrameLayout flContentContainer, Context context, ChowTitleBar titleBar) {
        mTabContainer = mLlTabFilterContainer;
        mDropContainer = mFlTabFilterListContainer;
        mContentContainer = flContentContainer;
        mContext = context;
        mTitleBar = titleBar;
    }

    /**
     * Hides every registered panel with INVISIBLE, which keeps its layout space, unlike the GONE
     * used in hideFilter.
     */
    public void initFilterListViewStatus() {
        for (AbsDropFilter filter : mFilterListViewV3) {
            filter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Detaches a view from any current parent so it can be added to a new container without the
     * "already has a parent" exception.
     */
    private void removeFromParent(View view) {
        ViewGroup viewParent = (ViewGroup) view.getParent();
        if (viewParent != null) {
            viewParent.removeView(view);
        }
    }

    /**
     * Panels in the order fillFilterViewV3 added them; index 0 is treated as the area panel and
     * the last index as the "more" panel.
     */
    private List<AbsDropFilter> mFilterListViewV3 = new ArrayList<AbsDropFilter>();


    /**
     * Entry i of dataList goes to panel i. An empty entry is skipped, so that panel keeps its
     * earlier data. If dataList has more entries than there are panels, get(i) throws.
     */
    public void fillFilterData(List<List> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            List data = dataList.get(i);
            if (!data.isEmpty()) {
                mFilterListViewV3.get(i).fillData(data);
            }
        }
    }

    /**
     * Reads data.get(0), so an empty list throws. Data is given only when that entity is DISTRICT
     * and panel 0 is an AreaDropFilterView; otherwise the call does nothing.
     */
    public <P1 extends IFilterEntitySelections, P2 extends IFilterEntitySelections> void fillDistrictData(List<P1> data, List<P2> subway, boolean isShow) {
        IFilterEntitySelections entity = data.get(0);
        if (entity.getFilterType().equals(EFilterType.DISTRICT) && mFilterListViewV3.get(0) instanceof AreaDropFilterView) {
            AreaDropFilterView areaView = (AreaDropFilterView) mFilterListViewV3.get(0);
            areaView.setIsShowNear(isShow);
            areaView.fillData(data, subway);
        }
    }

    /**
     * 设置area的附近选择是否可用
     *
     * @param isEnable 是否可用
     */
    public void setAreaListNearEnable(boolean isEnable) {
        // Has an effect only when panel 0 is an AreaDropFilterView.
        if (mFilterListViewV3.get(0) instanceof AreaDropFilterView) {
            AreaDropFilterView areaView = (AreaDropFilterView) mFilterListViewV3.get(0);
            areaView.setAreaListNearEnable(isEnable);
        }
    }

    private void addTabFilterViewOnClickListener(TabFilterView tabFilterView) {
        tabFilterView.setOnClickListener(this);
    }

    private void addViewToTabContiner(ViewGroup mLlTabFilterContainer, TabFilterView tabFilterView) {
        mLlTabFilterContainer.addView(tabFilterView);
    }

    /**
     * Gives the panel a back-reference to this manager before adding it to the drop container.
     */
    private void addViewToPullContainerV3(ViewGroup mFlTabFilterListContainer, AbsDropFilter filterListView) {
        filterListView.setManager(this);
        mFlTabFilterListContainer.addView(filterListView);
    }

    /**
     * Does nothing unless a tab is open. Otherwise it unchecks the tab, hides its panel, clears
     * the current tab and plays the reverse animation.
     */
    public void hideFilter() {
        if (mCurrentShowButton != null) {
            mCurrentShowButton.setChecked(false);
            mMapViewV3.get(mCurrentShowButton).setVisibility(View.GONE);
            mCurrentShowButton = null;
            animHideFilterView();
        }

    }

    /**
     * 加入动画
     */
    private void animShowFilterView() {
        // The tab row moves up by title height plus tab height, the content moves down by its
        // measured height, and the drop container fades in, all together over 1000 ms. The title
        // bar is hidden at once, not at the end.
        ObjectAnimator animatorTab = ObjectAnimator.ofFloat(mTabContainer, "translationY", 0, -(mTitleBar.getTitleHeight() + mTabHeight));
        ObjectAnimator animatorList = ObjectAnimator.ofFloat(mContentContainer, "translationY", 0, mContentHeight);
        ObjectAnimator animatorContainer = ObjectAnimator.ofFloat(mDropContainer, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(animatorTab, animatorList, animatorContainer);
        animatorSet.start();
        mTitleBar.setVisibility(View.GONE);
    }

    private void animHideFilterView() {
        // Uses the same offsets as animShowFilterView in reverse. mTabHeight and mContentHeight
        // therefore keep the values measured at the last show.
        ObjectAnimator animatorTab = ObjectAnimator.ofFloat(mTabContainer, "translationY", -(mTitleBar.getTitleHeight() + mTabHeight), 0);
        ObjectAnimator animatorList = ObjectAnimator.ofFloat(mContentContainer, "translationY", mContentHeight, 0);
        ObjectAnimator animatorContainer = ObjectAnimator.ofFloat(mDropContainer, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(animatorTab, animatorList, animatorContainer);
        animatorSet.start();
        mTitleBar.setVisibility(View.VISIBLE);
    }


    /**
     * Maps each tab button to its panel; it is null until fillFilterViewV3 runs, so clicks or
     * hideFilter before that throw.
     */
    private Map<TabFilterView, AbsDropFilter> mMapViewV3;

    /**
     * The tab whose panel is open, or null when none is open; hideFilter and updateFilterTitle
     * check it.
     */
    private TabFilterView mCurrentShowButton;
    private int mTabHeight;
    private int mContentHeight;

    @Override
    public void onClick(View v) {
        if (v instanceof TabFilterView) {
            TabFilterView tabFilterView = (TabFilterView) v;
            EFilterType tag = (EFilterType) tabFilterView.getTag();
            // The clicked tab becomes current before showCurrentFilterList, which reads this
            // field.
            mCurrentShowButton = tabFilterView;
            showCurrentFilterList();
            // Heights are read in a posted Runnable so they are taken after the current layout
            // pass, not as possibly zero values.
            mTabContainer.post(new Runnable() {
                @Override
                public void run() {
                    mTabHeight = mTabContainer.getHeight();
                    mContentHeight = mContentContainer.getHeight();
                    animShowFilterView();
                }
            });
        }
    }

    /**
     * Makes the current tab's panel VISIBLE through the map lookup; does nothing while no tab is
     * current.
     */
    public void showCurrentFilterList() {
        if (mCurrentShowButton != null) {
            EFilterType tag = (EFilterType) mCurrentShowButton.getTag();
            mMapViewV3.get(mCurrentShowButton).setVisibility(View.VISIBLE);
        }
    }

    public void resetAllCondition() {
        for (AbsDropFilter filter : mFilterListViewV3) {
            filter.reset();
        }
    }

    /**
     * Resets only panels that are MoreDropFilterView instances, wherever they sit in the list.
     */
    public void resetMore() {
        for (AbsDropFilter filter : mFilterListViewV3) {
            if (filter instanceof MoreDropFilterView) {
                filter.reset();
            }
        }
    }

    /**
     * Resets the last registered panel whatever its type; an empty list is left alone.
     */
    public void resetMoreCondition() {
        if (!mFilterListViewV3.isEmpty()) {
            int size = mFilterListViewV3.size();
            AbsDropFilter moreFilter = mFilterListViewV3.get(size - 1);
            if (moreFilter != null) {
                moreFilter.reset();
            }
        }
    }

    /**
     * Each pair is detached from old parents, then the tab is added with this manager as its click
     * listener. The panel starts INVISIBLE and is appended to mFilterListViewV3.
     */
    public void fillFilterViewV3(Map<TabFilterView, AbsDropFilter> mapView, OnFilterViewClickCallBack listener) {
        this.mMapViewV3 = mapView;
        Set<TabFilterView> tabFilterViews = this.mMapViewV3.keySet();
        for (TabFilterView tabFilterView : tabFilterViews) {
            AbsDropFilter filterListView = this.mMapViewV3.get(tabFilterView);
            removeFromParent(filterListView);
            removeFromParent(tabFilterView);
            addTabFilterViewOnClickListener(tabFilterView);
            addViewToTabContiner(mTabContainer, tabFilterView);
            addViewToPullContainerV3(mDropContainer, filterListView);
            filterListView.setVisibility(View.INVISIBLE);
            mFilterListViewV3.add(filterListView);
        }

    }

    /**
     * Only panels already registered get the listener, so call this after fillFilterViewV3.
     */
    public void setFilterExecuteListener(OnFilterViewClickCallBack filterExecuteClickListener) {
        for (AbsDropFilter dropView : mFilterListViewV3) {
            dropView.setListener(filterExecuteClickListener);
        }
    }

    /**
     * 隐藏Table Filter
     */
    public void hideTableFilter() {
        // Hides the whole tab row with GONE, so it gives up its layout space.
        mTabContainer.setVisibility(View.GONE);
    }

    /**
     * 显示Table Filter
     */
    public void showTableFilter() {
        mTabContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 更新指定TabFilter的text
     * @param title 更新后的title
     */
    public void updateFilterTitle(String title){
        // Changes only the open tab's text; after hideFilter has cleared mCurrentShowButton this
        // does nothing.
        if(mCurrentShowButton!=null){
            mCurrentShowButton.setText(title);
        }
    }
}
