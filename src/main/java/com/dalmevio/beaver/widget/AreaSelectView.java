/*
 * Full-window picker for districts and business areas, added on top of an Activity's decor view.
 * The constructor inflates module_area_select, binds its views through ButterKnife and asks the
 * inherited mControl to load districts. The result arrives in getDistrictsFromLocalCallBack, which
 * fills the two-level list from mModel. In single mode a tapped area is handed straight to the
 * listener; otherwise taps toggle entries in currentList, which shows as a horizontally scrolling
 * row of chips. submit joins the chosen ids and names and either reports them at once or, when
 * isUpdate is set, first sends them through mControl and reports in updateDistrictSuccessBack.
 */
package com.dalmevio.beaver.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galmerel.ui.filter.entity.BizArea;
import com.galmerel.ui.filter.entity.District;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.AddDistrictBizAdapter;
import com.dalmevio.beaver.common.BaseAsynObject;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.SpecificBizEntity;
import com.dalmevio.beaver.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectView extends BaseAsynObject<SingleControl> implements TwoLevelLinearMulti.OnDistrictBizItemClickListener, AddDistrictBizAdapter.OnBizCountChangedListener {
    private Context mContext;

    @InjectView(R.id.gv_gridview)
    GridView gvGridview;
    @InjectView(R.id.hsv_layout)
    HorizontalScrollView hsvLayout;
    @InjectView(R.id.lv_two_level_list)
    TwoLevelLinearMulti lvTwoLevelList;
    @InjectView(R.id.loading_img)
    ImageView loadingImg;
    @InjectView(R.id.loading_rl)
    RelativeLayout loadingRl;
    @InjectView(R.id.fl_biz)
    RelativeLayout flBiz;
    @InjectView(R.id.submit)
    TextView submit;
    private boolean isSingle = false;
    private boolean isUpdate = true;
    private ArrayList<SpecificBizEntity> currentList = new ArrayList<SpecificBizEntity>();
    private AddDistrictBizAdapter adapter;
    private OnClickAreaSelectViewItem mListener;
    private AnimationDrawable mLoadingAnimDrawable;

    public AreaSelectView(Activity context, OnClickAreaSelectViewItem listener, boolean isSingle, boolean isUpdate,
                          ArrayList<SpecificBizEntity> currentEntities) {
        this.mContext = context;
        this.isSingle = isSingle;
        this.isUpdate = isUpdate;
        // 找到最外层的view，用来添加view
        ViewGroup mRootView = (ViewGroup) context.getWindow().getDecorView();
        View view = LayoutInflater.from(context).inflate(R.layout.module_area_select, null);
        ButterKnife.inject(this, view);
        // Adding to the decor view places the picker above all of the Activity's content rather
        // than inside a layout.
        mRootView.addView(view);

        mControl.loadDistrict();

        initLoadAnim();

        if (listener == null) {
            throw new RuntimeException("请在使用AreaSelectView时 实现选择完地区后的回调接口 OnClickAreaSelectViewItem");
        }
        mListener = listener;

        lvTwoLevelList.setOnDistrictBizItemClickListener(this);
        // The caller's list object itself is kept, so toggles made here change that same list. The
        // chip row is shown only when the list starts non-empty.
        currentList = currentEntities;
        if (currentList != null && currentList.size() > 0) {
            hsvLayout.setVisibility(View.VISIBLE);
        } else {
            hsvLayout.setVisibility(View.GONE);
        }

        if (!isSingle) {
            // The chip grid exists only in multi-select mode. adapter stays null when isSingle is
            // true, and the multi-select branch of onDistrictBizItemClicked is the only other
            // place that reads it.
            adapter = new AddDistrictBizAdapter(mContext, currentList, this);
            gvGridview.setLayoutParams(getLayoutParams());
            gvGridview.setNumColumns(currentList.size());
            gvGridview.setAdapter(adapter);
            adapter.setOnDeleteItemClickListener(new AddDistrictBizAdapter.OnDeleteItemClickListener() {
                @Override
                public void onDeleteItemClick() {
                    // On a delete callback, the grid width, column count, list highlights and row
                    // visibility are all recomputed from currentList.
                    gvGridview.setLayoutParams(getLayoutParams());
                    gvGridview.setNumColumns(currentList.size());
                    adapter.notifyDataSetChanged();
                    lvTwoLevelList.setCurrentSelections(currentList);
                    if (currentList != null && currentList.size() > 0) {
                        hsvLayout.setVisibility(View.VISIBLE);
                    } else {
                        hsvLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void initLoadAnim() {
    }

    /**
     * Hides the loading overlay. The animation is stopped only if one has been assigned.
     */
    public void onLoadFinish() {
        loadingRl.setVisibility(View.GONE);
        if (mLoadingAnimDrawable != null){
            mLoadingAnimDrawable.stop();
            loadingRl.setVisibility(View.GONE);
        }
    }

    /**
     * Gives each chip 130dp in a single row. With three selections the grid is 3 × dip2px(130)
     * wide and has three columns, so it scrolls inside hsvLayout instead of wrapping. It changes
     * and returns the grid's existing LayoutParams.
     */
    private ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams params = gvGridview.getLayoutParams();
        params.width = DisplayUtil.dip2px(mContext, 130) * currentList.size();
        return params;
    }

    /**
     *  本地获取地址的回调
     */
    public void getDistrictsFromLocalCallBack(){
        onLoadFinish();
        List<District> districts = mModel.getList("districts");
        lvTwoLevelList.setAdapterData(districts, true);
        // currentList is applied after the data is set, so existing selections show in the freshly
        // filled list.
        lvTwoLevelList.setCurrentSelections(currentList);
    }

    @Override
    public void onBizChanged(int count) {

    }

    @Override
    public void onDistrictBizItemClicked(District district, BizArea bizArea) {
        // Single mode skips the chip row and reports the tap immediately.
        if (isSingle) {
            hsvLayout.setVisibility(View.GONE);
            mListener.clickDistrictAndBiz(district, bizArea);
        } else {

            SpecificBizEntity addDistrictBizEntity = new SpecificBizEntity();
            addDistrictBizEntity.setBiz_area_id(bizArea.getBiz_area_id());
            addDistrictBizEntity.setBiz_area_name(bizArea.getBiz_area());
            addDistrictBizEntity.setDistrict_id(district.getDistrict_id());
            addDistrictBizEntity.setDistrict_name(district.getDistrict());

            // Tapping an area toggles it: it is added when contains finds no equal entry and
            // removed otherwise.
            if (!currentList.contains(addDistrictBizEntity)) {
                currentList.add(addDistrictBizEntity);
            } else {
                currentList.remove(addDistrictBizEntity);
            }
            if (currentList != null && currentList.size() > 0) {
                hsvLayout.setVisibility(View.VISIBLE);
            } else {
                hsvLayout.setVisibility(View.GONE);
            }
            gvGridview.setLayoutParams(getLayoutParams());
            gvGridview.setNumColumns(currentList.size());
            adapter.notifyDataSetChanged();
        }

    }

    private StringBuffer sbName;

    @OnClick(R.id.submit)
    public void submit() {
        // Ids and names are joined with ", ", so for areas 12 and 15 the id string is "12, 15".
        // With no selections sb stays empty and nothing is reported.
        StringBuffer sb = new StringBuffer();
        // sbName is a field so that updateDistrictSuccessBack can reuse the names built by the
        // last submit.
        sbName = new StringBuffer();
        if (currentList != null) {
            for (int i = 0; i < currentList.size(); i++) {
                sb.append(currentList.get(i).getBiz_area_id());
                sbName.append(currentList.get(i).getBiz_area_name());
                if (i != currentList.size() - 1) {
                    sb.append(", ");
                    sbName.append(", ");
                }
            }
        }

        if (!TextUtils.isEmpty(sb)) {
            if (isUpdate) {
                // In update mode the listener is not told yet; updateDistrictSuccessBack finishes
                // the flow.
                mControl.updateDistrictAndCommunity(sb.toString(), "", true, false);
            } else {
                mListener.clickFinish(sbName.toString(), currentList);
            }
        }

    }

    /**
     * Relies on submit having run first, since it reads the sbName built there.
     */
    public void updateDistrictSuccessBack() {
        mListener.clickFinish(sbName.toString(), currentList);
    }

    /**
     * clickDistrictAndBiz serves single mode. clickFinish receives the joined names and the
     * selected list.
     */
    public interface OnClickAreaSelectViewItem {
        void clickDistrictAndBiz(District district, BizArea bizArea);

        void clickFinish(String bizString, ArrayList<SpecificBizEntity> list);
    }
}
