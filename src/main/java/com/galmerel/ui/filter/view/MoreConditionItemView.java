/*
 * Single-choice row inside the more-conditions panel, made of a title, a HorizontalPickerView of
 * options and an optional custom-title link. fillData gives the picker a fresh
 * PickConditionAdapter, loads the options and derives a tick count from the last option's value.
 * setCustom or setType supplies the EFilterType, which decides whether the custom link shows, sets
 * the divisor for the tick count and is passed back to OnCustomClickListener on taps. The
 * selection is returned as the array built by warpEntity.
 */
package com.galmerel.ui.filter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmerel.ui.R;
import com.galmerel.ui.adapter.PickConditionAdapter;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.galmerel.ui.filter.type.EFilterType;
import com.galmerel.ui.filter.view.drop.AbsMoreConditionView;

import java.util.List;

/**
 * 弹出更多条件的items
 *
 */
public class MoreConditionItemView extends AbsMoreConditionView implements View.OnClickListener {


    HorizontalPickerView mPickView;
    TextView mTvCustomTitle;
    protected EFilterType mType;
    /**
     * Stays 0 until fillData finds a numeric upper bound; getTickCount raises values below 2 to 2.
     */
    private int tickCount = 0;

    public MoreConditionItemView(Context context) {
        super(context);
    }

    @Override
    protected void setAttributeSet(AttributeSet attrs) {
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.MoreConditionItemView);
        try {
            // resTitle is inherited, and it becomes null when the attribute is absent.
            resTitle = tArray.getString(R.styleable.MoreConditionItemView_picker_title_res_common);
        } finally {
            tArray.recycle();
        }
    }

    @Override
    protected void initialize() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_horizontal_pick, this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mPickView = (HorizontalPickerView) view.findViewById(R.id.pick_view);
        mTvCustomTitle = (TextView) view.findViewById(R.id.tv_custom_title);
        // The listener is set while the link still has its layout visibility; checkType shows the
        // link later when a type asks for it.
        mTvCustomTitle.setOnClickListener(this);
        mTvTitle.setText(resTitle);
    }


    /**
     * 获取标题
     */
    public String getTitle() {

        return resTitle;
    }


    public EFilterType getType() {
        return mType;
    }


    @Override
    public void fillData(List<IFilterEntitySelections> data) {

        PickConditionAdapter<IFilterEntitySelections> mConditionAdapter = new PickConditionAdapter<IFilterEntitySelections>(getContext());
        mPickView.setAdapter(mConditionAdapter);
        // setAdapter must come first, because the picker's fillData writes into that adapter.
        mPickView.fillData(data);
        // data must be non-empty, or get(-1) fails.
        initBarTickCount(data.get(data.size() - 1));  //根据最后一项计算刻度数
    }

    private void initBarTickCount(IFilterEntitySelections lastEntity) {
        if (lastEntity instanceof SelectionEntity) {
            String[] lastValues = ((SelectionEntity) lastEntity).getValue().split(":");
            // mType.getRange() runs only when the first two checks pass, so in that case a type
            // must be set before fillData; a zero range skips the division.
            if (lastValues.length >= 2 && TextUtils.isDigitsOnly(lastValues[1]) && mType.getRange() > 0) {
                // For example, a last value of 0:3000 with a range of 500 gives 6 ticks.
                tickCount = Integer.valueOf(lastValues[1]) / mType.getRange();
            }
        }
    }


    public int getTickCount() {
        return tickCount >= 2 ? tickCount : 2;
    }


    @Override
    public SelectionEntity[] getSelectFilterEntity() {
        // Returns the array built by warpEntity of the picker's centred option.
        return mPickView.getSelectCondition().warpEntity();
    }

    @Override
    public void resetSelect() {
        mPickView.resetStatus();
    }

    /**
     * 添加条件
     */
    public <P extends SelectionEntity> void addCondition(P condition) {
        mPickView.addCondition(condition);
    }


    public void setType(EFilterType mType) {
        this.mType = mType;
        // checkType reads the new type at once, so the type must be non-null.
        checkType();
    }


    /********************Listen********************/


    protected OnCustomClickListener mListener;

    public void setCustomActionListener(OnCustomClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_custom_title && mListener != null) {
            // mType is passed along so that one listener can tell rows apart.
            mListener.onClickCustom(this, mType);
        }
    }

    public interface OnCustomClickListener {
        void onClickCustom(MoreConditionItemView view, EFilterType type);
    }


    private void checkType() {


        // An empty custom title leaves the link as it was, including a link made visible by an
        // earlier type.
        if (!TextUtils.isEmpty(mType.getCustomTitle())) {

            setCustomTitle(mType.getCustomTitle());
        }
    }

    private void setCustomTitle(String customTitle) {
        mTvCustomTitle.setVisibility(View.VISIBLE);
        mTvCustomTitle.setText(customTitle);
    }

    @Override
    public void setCustom(OnCustomClickListener mOnClickListener, EFilterType type) {
        setCustomActionListener(mOnClickListener);
        setType(type);
    }


}
