/*
 * Builds a vertical list of contact rows on demand through addPhone. Each row, inflated from
 * phone_number, shows a name and number. Its own dial and SMS buttons start the matching system
 * intent for that number, so the container keeps no state of its own.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.dalmevio.beaver.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class PhoneContain extends LinearLayout {
	
    public PhoneContain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PhoneContain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhoneContain(Context context) {
        super(context);
        initView();
    }

    private void initView() {
		
	}

    //添加手机号码
    public void addPhone(final String name,final String phone,boolean showIcon){
    	// Each call appends a new row with a 20 px top margin; nothing is removed or deduplicated.
    	View view = LayoutInflater.inflate(getContext(),R.layout.phone_number);
    	TextView tvNameTextView = (TextView) view.findViewById(R.id.tv_phone_name);
    	tvNameTextView.setText(name);
    	TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
    	tvPhone.setText(phone);
    	//直接拨打电话
    	view.findViewById(R.id.open_phone).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
		    	getContext().startActivity(intent);
			}
		});
    	//发送短信
    	view.findViewById(R.id.c_detail_phonemsg).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number.
				Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+phone));
    	    	getContext().startActivity(intent);
			}
		});
    	// Visibility is set in both branches, so the row shows the icon exactly when showIcon is
    	// true, whatever the layout's default.
    	if(!showIcon){
    		view.findViewById(R.id.iv_icon).setVisibility(View.GONE);
    	}else{
    		view.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
    	}
    	android.widget.LinearLayout.LayoutParams params=new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	params.topMargin = 20;
    	addView(view, params);
    }
    
}
