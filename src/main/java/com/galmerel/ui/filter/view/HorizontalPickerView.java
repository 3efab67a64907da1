/*
 * Horizontal picker made of a centred round marker image under a full-width Gallery, so the item
 * scrolled to the centre sits over the marker. The BaseListAdapter passed to setAdapter is shared
 * by the Gallery and by fillData, getSelectCondition, addCondition and setSelect, so it must be
 * set first. The selected condition is whatever item the Gallery reports as selected, and
 * resetStatus, addCondition and setSelect move that selection.
 */
package com.galmerel.ui.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galmerel.core.adapter.BaseListAdapter;
import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.entity.SelectionEntity;

import java.util.List;

public class HorizontalPickerView extends FrameLayout {

    private BaseListAdapter<IFilterEntitySelections> mAdapter;
    private Gallery mGallery;
    private ImageView mIvCenter;

    public HorizontalPickerView(Context context) {
        this(context, null);
    }


    public HorizontalPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {

        mIvCenter = initCenterView();

        mGallery = initGalleryView();

        // The image is added first, so it is drawn beneath the gallery.
        addView(mIvCenter);
        addView(mGallery);
    }


    public void setAdapter(final BaseListAdapter<IFilterEntitySelections> mAdapter) {
        mGallery.setAdapter(mAdapter);
        this.mAdapter = mAdapter;
    }


    public void fillData(List<IFilterEntitySelections> list) {

        mAdapter.addALL(list);
        // Notifying makes the gallery rebuild its item views for the new data.
        mAdapter.notifyDataSetChanged();
    }


    private ImageView initCenterView() {
        ImageView imageView = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.shape_round);

        return imageView;
    }

    private Gallery initGalleryView() {
        Gallery gallery = new Gallery(getContext());
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Zero spacing places adjacent items edge to edge.
        gallery.setSpacing(0);
        gallery.setLayoutParams(params);

        return gallery;
    }

    /**
     * 获取当前选中的条件
     */
    public IFilterEntitySelections getSelectCondition() {
        // The gallery position indexes the same adapter, so this returns the centred item.
        return mAdapter.getItem(mGallery.getSelectedItemPosition());
    }


    /**
     * 重置
     */
    public void resetStatus() {
        // The true flag animates the scroll back to the first item.
        mGallery.setSelection(0, true);
    }

    /**
     * 添加条件并选中
     */
    public <P extends SelectionEntity> void addCondition(final P condition) {
        final int size = mAdapter.getCount();
        // Needs at least one item: with an empty adapter, size - 1 is -1 and get fails.
        final IFilterEntitySelections lastEntity = mAdapter.getData().get(size - 1);
        // This keeps at most one custom entry, always at the end. For example, [A, B, C1] plus C2
        // gives [A, B, C2] with index 2 selected.
        if (lastEntity.isCustomEntity()) {  //如果里面已经有自定义的，则先把进行移除
            mAdapter.getData().remove(size - 1);
        }

        mAdapter.add(condition);  //添加
        mAdapter.notifyDataSetChanged();
        // The selection happens after the notify, so the new last position already exists in the
        // gallery.
        mGallery.setSelection(mAdapter.getCount() - 1);


    }

    public void setSelect(SelectionEntity entity) {
        int index = indexOfEntity(entity);
        // indexOf gives -1 when the entity is absent, and the check also skips index 0, so in both
        // cases the current selection stays.
        if (index > 0)
            mGallery.setSelection(index);
    }

    private int indexOfEntity(SelectionEntity entity) {
        // The lookup relies on the entity's equals.
        return mAdapter.getData().indexOf(entity);
    }
}
