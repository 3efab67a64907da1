/*
 * Builds a vertical list of phone-number rows. Each addPhone call inflates a message_number row,
 * shows the number and stores it as the row's tag. A click on any row is routed through this
 * container's onClick, which reads the tag back and passes it to the OnPhoneClickListener if one
 * was set.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalmevio.beaver.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class MessageContain extends LinearLayout implements View.OnClickListener {
	
    // 手机号码侦听
	private OnPhoneClickListener phoneListener;

	public void setOnPhoneClickListener(OnPhoneClickListener listener) {
		phoneListener = listener;
	}
    
    
    public MessageContain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public MessageContain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageContain(Context context) {
        super(context);
        initView();
    }
    
    private void initView() {
	}
    
    
    //添加手机号码
    public void addPhone(String phone){
    	// Rows stack in call order with a 20 px top margin; a repeated number is added again as a
    	// separate row.
    	View view = LayoutInflater.inflate(getContext(),R.layout.message_number);
    	TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
    	tvPhone.setText(phone);
    	view.setOnClickListener(this);
    	// The tag is the only link from a clicked row back to its number, so onClick depends on it
    	// being a String.
    	view.setTag(phone);
    	android.widget.LinearLayout.LayoutParams params=new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	params.topMargin = 20;
    	addView(view, params);
    }

	/**
	 * 侦听  事件
	 */
	public interface OnPhoneClickListener {
		void onPhoneClick(String phone);
	}
	
	@Override
	public void onClick(View v) {
		// Without a listener, clicks are ignored.
		String phone = (String) v.getTag();
		if (phoneListener != null) {
			phoneListener.onPhoneClick(phone);
		}
	}
}
