/*
 * Compound row that shows a title, an optional tappable custom title and a HorizontalPickerView,
 * and forwards selection calls straight to that picker. Both titles come from the picker_title_res
 * and picker_custom_title_res XML attributes, which are read before the layout is inflated so that
 * initialize can apply them. setAdapter must be called before any selection call, because the
 * picker reads its items from that adapter. Taps on the custom title go to an optional
 * OnCustomClickListener, which receives this view.
 */
package com.galmerel.ui.filter.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerel.core.adapter.BaseListAdapter;
import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.entity.SelectionEntity;

/**
 * 条件选择器
 */
public class FilterConditionView extends LinearLayout implements View.OnClickListener {

    HorizontalPickerView mPickView;
    TextView mTvTitle, mTvCustomTitle;
    private String resTitle = "";
    private String resCustomTitle = "";
    /**
     * Starts at 0; getTickCount raises any value below 2 to 2.
     */
    private int tickCount = 0;

    public FilterConditionView(Context context) {
        // Chains to the three-argument constructor, so every path reads attributes and inflates
        // the layout in the same way.
        this(context, null);
    }

    public FilterConditionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(11)
    public FilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initialize, which reads resTitle and resCustomTitle to fill the text
        // views.
        setAttributeSet(attrs);
        initialize();
    }

    private void setAttributeSet(AttributeSet attrs) {
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.FilterConditionView);
        try {
            // getString returns null when the attribute is absent, which replaces the empty-string
            // default; initialize checks for that.
            resTitle = tArray.getString(R.styleable.FilterConditionView_picker_title_res);
            resCustomTitle = tArray.getString(R.styleable.FilterConditionView_picker_custom_title_res);
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws.
            tArray.recycle();
        }
    }


    private void initialize() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the lookups below search inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_horizontal_pick, this);
        mPickView = (HorizontalPickerView) view.findViewById(R.id.pick_view);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvCustomTitle = (TextView) view.findViewById(R.id.tv_custom_title);
        if (resTitle != null) {
            mTvTitle.setText(resTitle);
        }
        // The custom title keeps its layout visibility unless a non-empty text was given.
        if (!TextUtils.isEmpty(resCustomTitle)) {
            mTvCustomTitle.setVisibility(View.VISIBLE);
            mTvCustomTitle.setText(resCustomTitle);
        }
        // The listener is attached even when the view is hidden; onClick filters by view id.
        mTvCustomTitle.setOnClickListener(this);
    }


    public void setAdapter(BaseListAdapter<IFilterEntitySelections> pickConditionAdapter) {
        mPickView.setAdapter(pickConditionAdapter);
    }

    public void setSelect(SelectionEntity entity) {
        mPickView.setSelect(entity);
    }

    public void setTitle(String resTitle) {
        mTvTitle.setText(resTitle);
        // The text is also stored, so getTitle returns the latest title rather than the XML value.
        this.resTitle = resTitle;
    }

    public String getTitle() {
        return resTitle;
    }


    public String getCustomTitle() {
        // Read from the view rather than from a field, so it returns whatever the text view
        // currently shows.
        return mTvCustomTitle.getText().toString();
    }


    /**
     * 刻度数，最小值为2
     */
    public int getTickCount() {
        return tickCount >= 2 ? tickCount : 2;
    }


    public IFilterEntitySelections getSelectFilterEntity() {
        return mPickView.getSelectCondition();
    }

    /**
     * 重置为第一项
     */
    public void resetSelect() {
        mPickView.resetStatus();
    }


    /**
     * 添加条件
     */
    public <P extends SelectionEntity> void addCondition(P condition) {
        mPickView.addCondition(condition);
    }


    /********************Listen********************/


    private OnCustomClickListener mListener;

    public void setCustomActionListener(OnCustomClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the custom title triggers the callback, and when no listener is set the tap is
        // ignored.
        if (id == R.id.tv_custom_title && mListener != null) {
            mListener.onClickCustom(this);
        }
    }


    public interface OnCustomClickListener {
        void onClickCustom(FilterConditionView view);
    }

}
