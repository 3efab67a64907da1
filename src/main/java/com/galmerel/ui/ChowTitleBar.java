/*
 * Builds a title bar with a left back control, a centred title with an optional description line,
 * and two right-hand actions, all configured from XML attributes. The constructor reads the
 * attributes first, then inflates the layout, tags and colours the child views, registers this
 * class as their single click listener, and fills in the back control and texts. Each click is
 * routed by the view's tag to a back or right-action handler. Those handlers either finish the
 * parent activity or forward to an optional OnClickTitleBar callback.
 */
package com.galmerel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChowTitleBar extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    /**
     * Initialised to the cancel label, and setAttrs replaces it only when the XML supplies a back
     * text.
     */
    private String mBackText = BACK_CANCEL;
    private String mRightOneText = "";
    private String mRightTwoText = "";
    private String mTitleText = "";
    private String mDescriptionText = "";
    private Drawable mBackIconDrawable;
    private Drawable mRightOneIconDrawable;
    private Drawable mRightTwoIconDrawable;
    private ColorStateList mColorAccent;
    // 结束该界面
    private Activity mParentActivity;
    // 设置标题栏的TextView
    private TextView mTvLeft;
    private TextView mTvTitle;
    private TextView mTvTitleDes;
    private TextView mTvRightOne;
    private TextView mTvRightTwo;
    // 标题栏的高度
    private int mHeight;
    /**
     * Holds TYPE_ICON_BACK or TYPE_TEXT_BACK, and decides whether fillBackView shows an image or
     * mBackText on the left view.
     */
    private int mBackType;
    /**
     * Only used when mBackType is TYPE_ICON_BACK and no back drawable was given, to choose between
     * the return and close images.
     */
    private int mBackIconType;
    /**
     * Receives click callbacks unless mParentActivity is set, in which case back clicks finish the
     * activity instead.
     */
    private OnClickTitleBar mListener;
    // 判断是哪个action
    private static final String TAG_LEFT_BACK = "left_back";
    private static final String TAG_RIGHT_ACTION_ONE = "right_action_one";
    private static final String TAG_RIGHT_ACTION_TWO = "right_action_two";
    // 显示的类型是文字还是图片（左）
    // 显示返回
    private static final int TYPE_ICON_BACK = 1;
    // 文字
    private static final int TYPE_TEXT_BACK = 2;
    // 显示图标为什么
    // 返回键
    private static final int TYPE_ICON_BACK_RETURN = 1;
    // 取消键
    private static final int TYPE_ICON_BACK_CLOSE = 2;
    // 取消
    private static final String BACK_CANCEL = "取消";
    private static final int DEFAULT_COLOR_ACCENT = R.color.chow_red;

    public ChowTitleBar(Context context) {
        this(context, null);
    }

    public ChowTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setAttrs must run before init, because setUpView reads mColorAccent and fillBackView and
     * setTextInfo read the parsed types, drawables and texts.
     */
    public ChowTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        setAttrs(attrs);
        init();
    }

    private void setAttrs(AttributeSet attrs) {
        final TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.ChowTitleBar);
        // getString returns null for an absent attribute, so the empty-string defaults of the
        // right texts, title and description are replaced by null when the XML omits them.
        mRightOneText = attributes.getString(R.styleable
                .ChowTitleBar_right_one_title_text);
        mRightOneIconDrawable = attributes.getDrawable(R.styleable.ChowTitleBar_right_one_title_icon);
        mRightTwoText = attributes.getString(R.styleable
                .ChowTitleBar_right_two_title_text);
        mRightTwoIconDrawable = attributes.getDrawable(R.styleable.ChowTitleBar_right_two_title_icon);
        // 设置返回字串
        String backText = attributes.getString(R.styleable.ChowTitleBar_title_bar_back_text);
        if (backText != null) {
            mBackText = backText;
        }
        mBackIconDrawable = attributes.getDrawable(R.styleable.ChowTitleBar_title_bar_back_icon);
        mTitleText = attributes.getString(R.styleable.ChowTitleBar_title_bar_title);
        mDescriptionText = attributes.getString(R.styleable.ChowTitleBar_title_bar_description_text);
        mColorAccent = attributes.getColorStateList(R.styleable.ChowTitleBar_title_bar_color_accent);
        // Without a color_accent attribute the bar falls back to the chow_red colour resource, so
        // the text colour is never null.
        mColorAccent = mColorAccent == null
                ? ColorStateList.valueOf(mContext.getResources().getColor(DEFAULT_COLOR_ACCENT))
                : mColorAccent;
        // Both defaults equal 1, so a bar with no attributes shows the return-arrow image on the
        // left.
        mBackType = attributes.getInt(R.styleable.ChowTitleBar_back_type, TYPE_ICON_BACK);
        mBackIconType = attributes.getInt(R.styleable.ChowTitleBar_icon_type, TYPE_ICON_BACK_RETURN);
        attributes.recycle();
    }

    private int getLayoutId() {
        return R.layout.view_title_bar;
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children directly to the title
        // bar.
        final View view = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        setUpView(view);
        addListener();
        fillBackView();
        setTextInfo();
    }

    private void setTextInfo() {
        // 设置标题
        setTitle(mTitleText);
        // The description view only becomes visible when text is present, so it keeps its
        // layout-defined visibility otherwise.
        if (!TextUtils.isEmpty(mDescriptionText)) {
            mTvTitleDes.setVisibility(VISIBLE);
            mTvTitleDes.setText(mDescriptionText);
        }
        // 设置右边文本
        if (mRightOneIconDrawable != null){
            // An icon takes priority over text: when a drawable is set it becomes the background
            // and the configured text is not applied.
            mTvRightOne.setBackgroundDrawable(mRightOneIconDrawable);
        } else {
            mTvRightOne.setText(mRightOneText);
        }
        // 设置右边文本
        if (mRightTwoIconDrawable != null){
            mTvRightTwo.setBackgroundDrawable(mRightTwoIconDrawable);
        } else {
            mTvRightTwo.setText(mRightTwoText);
        }
    }

    private void fillBackView() {
        switch (mBackType) {
            case TYPE_ICON_BACK:
                // An explicit back drawable wins over mBackIconType. If mBackIconType is neither 1
                // nor 2, no background is set.
                if (mBackIconDrawable != null) {
                    mTvLeft.setBackgroundDrawable(mBackIconDrawable);
                } else if (mBackIconType == TYPE_ICON_BACK_RETURN) {
                    mTvLeft.setBackgroundResource(R.drawable.icon_back_selector);
                } else if (mBackIconType == TYPE_ICON_BACK_CLOSE) {
                    mTvLeft.setBackgroundResource(R.drawable.icon_back_close_normal);
                }
                break;
            // A back type other than 1 or 2 leaves the left view with neither image nor text.
            case TYPE_TEXT_BACK:
                mTvLeft.setText(mBackText);
                break;
        }
    }

    private void setUpView(View view) {
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvTitleDes = (TextView) view.findViewById(R.id.tv_title_description);
        mTvRightOne = (TextView) view.findViewById(R.id.tv_right);
        mTvRightTwo = (TextView) view.findViewById(R.id.tv_right_two);
        // These tags are what onClick switches on, so changing one without the matching constant
        // would stop that click from being dispatched.
        mTvLeft.setTag(TAG_LEFT_BACK);
        mTvRightOne.setTag(TAG_RIGHT_ACTION_ONE);
        mTvRightTwo.setTag(TAG_RIGHT_ACTION_TWO);
        mTvLeft.setTextColor(mColorAccent);
        mTvRightOne.setTextColor(mColorAccent);
        mTvRightTwo.setTextColor(mColorAccent);
    }

    private void addListener() {
        // 三个地方的点击事件
        mTvLeft.setOnClickListener(this);
        mTvRightOne.setOnClickListener(this);
        mTvRightTwo.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached after each measure pass, so getTitleHeight returns 0 until the view has been
        // measured at least once.
        mHeight = getMeasuredHeight();
    }


    /**
     * A set parent activity takes precedence: the activity is finished and the listener's
     * onClickBack is not called. With neither set, the click does nothing.
     */
    public void onClickBack(View view) {
        // 点击back按钮
        if (mParentActivity != null) {
            mParentActivity.finish();
        } else {
            if (mListener != null) {
                mListener.onClickBack(view);
                return;
            }
        }
    }

    public void onClickRightOne(View view) {
        if (mListener != null) {
            mListener.onClickRightOne(view);
        }
    }

    public void onClickRightTwo(View view) {
        if (mListener != null) {
            mListener.onClickRightTwo(view);
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setDescriptionText(String text) {
        mTvTitleDes.setText(text);
    }

    public void setListener(OnClickTitleBar listener) {
        mListener = listener;
    }

    public void setParentActivity(Activity activity) {
        mParentActivity = activity;
    }

    /**
     * Only the three views registered in addListener use this listener, and each carries a tag
     * from setUpView, so the cast always finds one of the three cases.
     */
    @Override
    public void onClick(View v) {
        // 处理点击事件
        switch ((String)v.getTag()) {
            case TAG_LEFT_BACK:
                onClickBack(v);
                break;
            case TAG_RIGHT_ACTION_ONE:
                onClickRightOne(v);
                break;
            case TAG_RIGHT_ACTION_TWO:
                onClickRightTwo(v);
                break;
        }
    }

    /**
     * Takes a string resource id rather than literal text, and unlike setRightText it goes through
     * the resource overload of setText.
     */
    public void setRightOneText(int resText) {
        mTvRightOne.setText(resText);
    }

    public void setRightText(String rightText) {
        mTvRightOne.setText(rightText);
    }


    /**
     * Both right-icon setters load the drawable by resource id and keep it in the field, so the
     * icon replaces the background without clearing any text already set.
     */
    public void setRightFirstIcon(int right) {
        mRightOneIconDrawable = getResources().getDrawable(right);
        mTvRightOne.setBackgroundDrawable(mRightOneIconDrawable);
    }

    public void setRightSecondIcon(int second) {
        mRightTwoIconDrawable = getResources().getDrawable(second);
        mTvRightTwo.setBackgroundDrawable(mRightTwoIconDrawable);
    }

    public int getTitleHeight() {
        return mHeight;
    }

    public void setTvRightVisible(boolean isShow) {
        mTvRightOne.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTvRightSecondVisiable(boolean isShow) {
        mTvRightTwo.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Stores the drawable as well as showing it, whereas the resource-id overload below only
     * changes the background and leaves mBackIconDrawable unchanged.
     */
    public void setBackIcon(Drawable nornalDrawable) {
        mBackIconDrawable = nornalDrawable;
        mTvLeft.setBackgroundDrawable(mBackIconDrawable);
    }

    public void setBackIcon(int resid) {
        mTvLeft.setBackgroundResource(resid);
    }

    /**
     * Also updates mBackText, and it sets the text whatever mBackType is, so an icon back view can
     * end up showing both image and text.
     */
    public void setBackText(String text) {
        mBackText = text;
        mTvLeft.setText(mBackText);
    }

    public void setRightOneColor(int color) {
        mTvRightOne.setTextColor(color);
    }

    /**
     * Abstract with empty default methods, so a subclass overrides only the clicks it cares about.
     */
    public abstract static class OnClickTitleBar {

        public void onClickBack(View view) {}

        public void onClickRightOne(View view) {}

        public void onClickRightTwo(View view) {}
    }
}
