/*
 * Drop-down filter panel that lists a fixed set of task status choices and forwards the tapped one
 * to the listener held by AbsDropFilter. setUpView runs the superclass setup first, then finds the
 * ListView in the layout named by initLayout. It fills a TaskFilterAdapter from
 * makeUpSelectionEntities and registers this view as the adapter's click listener. A tap then
 * travels from the adapter to onFilterItemClick and on to mFilterExecuteClickListener.
 */
package com.galmerel.ui.filter.view.drop;

import android.content.Context;
import android.widget.ListView;

import com.galmerel.ui.R;
import com.galmerel.ui.adapter.TaskFilterAdapter;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.galmerel.ui.filter.type.EFilterType;

import java.util.ArrayList;
import java.util.List;

public class TaskStatusDropFilterView extends AbsDropFilter implements TaskFilterAdapter.OnFilterItemClickListener {

    /**
     * Holds the status choices; assigned in setUpView and null before it runs.
     */
    ListView mFilterListView;

    public TaskStatusDropFilterView(Context context, EFilterType filterType) {
        super(context, filterType);
    }

    @Override
    public int initLayout() {
        // Same layout as TaskTimeDropFilterView; it must contain a ListView with id filter_list.
        return R.layout.widget_filter_task_time;
    }

    @Override
    public void setUpView() {
        super.setUpView();
        // The lookup comes after super.setUpView(); if filter_list is absent, findViewById yields
        // null and setAdapter below throws a NullPointerException.
        mFilterListView = (ListView) this.findViewById(R.id.filter_list);
        TaskFilterAdapter taskFilterAdapter = new TaskFilterAdapter(getContext());
        taskFilterAdapter.addALL(this.makeUpSelectionEntities());
        taskFilterAdapter.setOnFilterItemClick(this);
        mFilterListView.setAdapter(taskFilterAdapter);
    }

    /**
     * Builds eight entries in display order, each keyed task_status, with title and value set to
     * the same label; only the first is marked selected.
     */
    private List<SelectionEntity> makeUpSelectionEntities() {
        List<SelectionEntity> selectionEntities = new ArrayList<>();
        SelectionEntity selectionEntity;

        selectionEntity = new SelectionEntity("全部状态", "task_status", "全部状态");
        selectionEntity.setIsSelect(true);
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("稍后联系", "task_status", "稍后联系");
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("未实勘", "task_status", "未实勘");
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("已实勘", "task_status", "已实勘");
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("未签约", "task_status", "未签约");
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("已签约", "task_status", "已签约");
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("暂不出租", "task_status", "暂不出租");
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("已出租", "task_status", "已出租");
        selectionEntities.add(selectionEntity);

        return selectionEntities;
    }

    @Override
    public void setData(List data) {

    }

    @Override
    public void onLoadFinish() {
        super.onLoadFinish();
    }

    @Override
    public void reset() {

    }

    @Override
    public void onFilterItemClick(SelectionEntity selectionEntity) {
        mFilterExecuteClickListener.onClickPriceActionFilter(selectionEntity);
    }
}
