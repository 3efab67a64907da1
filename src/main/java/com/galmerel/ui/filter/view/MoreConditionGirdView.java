/*
 * Multi-select grid of conditions. fillData builds a three-column GridView in which each tap
 * toggles a SelectionEntity's select flag. getSelectFilterEntity folds all selected values into
 * one comma-joined entity. fillData must run before resetSelect or getSelectFilterEntity, because
 * both use the adapter it creates.
 */
package com.galmerel.ui.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galmerel.ui.R;
import com.galmerel.ui.adapter.GirdConditionAdapter;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.galmerel.ui.filter.view.drop.AbsMoreConditionView;

import java.util.List;

public class MoreConditionGirdView extends AbsMoreConditionView {

    GridView gvGridview;
    GirdConditionAdapter mAdapter;

    public MoreConditionGirdView(Context context) {
        super(context);
    }

    @Override
    protected void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_more_condition_gridview, this);
        gvGridview = (GridView) findViewById(R.id.gv_gridview);
        // mTvTitle is inherited from AbsMoreConditionView and is bound here from the inflated
        // layout.
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void setAttributeSet(AttributeSet attrs) {
    }


    @Override
    public void fillData(List<IFilterEntitySelections> data) {
        // A fresh adapter is created on each call, so earlier items and their select flags are
        // dropped.
        mAdapter = new GirdConditionAdapter(getContext());
        gvGridview.setNumColumns(3);
        mAdapter.addALL(data);
        gvGridview.setAdapter(mAdapter);
        gvGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are cast to SelectionEntity; each tap flips the item's flag and redraws
                // the grid.
                SelectionEntity entity = (SelectionEntity) mAdapter.getItem(position);
                entity.setIsSelect(!entity.isSelect());
                mAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void resetSelect() {
        mAdapter.resetSelect();
    }

    @Override
    public SelectionEntity[] getSelectFilterEntity() {
        List<SelectionEntity> selectEntities = mAdapter.getSelections();
        StringBuilder sb = new StringBuilder();
        for (SelectionEntity selectionEntity : selectEntities) {
            sb.append(selectionEntity.getValue()).append(",");
        }
        // For example, selected values a and b give the value "a,b," with a trailing comma, and no
        // selection gives an empty value, all under the key house_features.
        return new SelectionEntity[]{new SelectionEntity("房屋特性", "house_features", sb.toString())};
    }


}
