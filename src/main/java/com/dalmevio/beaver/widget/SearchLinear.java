/*
 * Search field built in code: a single-line EditText with a search-icon hint, followed by a clear
 * button. The layout watches its own EditText and shows the clear button only while there is text.
 * Tapping the button empties the field, which hides the button again. Every child is created in
 * initView, with no XML layout.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.dalmevio.beaver.R;

import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.ImageButton;
import org.holoeverywhere.widget.LinearLayout;

public class SearchLinear extends LinearLayout implements TextWatcher {
	
	private EditText eText;
	private ImageButton iButton;

	public SearchLinear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public SearchLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SearchLinear(Context context) {
		super(context);
		initView();
	}
	
	@SuppressWarnings("deprecation")
	private void initView(){
		setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER_VERTICAL);
		eText = new EditText(getContext());
		// Weight 1 lets the field take all the width the clear button does not use.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1f);
		eText.setSingleLine(true);
		eText.setTextColor(Color.WHITE);
		eText.addTextChangedListener(this);
		eText.requestFocus();
		// getDecoratedHint reads eText's text size, so it can only run after eText exists.
		eText.setHint(getDecoratedHint(""));
		addView(eText, params);
		params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iButton = new ImageButton(getContext());
		iButton.setBackgroundResource(R.drawable.default_btn_bg);
		iButton.setImageResource(R.drawable.delect);
		// 15 px padding on each side of the clear icon.
		iButton.setPadding(15, 15, 15, 15);
		iButton.setVisibility(GONE);
		iButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text also runs onTextChanged, which hides the button; the explicit
				// hide below has the same effect.
				eText.setText("");
				iButton.setVisibility(GONE);
			}
		});
		addView(iButton, params);
	}
	
	private CharSequence getDecoratedHint(CharSequence hintText) {
        // Three spaces leave room for the icon. The span covers index 1 to 2, replacing the middle
        // space so one space remains on each side before hintText.
        SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
        ssb.append(hintText);
        Drawable searchIcon = getContext().getResources().getDrawable(R.drawable.ic_action_search);
        // The icon is 1.25 times the text size: with 32 px text it is 40 by 40 px.
        int textSize = (int) (eText.getTextSize() * 1.25);
        searchIcon.setBounds(0, 0, textSize, textSize);
        ssb.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateCloseButton(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	private void updateCloseButton(CharSequence s) {
        final boolean hasText = !TextUtils.isEmpty(s);
        iButton.setVisibility(hasText?VISIBLE:GONE);
        // The drawable's state follows the text as well: enabled with text, empty without.
        iButton.getDrawable().setState(hasText ? ENABLED_STATE_SET : EMPTY_STATE_SET);
    }
	
}
