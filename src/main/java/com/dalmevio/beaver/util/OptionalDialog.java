/*
 * Builds a modal choice dialog from an inflated layout. setTitle and addButton fill that layout
 * and return the same object so calls can be chained. One of the show overloads then wires the
 * cancel view, creates the AlertDialog and displays it. Each added button closes the dialog first
 * and then passes the clicked view to the constructor's listener; the view's tag holds the value
 * given to addButton. Button clicks use mAlertDialog, which only show assigns.
 */
package com.dalmevio.beaver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;

import org.holoeverywhere.LayoutInflater;

public class OptionalDialog {
	private AlertDialog mAlertDialog;
	private Activity activity;
	private org.holoeverywhere.widget.LinearLayout containView;
	private OptionalBtnClickListener mListener;
	/**
	 * Insertion position for the next button; starting at 1 keeps child 0 of the layout in front,
	 * and added buttons appear in call order.
	 */
	private int index = 1;
	
	public OptionalDialog(Activity act,OptionalBtnClickListener mListener){
		activity=act;
		this.mListener=mListener;
		containView = (org.holoeverywhere.widget.LinearLayout) LayoutInflater.inflate(activity, R.layout.alert_mutilphone);
	}
	/**
	 * One params object is shared by every added button, so changing it affects all of them.
	 */
	LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    
	{
		// Runs with the field initialisers before the constructor body, so the margin is set
		// before any button uses the params.
		paramsBtn.bottomMargin = 20;
	}
	public OptionalDialog setTitle(String title){
		TextView tv_title = (TextView) containView.findViewById(R.id.title);
		tv_title.setText(title);
		return this;
	}
	
	public OptionalDialog addButton(String text,Object tagOrId) {
		TextView button= (TextView) LayoutInflater.inflate(activity, R.layout.layout_phone_btn);	
		button.setText(text);
		button.setTag(tagOrId);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				if(mListener!=null)
					mListener.onOptionalBtnClick(v);
			}
		});
		// The first button goes in at position 1 and the second at 2, each just after the previous
		// one.
		containView.addView(button,index++,paramsBtn);
		return this;
	}
	
	
	public void show(boolean cancelable){
		show(cancelable, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();	
			}
		});
	}
	public void show(boolean cancelable, final OptionalBtnClickListener listener){
		show(cancelable, new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				if(listener!=null)
					listener.onOptionalBtnClick(v);
			}
		});
	}
	
	private void show(boolean cancelable,View.OnClickListener onClickListener) {
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) containView.findViewById(R.id.btn_cancel).getLayoutParams();
		// Clears the cancel view's top margin before the dialog is built.
		param.topMargin = 0;
		containView.findViewById(R.id.btn_cancel).setLayoutParams(param);
		containView.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(containView);
		mAlertDialog = builder.create();
		// One flag controls both the back key and touching outside the dialog.
		mAlertDialog.setCanceledOnTouchOutside(cancelable);
		mAlertDialog.setCancelable(cancelable);
		mAlertDialog.show();
		
	}
	public void show(){
		// Cancelable by default, and the cancel view only dismisses the dialog.
		show(true);
	}
	
	public interface OptionalBtnClickListener {
		public void onOptionalBtnClick(View view);
	}
}
