/*
 * Box that shows either a title/subtitle panel (NORMAL) or a single contact row with call and SMS
 * buttons (PHONEONE), rebuilding its one child whenever the style changes. The setters switch
 * style themselves when the views they need are absent, so setTitle or setPhone may replace the
 * current content. With a PhoneEntity holding exactly one number, call and SMS start the intent
 * directly. Otherwise a dialog lists every number as a button that remembers whether it was opened
 * for calling or messaging. All clicks, including those in the dialog, go through the one onClick.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.PhoneEntity;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class PhoneStyle extends LinearLayout implements View.OnClickListener{
	/**
	 * Starts as NORMAL; init builds that layout before any setter runs.
	 */
	private Style       mStyle = Style.NORMAL;
	private TextView title;
	private TextView subTitle;
	private TextView tv_phone;
	private TextView tv_phoneName;
	private SeePhoneClick mSeePhoneClick;
	/**
	 * Set only by setPhone; the call and SMS buttons do nothing while it is null.
	 */
	private PhoneEntity mPhoneEntity;
	
	public interface SeePhoneClick{
		void onPhoneClick();
	}
	
	public enum Style{
		NORMAL,PHONEONE;
	}
	
	public PhoneStyle(Context context) {
		super(context);
		init();
	}
	
	public PhoneStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public PhoneStyle(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * 点击查看电话
	 * @param listener
	 */
	public void setOnPhoneClickListener(SeePhoneClick listener){
		mSeePhoneClick = listener;
	}
	
	/**
	 * params must exist before setCurrentStyle runs, because addView uses it.
	 */
	private void init(){
		params = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paramsBtn = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// paramsBtn gives each number button in the dialog a 20 px bottom margin.
		paramsBtn.bottomMargin = 20;
		setCurrentStyle(mStyle);
	}
	
	private void setCurrentStyle(Style style){
		// Only one style's child is present at a time. The fields of the other style are set to
		// null so the setters can tell which layout is showing.
		removeAllViews();
		switch (style) {
		case NORMAL:
			View view = LayoutInflater.inflate(getContext(), R.layout.phone_common);
			title = (TextView) view.findViewById(R.id.phone_power);
			subTitle = (TextView) view.findViewById(R.id.phone_time);
			view.setOnClickListener(this);
			addView(view, params);
			tv_phone = null;
			tv_phoneName = null;
			break;
		case PHONEONE:
			View phoneView = LayoutInflater.inflate(getContext(), R.layout.phone_number);
			tv_phoneName = (TextView) phoneView.findViewById(R.id.tv_phone_name);
			tv_phone = (TextView) phoneView.findViewById(R.id.tv_phone);
			phoneView.findViewById(R.id.open_phone).setOnClickListener(this);
			phoneView.findViewById(R.id.c_detail_phonemsg).setOnClickListener(this);
			addView(phoneView, params);
			title = null;
			subTitle =null;
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_seePhone:
			if(mSeePhoneClick != null){
				mSeePhoneClick.onPhoneClick();
			}
			break;
		case R.id.btn_cancel:
			hideDialog();
			break;
		case R.id.open_phone:
			if(mPhoneEntity != null){
				// A null list or a count other than one both go to the chooser dialog.
				if(mPhoneEntity.getPhone_numbers()!= null && mPhoneEntity.getPhone_numbers().size() == 1){
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mPhoneEntity.getPhone_numbers().get(0)));
					// The intent starts only if some activity can handle it; otherwise the click
					// does nothing.
					if(intent.resolveActivity(getContext().getPackageManager()) != null){
				    	getContext().startActivity(intent);
					}
				}else{
					showAlertPhone("call");
				}
			}
			break;
		case R.id.c_detail_phonemsg:
			if(mPhoneEntity != null){
				if(mPhoneEntity.getPhone_numbers()!=null&& mPhoneEntity.getPhone_numbers().size() == 1){
					Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+mPhoneEntity.getPhone_numbers().get(0)));
					if(intent.resolveActivity(getContext().getPackageManager()) != null){
						getContext().startActivity(intent);
					}
				}else{
					showAlertPhone("message");
				}
			}
			break;
		default:
			// Views whose id matches none of the cases land here. For a TextView such as the
			// number buttons made by addPhone, the dialog is closed first. The tag stored under
			// tag_phone then chooses SMS for "message" and dialing for anything else.
			if(v instanceof TextView){
				hideDialog();
				String mType = (String) v.getTag(R.id.tag_phone);
				String phone = (String) v.getTag();
				Intent intent;
				if("message".equals(mType)){
					intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+phone));
				}else{
					intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
				}
				if(intent.resolveActivity(getContext().getPackageManager()) != null){
			    	getContext().startActivity(intent);
				}
			}
			break;
		}
	}
	
	/**
	 * phoneDialog holds only the most recent dialog, so that is the one dismissed.
	 */
	private void hideDialog(){
		if(phoneDialog != null){
			phoneDialog.dismiss();
		}
	}
	
	private android.widget.LinearLayout.LayoutParams params;
	private android.widget.LinearLayout.LayoutParams paramsBtn;
	private AlertDialog phoneDialog;
	
	/**
	 * action is stored on every number button and later chooses between dial and SMS. Only the
	 * newest dialog is kept in phoneDialog, and that is the one hideDialog dismisses.
	 */
	private void showAlertPhone(String action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		LinearLayout containView = (LinearLayout) LayoutInflater.inflate(getContext(), R.layout.alert_mutilphone);
		// Relies on mPhoneEntity, which both onClick branches check for null before calling here.
		ArrayList<String> phone_numbers = mPhoneEntity.getPhone_numbers();
		for(String phone:phone_numbers){
			addPhone(containView,phone,action);
		}
		containView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		builder.setView(containView);
		phoneDialog = builder.create();
		phoneDialog.show();
	}
	
	private void addPhone(LinearLayout rootView,String text,String action){
		TextView phone = (TextView) LayoutInflater.inflate(getContext(), R.layout.layout_phone_btn);
		phone.setText(text);
		phone.setTag(text);
		phone.setTag(R.id.tag_phone, action);
		phone.setOnClickListener(this);
		// Inserting at index 1 places each button after the layout's first child, so later numbers
		// end up above earlier ones: numbers A, B, C appear as C, B, A.
		rootView.addView(phone, 1,paramsBtn);
	}
	
	//----------------------------界面操作---------------------
	/**
	 * 显示  标题
	 * 
	 * @param resId
	 */
	public void setTitle(int resId) {
		// Calling setTitle while PHONEONE is showing discards the contact row and switches to
		// NORMAL.
		if (title == null) {
			changeStyle(Style.NORMAL);
		}
		title.setText(resId);
	}
	/**
	 * 显示  标题   subTitile
	 * 
	 * @param titles
	 * @param subTitiles
	 */
	public void setTitleAndSubTitle(String titles,String subTitiles){
		if (subTitle == null || title == null) {
			changeStyle(Style.NORMAL);
		}
		title.setText(titles);
		subTitle.setText(subTitiles);
	}
	
	/**
	 * subTitle
	 * @param resId
	 */
	public void setSubTitle(int resId){
		if(subTitle == null){
			changeStyle(Style.NORMAL);
		}
		subTitle.setText(resId);
	}
	
	/**
	 * subTitile
	 * @param subText
	 */
	public void setSubTitle(String subText){
		if(subTitle == null){
			changeStyle(Style.NORMAL);
		}
		subTitle.setText(subText);
	}
	
	/**
	 * 设置电话
	 * @param phoneEntity
	 */
	public void setPhone(PhoneEntity phoneEntity){
		mPhoneEntity = phoneEntity;
		// Switches to PHONEONE only when the contact row is not already showing.
		if(tv_phoneName == null){
			changeStyle(Style.PHONEONE);
		}
		ArrayList<String> numbers = phoneEntity.getPhone_numbers();
		int length = numbers.size();
		tv_phoneName.setText(phoneEntity.getName());
		// One number is shown as is. Zero or several numbers show the look_mutil_phone string, and
		// a tap then opens the chooser dialog with every number.
		if(length == 1){
			tv_phone.setText(phoneEntity.getPhone_numbers().get(0));
		}else{
			tv_phone.setText(R.string.look_mutil_phone);
		}
	}
	
	/**
	 * 修改 样式
	 * 默认 normal
	 * @param style
	 */
	public void changeStyle(Style style){
		// Always rebuilds the child, even when style equals the current one.
		mStyle = style;
		setCurrentStyle(style);
	}
}
