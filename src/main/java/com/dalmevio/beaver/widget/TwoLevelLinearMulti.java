/*
 * Shows a two-column filter menu over generic IFilterEntitySelections: the left list holds
 * top-level entries and the right list holds the wrapped children of the current one. Data comes
 * in through setAdapterDate or setAdapterData. The first call creates both adapters and later
 * calls only reset their data, so the list views keep the same adapter objects. setAdapterData
 * gives the left column weight 0, and a later left click puts the weights back to 2 and 1 and runs
 * a slide animation. Right-list clicks notify up to two listeners, and setCurrentSelections
 * replays saved district and area names into checked rows.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmerel.ui.filter.entity.BizArea;
import com.galmerel.ui.filter.entity.District;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.FilterLevelOneChowAdapter;
import com.dalmevio.beaver.adaper.FilterMultiAdapter;
import com.dalmevio.beaver.entity.SpecificBizEntity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义过滤二级菜单
 *
 *
 */
public class TwoLevelLinearMulti extends LinearLayout implements
        AdapterView.OnItemClickListener {
    private ListView levelOne;
    private ListView levelTwo;
    /**
     * Set by casting the caller's list, so callers must pass an ArrayList or the cast throws
     * ClassCastException.
     */
    private ArrayList<IFilterEntitySelections> mData;
    private FilterLevelOneChowAdapter mLevelOneAdapter;
    private FilterMultiAdapter mLevelTwoAdapter;
    /**
     * These three widths are read with getWidth in initView and setAdapterData, and are used only
     * as translationX endpoints in animShowLevelTwo.
     */
    private int oneWeightWidth;
    private int twoWeightWidth;
    private int threeWeightWidth;
    /**
     * True after setAdapterData(..., true) or showLevelOne. The next left click clears it,
     * restores the 2:1 weights and starts the slide animation.
     */
    private boolean isShowLevelOne = false;
    private IFilterEntitySelections currentSelection;
    private Context mContext;
    /**
     * When true, setAdapterData removes the disabled position or disabled views from the left
     * adapter after reloading data; removeStatus sets both flags back to false.
     */
    private boolean needRemoveDisableStatus = false;
    private boolean needRemoveDisableView = false;

    public TwoLevelLinearMulti(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TwoLevelLinearMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public TwoLevelLinearMulti(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Each list is inflated with no parent and gets its layout params from getParams when it
        // is added.
        levelOne = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.listview_filter, null);
        levelOne.setOnItemClickListener(this);
        addView(levelOne, getParams(2));

        levelTwo = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.listview_filter, null);
        levelTwo.setOnItemClickListener(this);
        addView(levelTwo, getParams(1));

        // These widths are read during construction, right after addView, before any layout pass
        // has run on the new lists.
        oneWeightWidth = levelTwo.getWidth();
        twoWeightWidth = levelOne.getWidth();
    }

    /**
     * Every column uses MATCH_PARENT width and WRAP_CONTENT height; only the weight differs, 2 for
     * the left list and 1 for the right list in the normal state.
     */
    private LinearLayout.LayoutParams getParams(int weight) {
        return new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, weight);
    }

    /**
     * The right column starts with the first entry's children, so an empty list throws from
     * get(0). Reusing the adapters through resetData keeps each list view attached to the same
     * adapter object.
     */
    public <P extends IFilterEntitySelections> void setAdapterDate(List<P> districtList) {
        this.mData = (ArrayList<IFilterEntitySelections>) districtList;
        currentSelection = districtList.get(0);
        if (mLevelOneAdapter == null) {
            mLevelOneAdapter = new FilterLevelOneChowAdapter<P>(getContext(), districtList);
            levelOne.setAdapter(mLevelOneAdapter);
        } else {
            mLevelOneAdapter.resetData(districtList);
        }
        if (mLevelTwoAdapter == null) {
            mLevelTwoAdapter = new FilterMultiAdapter<>(getContext(), currentSelection.wrapChildList());
            levelTwo.setAdapter(mLevelTwoAdapter);
        } else {
            mLevelTwoAdapter.resetData(currentSelection.wrapChildList());
        }
    }

    public <P extends IFilterEntitySelections> void setAdapterData(List<P> districtList, boolean isShowLevelOne) {
        this.mData = (ArrayList<IFilterEntitySelections>) districtList;
        this.isShowLevelOne = isShowLevelOne;
        currentSelection = districtList.get(0);

        // The left weight becomes 0 whatever isShowLevelOne is; the flag only decides whether the
        // next left click restores the weights and animates.
        levelOne.setLayoutParams(getParams(0));
        // This is read straight after new params are set, so it reports the width from the last
        // layout pass, not the width under the new weight.
        threeWeightWidth = levelOne.getWidth();
        if (mLevelOneAdapter == null) {
            mLevelOneAdapter = new FilterLevelOneChowAdapter<P>(getContext(), districtList);
            levelOne.setAdapter(mLevelOneAdapter);
        } else {
            mLevelOneAdapter.resetData(districtList);
        }
        if (mLevelTwoAdapter == null) {
            mLevelTwoAdapter = new FilterMultiAdapter<>(getContext(), currentSelection.wrapChildList());
            levelTwo.setAdapter(mLevelTwoAdapter);
        } else {

            mLevelTwoAdapter.resetData(currentSelection.wrapChildList());
        }

        // The cleanup runs after the data reset so that it acts on the adapter's newly loaded
        // entries.
        if (needRemoveDisableStatus) {
            mLevelOneAdapter.removeDisablePosition();
        }
        if (needRemoveDisableView) {
            mLevelOneAdapter.removeDisableView();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent == levelOne) {
            // The clicked entry becomes current before the right adapter is refilled, so later
            // right clicks index into this entry's children.
            currentSelection = (IFilterEntitySelections) mLevelOneAdapter.getItem(position);
            if (isShowLevelOne) {
                isShowLevelOne = false;
                levelOne.setLayoutParams(getParams(2));
                levelTwo.setLayoutParams(getParams(1));
                animShowLevelTwo();
            }
            mLevelOneAdapter.setSelectItem(currentSelection.getFilterTitle());
            levelTwo.setAdapter(mLevelTwoAdapter);
            mLevelTwoAdapter.resetData(currentSelection.wrapChildList());
            // By this point the flag is always false, because the branch above clears it, so every
            // left click reapplies weights 2 and 1.
            if (!isShowLevelOne) {
                levelOne.setLayoutParams(getParams(2));
                levelTwo.setLayoutParams(getParams(1));
            }
        } else if (parent == levelTwo) {
            // The right-list position indexes into currentSelection's wrapped children, both for
            // the callback and for the selected-title marker.
            if (listener != null)
                listener.onItemSureClickListener(currentSelection,
                        currentSelection.wrapChildList().get(position));
            mLevelTwoAdapter.setSelectItem(currentSelection
                    .wrapChildList().get(position).getFilterTitle());

            if (onDistrictBizItemClickListener != null) {
                // The casts only hold when the data are District entries whose children are
                // BizArea; other entity types throw ClassCastException here.
                onDistrictBizItemClickListener.onDistrictBizItemClicked(
                        (District) currentSelection,
                        (BizArea) currentSelection.wrapChildList().get(position));
            }
        }
    }


    /**
     * Empties the right list and gives the left column weight 0, then sets the flag so that the
     * next left click brings both columns back with the animation.
     */
    private void showLevelOne() {
        if (mLevelTwoAdapter != null)
            mLevelTwoAdapter.resetData(new ArrayList<IFilterEntitySelections>());
        levelOne.setLayoutParams(getParams(0));
        isShowLevelOne = true;
    }

    public void resetAllStatus() {
        // Both adapters are created together in setAdapterDate or setAdapterData, so testing one
        // of them is enough to show the data has been loaded.
        if (mLevelTwoAdapter != null) {
            showLevelOne();
            mLevelOneAdapter.setSelectItem("");
            mLevelOneAdapter.removeDisablePosition();
        }
    }

    /**
     * Both lists slide on translationX over 1000 ms, starting at threeWeightWidth and ending at
     * their own stored widths.
     */
    private void animShowLevelTwo() {

        ObjectAnimator animLeveOne = ObjectAnimator.ofFloat(levelOne,
                "translationX", threeWeightWidth, twoWeightWidth);

        ObjectAnimator animLevelTwo = ObjectAnimator.ofFloat(levelTwo,
                "translationX", threeWeightWidth, oneWeightWidth);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(animLeveOne, animLevelTwo);
        animatorSet.start();
    }


    public void resetCondition() {
        // When currentSelection is set, the right list is refilled with the first entry's children
        // and its first row is checked.
        levelOne.setItemChecked(0, true);
        levelTwo.setAdapter(mLevelTwoAdapter);
        if (currentSelection != null) {
            mLevelTwoAdapter.resetData(mData.get(0).wrapChildList());
            levelTwo.setItemChecked(0, true);
        }
    }

    /**
     * onItemClick passes exactly two entries: the current top-level selection, then the clicked
     * child.
     */
    public interface OnCustomItemClickListener {
        void onItemSureClickListener(IFilterEntitySelections... filterEntitySelections);
    }

    private OnCustomItemClickListener listener;
    private OnDistrictBizItemClickListener onDistrictBizItemClickListener;

    public void setListener(OnCustomItemClickListener listener) {
        this.listener = listener;
    }


    public void onPrepare() {
        if (mLevelOneAdapter != null) {
            // Marks left-list position 0 as disabled, but only once data has created the adapter.
            mLevelOneAdapter.setDisableByPosition(0);
            Logger.i("onPrepare");
        }
    }

    public void removeStatus() {
        this.needRemoveDisableStatus = false;
        this.needRemoveDisableView = false;
    }

    public void setOnDistrictBizItemClickListener(OnDistrictBizItemClickListener onDistrictBizItemClickListener) {
        this.onDistrictBizItemClickListener = onDistrictBizItemClickListener;
    }

    /**
     * Typed form of the right-click callback, called after OnCustomItemClickListener for the same
     * click.
     */
    public interface OnDistrictBizItemClickListener {
        void onDistrictBizItemClicked(District district, BizArea bizArea);
    }

    /**
     * 实现悬停时获取所在区域，并在菜单中显示
     *
     * @param selections 所在行政区商圈model
     */
    public void setCurrentSelections(ArrayList<SpecificBizEntity> selections) {

        // Each saved entry runs in turn and overwrites the checked rows and the current selection,
        // so the last entry decides the final state. A blank district checks the first left row,
        // empties the right list and sets the left weight to 0.
        for(int k=0 ;k<selections.size();k++) {
            String districtName = selections.get(k).getDistrict_name();
            String bizAreaName = selections.get(k).getBiz_area_name();

            if (districtName == null || "".equals(districtName)) {

                levelOne.setItemChecked(0, true);
                mLevelTwoAdapter.resetData(new ArrayList<IFilterEntitySelections>());

                levelOne.setLayoutParams(getParams(0));
            } else {
                mLevelOneAdapter.setSelectItem(districtName);
                mLevelTwoAdapter.setSelectItem(selections.get(k).getBiz_area_name());

                // Matching uses the title of each entry's first wrapped entity. Each pass refills
                // the right adapter, so on a match the right list holds that district's children;
                // with no match, the last entry stays current.
                for (int i = 0; i < mData.size(); i++) {
                    currentSelection = mData.get(i);

                    mLevelTwoAdapter.resetData(currentSelection.wrapChildList());

                    if (districtName.equals(currentSelection.warpEntity()[0].getFilterTitle())) {
                        levelOne.setItemChecked(i, true);
                        // If an area name is given, every matching child row is checked and the
                        // 2:1 weights are restored; otherwise the first right row is checked.
                        if (bizAreaName != null && !"".equals(bizAreaName)) {
                            int childrenSize = currentSelection.wrapChildList().size();
                            for (int j = 0; j < childrenSize; j++) {
                                if (bizAreaName.equals(currentSelection.wrapChildList().get(j).warpEntity()[0].getFilterTitle())) {
                                    levelTwo.setItemChecked(j, true);
                                }
                            }
                            levelOne.setLayoutParams(getParams(2));
                            levelTwo.setLayoutParams(getParams(1));
                        } else {
                            levelTwo.setItemChecked(0, true);
                        }
                        break;
                    }
                }

            }
        }
    }

    public void setErrorListener(OnLocationError mErrorListener){
        this.mErrorListener = mErrorListener;
    }
    private OnLocationError mErrorListener;
    public interface OnLocationError{
       void locationNotIdentical(String errorMsg);
    }


}
