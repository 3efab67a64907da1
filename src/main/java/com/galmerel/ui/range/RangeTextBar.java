/*
 * Composite view that inflates range_text_bar into itself, pairing a RangeBar with two TextViews
 * for the lower and upper bound labels. Styling comes from the RangeTextBar XML attributes read in
 * initAttrs, which must run before initView copies them onto the labels. Callers drive the bar
 * through setTickCount and setRange. Each label setter updates both the stored field and the
 * visible TextView. reset and resetWithRedText put the bar and both labels back to the initial
 * literal and differ only in text colour.
 */
package com.galmerel.ui.range;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerel.ui.R;

public class RangeTextBar extends RelativeLayout {

    TextView tvLeft;
    TextView tvRight;
    RangeBar rangeBar;

    private String leftText = "不限";
    /**
     * Field initializers run after the RelativeLayout super constructor, so getResources() works
     * here; initAttrs then overwrites these values.
     */
    private int leftColor = getResources().getColor(R.color.chow_red);
    /**
     * applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so this default is 16
     * pixels.
     */
    private int leftTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16,
            getResources().getDisplayMetrics());
    private String rightText = "不限";
    private int rightColor = getResources().getColor(R.color.chow_red);
    private int rightTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16,
            getResources().getDisplayMetrics());
    private RangeBar.OnRangeBarChangeListener onRangeBarChangeListener;
    /**
     * Copy of the value last given to setTickCount; WarpCustomRangeView reads it through
     * getTickCount to spot the last thumb index.
     */
    private int tickCount;

    /**
     * Order matters: attributes are read first, then the layout is inflated with this view as
     * root, the children are looked up, and only then does initView apply the attribute values,
     * which needs the TextViews to be non-null.
     */
    public RangeTextBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.range_text_bar, this);
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        rangeBar = (RangeBar) view.findViewById(R.id.rangeBar);
        initView();
    }

    public RangeTextBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Absent attributes fall back to the red colour or the 16-pixel size given below, while
        // getString yields null for a missing text; the array is recycled once all six values are
        // read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RangeTextBar);
        leftText = typedArray.getString(R.styleable.RangeTextBar_range_left_text);
        rightText = typedArray.getString(R.styleable.RangeTextBar_range_right_text);
        leftColor = typedArray.getColor(R.styleable.RangeTextBar_range_left_color, getResources().getColor(R.color.chow_red));
        rightColor = typedArray.getColor(R.styleable.RangeTextBar_range_right_color, getResources().getColor(R.color.chow_red));
        leftTextSize = (int) typedArray.getDimension(R.styleable.RangeTextBar_range_left_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
        rightTextSize = (int) typedArray.getDimension(R.styleable.RangeTextBar_range_right_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    private void initView() {
        tvLeft.setText(leftText);
        tvLeft.setTextColor(leftColor);
        tvLeft.setTextSize(leftTextSize);

        tvRight.setText(rightText);
        tvRight.setTextColor(rightColor);
        tvRight.setTextSize(rightTextSize);

    }

    public void setOnRangeBarChangeListener(RangeBar.OnRangeBarChangeListener onRangeBarChangeListener) {
        this.onRangeBarChangeListener = onRangeBarChangeListener;
        // The RangeBar is what calls this listener; the field only keeps a reference.
        this.rangeBar.setOnRangeBarChangeListener(onRangeBarChangeListener);
    }

    public RangeBar getRangeBar() {
        return this.rangeBar;
    }

    public void setTickCount(int tickCount) {
        // The bar gets the count and a copy is cached here; getTickCount returns only this copy,
        // not the bar's own value.
        rangeBar.setTickCount(tickCount);
        this.tickCount = tickCount;
    }

    public void setRange(int range) {
        // The value becomes the RangeBar's base offset; getSpace reads it back, and
        // WarpCustomRangeView multiplies thumb indices by it to build labels.
        rangeBar.setBaseOffset(range);
    }

    public int getSpace() {
        return rangeBar.getBaseOffset();
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        tvLeft.setText(leftText);
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        tvRight.setText(rightText);
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
        tvLeft.setTextColor(leftColor);
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
        this.tvRight.setTextColor(rightColor);
    }

    public void setLeftTextSize(int leftTextSize) {
        this.leftTextSize = leftTextSize;
        tvLeft.setTextSize(leftTextSize);
    }

    public void setRightTextSize(int rightTextSize) {
        this.rightTextSize = rightTextSize;
        tvRight.setTextSize(rightTextSize);
    }

    public void setText(String leftText, String rightText) {
        setLeftText(leftText);
        setRightText(rightText);
    }

    public void setTextColor(int textColor) {
        setLeftColor(textColor);
        setRightColor(textColor);
    }

    public void setTextSize(int textSize) {
        setLeftTextSize(textSize);
        setRightTextSize(textSize);
    }

    /**
     * set all to default state
     */
    public void reset() {
        this.rangeBar.reset();
        // The labels return to the literal in font_black_2, whereas resetWithRedText keeps them
        // chow_red.
        initText();
    }

    /**
     * 设置不限为 红色
     */
    public void resetWithRedText() {
        this.rangeBar.reset();
        setText("不限", "不限");
        setTextColor(getResources().getColor(R.color.chow_red));
    }

    private void initText() {
        setText("不限", "不限");
        setTextColor(getResources().getColor(R.color.font_black_2));
    }

    public int getTickCount() {
        // Returns 0 if setTickCount was never called.
        return this.tickCount;
    }
}
