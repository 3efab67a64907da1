/*
 * Controls a custom range panel that slides up over an Activity. It inflates rg_filter_custom,
 * wires its RangeTextBar, close icon and action button, and turns thumb moves into a
 * SelectionEntity. Callers construct it, call attachParent to add the panel to the window's decor
 * view, set space, length, unit, key and icon, and then call show. Every thumb change rewrites the
 * same mEntity, and the action button hands that instance to IClickCustomListener after starting
 * the slide-down.
 */
package com.galmerel.ui.range;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.nineoldandroids.animation.ObjectAnimator;

public class WarpCustomRangeView implements View.OnClickListener {

    RangeTextBar mRangeTextBar;
    RelativeLayout mContainer;
    TextView mTvTitleCustom;

    ImageView mIvClose;
    Button mBtnAction;

    /**
     * Decor view height taken in attachParent and used as the off-screen offset for both slide
     * animations; it is 0 if the window has not been laid out yet.
     */
    private int mHeight;

    private View mView;
    private Activity mContext;
    /**
     * One entity is reused for every report, so a listener that keeps it will see later thumb
     * moves change it.
     */
    private SelectionEntity mEntity = new SelectionEntity();

    private String mUnit = "";
    private String mKey = "";
    private int customIcon;

    public WarpCustomRangeView(Activity parentActivity) {
        mContext = parentActivity;
        this.init();
    }

    private void init() {
        // Inflated without a parent; it only joins the window when attachParent adds it to the
        // decor view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.rg_filter_custom, null);
        mTvTitleCustom = (TextView) mView.findViewById(R.id.tv_title_custom);
        mRangeTextBar = (RangeTextBar) mView.findViewById(R.id.rtb_rangeTextBar_custom);
        mBtnAction = (Button) mView.findViewById(R.id.btn_more_custom_action);
        mIvClose = (ImageView) mView.findViewById(R.id.iv_close);
        mContainer = (RelativeLayout) mView.findViewById(R.id.rl_container_custom);

        mRangeTextBar.setOnRangeBarChangeListener(new RangeChangeListener());
        mIvClose.setOnClickListener(this);
        mBtnAction.setOnClickListener(this);
    }

    public void attachParent() {
        ViewGroup mRootView = (ViewGroup) mContext.getWindow().getDecorView();
        mHeight = mRootView.getHeight();
        mRootView.addView(mView);
    }

    public void setTitle(String title) {
        mTvTitleCustom.setText(title);
    }

    public void setSpace(int space) {
        mRangeTextBar.setRange(space);
    }

    public void setLength(int length) {
        mRangeTextBar.setTickCount(length);
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setCustomIcon(int customIcon) {
        this.customIcon = customIcon;
    }

    public void show() {
        // Slides the container from mHeight to 0 over 300 ms; attachParent must run first, or the
        // view is not in the window and the offset is 0.
        mView.setVisibility(View.VISIBLE);
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(mContainer, "translationY", mHeight, 0);
        bottomAnim.setDuration(300);
        bottomAnim.start();
    }

    private void close() {
        // Slides the container down by mHeight; the view stays attached and visible, only
        // translated out of sight.
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(mContainer, "translationY", 0, mHeight);
        bottomAnim.setDuration(300);
        bottomAnim.start();
    }

    private IClickCustomListener mListener;

    public void setListener(IClickCustomListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            close();
        } else if (id == R.id.btn_more_custom_action) {
            // With no listener set, the action button neither closes the panel nor reports.
            if (mListener != null) {
                close();
                mListener.onClickCustomAction(mEntity);
            }
        }
    }

    private class RangeChangeListener implements RangeBar.OnRangeBarChangeListener {
        @Override
        public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
            // Hides the action button when the thumbs span the whole bar, from the first tick to
            // the last.
            if ((leftThumbIndex == 0) && (rightThumbIndex == mRangeTextBar.getTickCount() - 1)) {
                mBtnAction.setVisibility(View.GONE);
            } else {
                mBtnAction.setVisibility(View.VISIBLE);
            }
            // The right index is passed plus one, so the upper bound lies one step past the right
            // thumb.
            updateRange(mRangeTextBar, leftThumbIndex, rightThumbIndex + 1);
            mRangeTextBar.setTextColor(mContext.getResources().getColor(R.color.chow_red));
        }
    }

    /**
     * Example: space 100, unit "m", 6 ticks, left 1, right thumb 3 gives rightIndex 4, so the
     * labels read 100m and 400m, the title is 100-400m and the value is range:100;400.
     */
    private void updateRange(RangeTextBar rangeTextBar, int leftIndex, int rightIndex) {
        final int space = rangeTextBar.getSpace();
        final String minText = leftIndex == 0 ? "不限" : leftIndex * space + mUnit;
        // There is no upper limit when rightIndex reaches the tick count, because the right thumb
        // is on the last tick, or when no tick count was set.
        boolean isNoLimit = (rightIndex == (rangeTextBar.getTickCount()) || rangeTextBar.getTickCount() == 0);
        final String maxText = isNoLimit ? "不限" : rightIndex * space + mUnit;
        rangeTextBar.setText(minText, maxText);

        // The title uses leftIndex * space without the unit or the no-limit check, so a left index
        // of 0 starts the title with 0.
        final String titleText = leftIndex * space + "-" + maxText;
        String value = "range:" + leftIndex * space + ";" + rightIndex * space;
        mEntity.setTitle(titleText);
        mEntity.setKey(mKey);
        mEntity.setValue(value);

        mEntity.setIsCustom(true);
        mEntity.setIcon(customIcon);
    }

    public interface IClickCustomListener {

        void onClickCustomAction(SelectionEntity selectionEntity);
    }
}
