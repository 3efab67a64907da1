/*
 * Drop-down filter panel that lists fixed time-range choices and forwards the tapped one to the
 * listener held by AbsDropFilter. setUpView runs the superclass setup, finds the ListView in the
 * shared layout and fills a TaskFilterAdapter from makeUpSelectionEntities. It registers this view
 * as the click listener, so a tap travels from the adapter to onFilterItemClick and on to
 * mFilterExecuteClickListener.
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

public class TaskTimeDropFilterView extends AbsDropFilter implements TaskFilterAdapter.OnFilterItemClickListener {

    /**
     * Holds the time choices; null until setUpView assigns it.
     */
    ListView mFilterListView;

    public TaskTimeDropFilterView(Context context, EFilterType filterTypePrice) {
        super(context, filterTypePrice);
    }

    @Override
    public int initLayout() {
        return R.layout.widget_filter_task_time;
    }

    @Override
    public void setUpView() {
        super.setUpView();
        // Looked up after super.setUpView(); a missing filter_list gives null here and a
        // NullPointerException at setAdapter.
        mFilterListView = (ListView) this.findViewById(R.id.filter_list);
        TaskFilterAdapter taskFilterAdapter = new TaskFilterAdapter(getContext());
        taskFilterAdapter.addALL(this.makeUpSelectionEntities());
        taskFilterAdapter.setOnFilterItemClick(this);
        mFilterListView.setAdapter(taskFilterAdapter);
    }

    /**
     * Builds six entries in display order with title and value equal; the first uses key task_time
     * and is the only one marked selected, while the other five use key time_period.
     */
    private List<SelectionEntity> makeUpSelectionEntities() {
        List<SelectionEntity> selectionEntities = new ArrayList<>();

        SelectionEntity selectionEntity = new SelectionEntity("全部时间段", "task_time", "全部时间段");
        selectionEntity.setIsSelect(true);
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("三天内", "time_period", "三天内");
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("一周内", "time_period", "一周内");
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("三周内", "time_period", "三周内");
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("一个月内", "time_period", "一个月内");
        selectionEntities.add(selectionEntity);

        selectionEntity = new SelectionEntity("三个月内", "time_period", "三个月内");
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
