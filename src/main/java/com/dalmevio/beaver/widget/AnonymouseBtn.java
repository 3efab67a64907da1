/*
 * Clickable row that inflates layout_anonymousebtn into itself and shows a caller-set label in
 * tv_anmouse_phone. Taps on the whole widget go to a CallAnonymouse listener's startUnchecked.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalmevio.beaver.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public  class  AnonymouseBtn extends LinearLayout implements  View.OnClickListener{

    /**
     * Must be set before the first tap, because onClick calls it without a null check.
     */
    private AnonymouseContain.CallAnonymouse listenerAnonymouse;
    public void setListenerAnonymouse(AnonymouseContain.CallAnonymouse listenerAnonymouse) {
        this.listenerAnonymouse = listenerAnonymouse;
    }

    private TextView tvanmousePhone ;
    public AnonymouseBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public AnonymouseBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnonymouseBtn(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        // The inflated layout is added as a single wrap-content child, so the button sizes to its
        // content.
        android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(LayoutInflater.inflate(getContext(), R.layout.layout_anonymousebtn),lParams);
        tvanmousePhone = (TextView)findViewById(R.id.tv_anmouse_phone);
        setOnClickListener(this);
    }

    public  void setName(String name){
        tvanmousePhone.setText(name);
    }

    @Override
    public void onClick(View v) {
        // This widget is its own click listener, so only taps on the widget itself start the flow.
        if( v==this){
            listenerAnonymouse.startUnchecked();
        }
    }
}
