/*
 * A labelled text input row with a left title, an EditText and a right-hand hint shown while the
 * input is empty. Construction reads the CAEditTextStyle attributes into fields, inflates
 * widget_ca_edittext into this layout, binds the three child views, then applies the fields to
 * them and attaches listeners. Typing hides the hint and recolors the input, and tapping the
 * input, or the hint when the input is visible, focuses the EditText and opens the soft keyboard.
 */
package com.dalmevio.beaver.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;

@TargetApi(11)
public class CAEditText extends LinearLayout {
    @InjectView(R.id.tv_left_title)
    TextView tvLeftTitle;
    @InjectView(R.id.et_input)
    EditText etInput;
    @InjectView(R.id.tv_right_hint)
    TextView tvRightHint;

    private Context mContext;
    private String leftTitle = "left title";
    /**
     * Defaults used when the XML leaves the matching attribute out; field initializers run after
     * the LinearLayout super constructor, so getResources() is already usable here.
     */
    private int leftTitleColor = getResources().getColor(R.color.font_black_1);
    /**
     * COMPLEX_UNIT_PX returns the number unchanged, so this holds 16, which setTextSize later
     * reads in its default unit of scaled pixels.
     */
    private int leftTitleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16,
            getResources().getDisplayMetrics());

    private String rightHint = "right hint";
    private int rightHintColor = getResources().getColor(R.color.font_black_4);
    private int rightHintSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16,
            getResources().getDisplayMetrics());
    /**
     * Applied to both the hint and the input once the trimmed input is non-empty.
     */
    private int overTextColor = getResources().getColor(R.color.font_black_1);// 提前输入确定的颜色
    /**
     * When false the EditText is GONE and hint taps skip focusing it, though the hint listener is
     * still called.
     */
    private boolean edittextVisibility = true;// Edittext是否可编辑

    public CAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCAEditText(context, attrs);
    }

    public CAEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCAEditText(context, attrs);
    }

    /**
     * Order matters: attributes must be read before initView applies them, and inject must run
     * before initView and initListener, which dereference the bound views.
     */
    private void initCAEditText(Context context, AttributeSet attrs) {
        initAttrs(context, attrs);
        View view = LayoutInflater.from(context).inflate(
                R.layout.widget_ca_edittext, this);

        ButterKnife.inject(this, view);

        initView();
        initListener();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CAEditTextStyle);
        // Only attributes actually set in the XML are visited, so each field keeps its initializer
        // default unless its attribute appears.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.CAEditTextStyle_caet_a_left_title:
                    leftTitle = a.getString(attr);
                    break;
                case R.styleable.CAEditTextStyle_caet_b_left_title_color:
                    leftTitleColor = a.getColor(attr, R.color.font_black_1);
                    break;
                case R.styleable.CAEditTextStyle_caet_c_left_title_size:
                    // getDimension returns pixels after unit conversion, and the cast drops any
                    // fraction, e.g. 16.8 becomes 16.
                    leftTitleSize = (int) a
                            .getDimension(
                                    attr,
                                    TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_PX,
                                            16,
                                            getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CAEditTextStyle_caet_d_right_hint:
                    rightHint = a.getString(attr);
                    break;
                case R.styleable.CAEditTextStyle_caet_e_right_hint_color:
                    rightHintColor = a.getColor(attr, R.color.font_black_4);
                    break;
                case R.styleable.CAEditTextStyle_caet_f_right_hint_size:
                    rightHintSize = (int) a
                            .getDimension(
                                    attr,
                                    TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_PX,
                                            16,
                                            getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CAEditTextStyle_caet_g_over_text_color:
                    overTextColor = a.getColor(attr, R.color.font_black_1);
                    break;
                case R.styleable.CAEditTextStyle_caet_h_edittext_visibility:
                    edittextVisibility = a.getBoolean(attr, true);
                    break;
            }
        }
        a.recycle();
    }

    private void initView() {
        tvLeftTitle.setText(leftTitle);
        tvLeftTitle.setTextColor(leftTitleColor);
        tvLeftTitle.setTextSize(leftTitleSize);

        tvRightHint.setText(rightHint);
        tvRightHint.setTextColor(rightHintColor);
        tvRightHint.setTextSize(rightHintSize);

        // GONE rather than INVISIBLE, so the hidden input takes no space.
        etInput.setVisibility(edittextVisibility?VISIBLE:GONE);
    }

    /**
     * 初始化事件的监听
     */
    private void initListener() {
        etInput.setOnClickListener(getMyListener(etInput));

        etInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // getText() trims, so whitespace-only input counts as empty: typing "  " keeps the
            // hint visible.
            public void afterTextChanged(Editable s) {
                if (getText().length() > 0) {
                    tvRightHint.setTextColor(overTextColor);
                    etInput.setTextColor(overTextColor);
                    tvRightHint.setVisibility(GONE);
                } else {
                    tvRightHint.setVisibility(VISIBLE);
                    tvRightHint.setTextColor(getResources().getColor(
                            R.color.font_black_4));
                    etInput.setTextColor(getResources().getColor(
                            R.color.font_black_4));
                }
            }
        });

        tvRightHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittextVisibility) {
                    setEditTextFocusable(etInput);
                }
                if (onHintClickListener != null) {
                    onHintClickListener.onHintClick();
                }
            }
        });

    }

    private OnClickListener getMyListener(final EditText editText) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditTextFocusable(editText);
            }
        };
    }

    /**
     * Moves the cursor to the end of the current text, e.g. index 5 for "hello", enables focus in
     * both modes, takes focus, then asks the input method service to show the keyboard for this
     * field with no flags.
     */
    private void setEditTextFocusable(EditText editText) {
        editText.setSelection(editText.getText().length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }


    /**
     * 设置 所有文字内容
     */
    public void setAllText(String leftMsg, String hintMsg) {
        // Stores both texts in the fields too, so getLeftTitle returns the new title.
        leftTitle = leftMsg;
        rightHint = hintMsg;

        tvLeftTitle.setText(leftTitle);
        tvRightHint.setText(rightHint);
    }

    /**
     * Resolves both ids through the context saved in initAttrs, so they must name string
     * resources.
     */
    public void setAllText(int left, int hint) {
        setAllText(mContext.getString(left), mContext.getString(hint));
    }

    /**
     * 设置右侧编辑tv的文字
     */
    public void setText(String text) {
        // Setting text fires afterTextChanged, which updates the hint visibility and colors to
        // match.
        etInput.setText(text);
    }

    public void setText(int resId) {
        etInput.setText(resId);
    }

    /**
     * 获取右侧编辑tv的内容
     */
    public String getText() {
        // Always trimmed, e.g. "  ab " yields "ab".
        return (etInput.getText().toString()).trim();
    }

    /**
     * 设置提示文本和文种颜色
     */
    public void setHintTextAndColor(String text, int textColor) {
        rightHint = text;
        rightHintColor = textColor;
        tvRightHint.setText(rightHint);
        tvRightHint.setTextColor(textColor);
    }

    public TextView getRightHintTextView(){
        return tvRightHint;
    }

    /**
     * 获取leftTitle 的文本内容
     */
    public String getLeftTitle() {
        return leftTitle;
    }

    public void setOnHintClickListener(OnHintClickListener onHintClickListener) {
        this.onHintClickListener = onHintClickListener;
    }

    /**
     * Only stops clicks on the hint and grays it; the EditText itself stays clickable and
     * editable.
     */
    public void setDisabled() {
        tvRightHint.setClickable(false);
        tvRightHint.setTextColor(getResources().getColor(R.color.font_black_4));
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; the next text change overrides it,
     * since afterTextChanged sets the hint visibility itself.
     */
    public void setRightHintVisible(int visiable){
        tvRightHint.setVisibility(visiable);
    }

    /**
     * Null until set; the hint click checks for null before calling it.
     */
    private OnHintClickListener onHintClickListener;

    public interface OnHintClickListener{
        void onHintClick();
    }


}
