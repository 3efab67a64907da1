package com.dalmevio.beaver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvCustomFilterAdapter;
import com.dalmevio.beaver.adaper.LvHomeLeftRightAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.FilterEntity;

import java.util.ArrayList;

/**
 * 一个客户的房源列表（最近浏览、推荐、标记、匹配、预约），右侧勾选框标记/取消标记；
 * 以 startActivityForResult 打开时，左侧勾选的房源经底部按钮以 entitylist 交回调用方。
 */
public class HouseMaxActivity extends BasePullListActivity<FilterControl, HouseEntity, LvHomeLeftRightAdapter<HouseEntity>>
        implements LvCustomFilterAdapter.CheckedListener {
    public enum HouseListType {
        RECENT, RECOMMEND, MARKED, MATCH, APPOINTED
    }

    private HouseListType listType;
    private FilterEntity filterItem;
    private String clientId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inilizeDate();
        setContentView(R.layout.activity_houserecommend);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // 只有要求返回结果时才有底部的确定按钮，左侧勾选数随之显示
        if (getCallingActivity() != null) {
            onViewCreate(savedInstanceState, MODE_BOTTOMBTN_YES);
            mAdapter.setListener(this);
        } else {
            onViewCreate(savedInstanceState, 0);
        }
        mAdapter.setRightListener(this);
        mControl.getHouseMaxResult(filterItem, listType, false);
    }

    private void inilizeDate() {
        mAdapter = new LvHomeLeftRightAdapter<HouseEntity>(this);
        listType = (HouseListType) getIntent().getSerializableExtra("listType");
        clientId = getIntent().getStringExtra("clientId");
        type = getIntent().getStringExtra("type");
        filterItem = (FilterEntity) getIntent().getSerializableExtra("filteritem");
        if (filterItem == null) {
            filterItem = new FilterEntity();
        }
        // 客户的房源列表以 id 带上客户编号
        filterItem.setId(clientId);
        filterItem.setType(type);
    }

    @Override
    protected int getBottomText() {
        return R.string.pick_sure;
    }

    @Override
    protected int textForEmptyList() {
        switch (listType) {
            case RECENT:
                return R.string.null_homerecent;
            case MATCH:
                return R.string.null_matchhouse;
            case MARKED:
                return R.string.null_markedhouse;
            case RECOMMEND:
                return R.string.null_recommendhouse;
            case APPOINTED:
                return R.string.null_bookedhouse;
            default:
                return super.textForEmptyList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseEntity item = (HouseEntity) parent.getAdapter().getItem(position);
        NavigateManager.gotoHouseDetail(this, item);
    }

    @Override
    void onBottomClick() {
        ArrayList<HouseEntity> chooseItems = mAdapter.getRecommends().getHouseEntities();
        setResult(Activity.RESULT_OK, getIntent().putExtra("entitylist", chooseItems));
        finish();
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getHouseMaxResult(filterItem, listType, true);
    }

    @Override
    void onScrollLast() {
        mControl.getHouseMaxMoreResult(filterItem, listType);
    }

    @Override
    public void onCheckedListener(int position, String cid) {
        mControl.addMark(clientId, cid, type, position);
    }

    @Override
    public void onUnCheckedListener(int position, String cid) {
        mControl.deleteMark(clientId, cid, type, position);
    }

    public void addMarkCallBack(Bundle bundle) {
        setMarked(bundle.getInt("position"), true);
        TipTool.onCreateToastDialog(this, getString(R.string.mark_ok));
    }

    public void deleteMarkCallBack(Bundle bundle) {
        setMarked(bundle.getInt("position"), false);
        TipTool.onCreateToastDialog(this, getString(R.string.mark_cancel_ok));
    }

    /**
     * 失败时不改实体，重绘后勾选框回到原来的状态
     */
    public void addMarkCallBackError(Bundle bundle) {
        mAdapter.notifyDataSetChanged();
    }

    public void deleteMarkCallBackError(Bundle bundle) {
        mAdapter.notifyDataSetChanged();
    }

    private void setMarked(int position, boolean marked) {
        mAdapter.getItem(position).setMarked(marked);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
