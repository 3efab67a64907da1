/*
 * A grid of selectable titled entries inside a LinearLayout. Construction reads the
 * multiple-choice flag and column count from CAGridViewStyle, then inflates and binds the
 * GridView; nothing is shown until setAdapter builds an HListViewAdapter over the entries. Clicks
 * either toggle an entry's selected flag or move the adapter's single selection, then notify the
 * optional listener. Every method that touches adapter needs setAdapter to have run first, since
 * adapter is null until then.
 */
package com.dalmevio.beaver.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.HListViewAdapter;
import com.dalmevio.beaver.entity.HListViewEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(11)
public class CAGridView extends LinearLayout {

    @InjectView(R.id.gv_gridview)
    GridView gvGridview;
    private HListViewAdapter adapter;
    /**
     * Read only by setAdapter, so changing it later through setMaxNumColumns does not alter a grid
     * already set up.
     */
    private int maxNumColumns = 2;
    private boolean isMultipleChoice = false;

    public CAGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHListViewLayout(context, attrs);
    }

    public CAGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHListViewLayout(context, attrs);
    }

    private void initHListViewLayout(Context context, AttributeSet attrs) {
        initAttrs(context, attrs);
        View view = LayoutInflater.from(context).inflate(
                R.layout.widget_ca_gridview, this);
        ButterKnife.inject(this, view);
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CAGridViewStyle);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.CAGridViewStyle_cagv_a_multiple_choice:
                    isMultipleChoice = a.getBoolean(attr,false);
                    break;
                case R.styleable.CAGridViewStyle_cagv_b_max_num_columns:
                    maxNumColumns = a.getInt(attr,2);
                    break;
            }
        }
        a.recycle();
    }

    /**
     * Each string becomes an entry paired with its index, e.g. {"Red","Blue"} gives ("Red",0) and
     * ("Blue",1).
     */
    public void setAdapter(Activity activity, int strArrId) {
        String[] items = getResources().getStringArray(strArrId);
        List<String> theListItem = Arrays.asList(items);
        List<HListViewEntity> data = new ArrayList<HListViewEntity>();
        for (int i = 0; i < theListItem.size(); i++) {
            data.add(new HListViewEntity(theListItem.get(i), i));
        }
        setAdapter(activity, data);
    }

    public void setAdapter(Activity activity, final List<HListViewEntity> data) {
        adapter = new HListViewAdapter(activity, data);
        gvGridview.setNumColumns(maxNumColumns);
        gvGridview.setAdapter(adapter);

        gvGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                HListViewEntity gridViewEntity = (HListViewEntity) adapter.getItem(position);
                // Multiple-choice mode flips the entry's own flag, so a second tap unselects it;
                // single mode hands the position to the adapter instead.
                if (isMultipleChoice) {// 如果可多选把设置相反的
                    gridViewEntity.setIsSelected(!gridViewEntity.isSelected());
                    adapter.notifyDataSetChanged();
                } else {//否则设置为唯一选择
                    setSelection(position);
                }
                // The listener runs after the selection change in both modes.
                if (onCagvItemClickListener!=null) {
                    onCagvItemClickListener.onCagvItemClick(parent,view,position,id);
                }
            }
        });
        // Starts with position 0 selected through the adapter in either mode, even for an empty
        // list.
        setSelection(0);
    }

    /**
     * Refreshes the grid right after updating the adapter so the change shows.
     */
    public void setSelection(int position) {
        adapter.setSelection(position);
        adapter.notifyDataSetChanged();
    }

    public int getSelection() {
        return adapter.getSelection();
    }

    /**
     * Returns the entry at the adapter's single selection index.
     */
    public HListViewEntity getSelectionEntity() {
        return ((HListViewEntity) adapter.getItem(getSelection()));
    }

    /**
     * Collects entries by their own isSelected flags in data order, e.g. flags [true,false,true]
     * give entries 0 and 2.
     */
    public List<HListViewEntity> getSelectionEntities() {
        List<HListViewEntity> list = new ArrayList<HListViewEntity>();
        List<HListViewEntity> data = adapter.getData();
        for (int i = 0, size = data.size(); i < size; i++) {
            if (data.get(i).isSelected()) {
                list.add(data.get(i));
            }
        }
        return list;
    }

    public int getDataCount() {
        return adapter.getCount();
    }

    public List<HListViewEntity> getViewData() {
        return ((List<HListViewEntity>) adapter.getData());
    }

    /**
     * Only sets flags to true and never clears ones already set; every entry whose title equals a
     * given string is marked, so duplicate titles all match. Null or empty input changes nothing
     * and skips the refresh.
     */
    public void setSelections(ArrayList<String> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            List<HListViewEntity> data = adapter.getData();
            for (int i = 0; i < arrayList.size(); i++) {
                for (int j = 0; j < data.size(); j++) {
                    if (arrayList.get(i).equals(data.get(j).getTitle())) {
                        data.get(j).setIsSelected(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private OnCagvItemClickListener onCagvItemClickListener;
    public void setOnCagvItemClickListener(OnCagvItemClickListener onCagvItemClickListener) {
        this.onCagvItemClickListener = onCagvItemClickListener;
    }

    public int getMaxNumColumns() {
        return maxNumColumns;
    }

    /**
     * Takes effect at the next setAdapter call.
     */
    public void setMaxNumColumns(int maxNumColumns) {
        this.maxNumColumns = maxNumColumns;
    }

    /**
     * Receives the same arguments as AdapterView.OnItemClickListener, after the selection has been
     * updated.
     */
    public interface OnCagvItemClickListener{
        void onCagvItemClick(AdapterView<?> parent, View view, int position, long id);
    }


}
