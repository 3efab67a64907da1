/*
 * Fills rows for the source, the delegate, input, key and close agents and the key store of a
 * HouseDetail or ClientDetail, and lets the user contact an agent by tapping a highlighted name.
 * getView inflates the layout and binds the rows. setValue reveals each row whose data is present,
 * tags clickable names with their agent entity, and hides the whole view if none of the counted
 * rows was shown. A tap goes from onClick to chooseReportType, which builds a dialog of three
 * buttons through addReportButton; each button reads its phone, user id and title from tags to
 * dial, open an SMS or start an internal chat.
 */
package com.dalmevio.beaver.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.CloseAgentEntity;
import com.dalmevio.beaver.entity.DelegateAgentEntity;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.InputAgentEntity;
import com.dalmevio.beaver.entity.KeyAgentEntity;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.ui.activity.EALLChatActivity;
import com.dalmevio.im.utils.EALLParameters;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;

public class DetailOperateView extends DetailBase implements View.OnClickListener {
	/**
	 * One params instance is shared by every dialog button: full width, content height, and the
	 * 20-pixel bottom margin set in the constructor.
	 */
	private LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private org.holoeverywhere.widget.LinearLayout ll_source,ll_input_man,ll_delegate_man,ll_key_man,ll_key_store,ll_close_man;
	private TextView tvSource,tvInputMan,tvInputManDate,tvDelegateMan,tvDelegateManDate,tvKeyMan,tvKeyManDate,tvKeyStore,tvCloseMan,tvCloseManDate;
	/**
	 * Holds the most recently built chooser dialog; the button and cancel listeners dismiss
	 * whatever it holds at the moment they run.
	 */
	AlertDialog createAlertDialog;
	public DetailOperateView(Activity context) {
		super(context);
		paramsBtn.bottomMargin = 20;
	}

	@Override
	public View getView() {
		mView = LayoutInflater.inflate(mContext, R.layout.detail_operate_layout);
		ll_source =  (org.holoeverywhere.widget.LinearLayout) mView.findViewById(R.id.ll_source);
		ll_input_man =  (org.holoeverywhere.widget.LinearLayout) mView.findViewById(R.id.ll_input_man);
		ll_delegate_man =  (org.holoeverywhere.widget.LinearLayout) mView.findViewById(R.id.ll_delegate_man);
		ll_key_man =  (org.holoeverywhere.widget.LinearLayout) mView.findViewById(R.id.ll_key_man);
		ll_key_store =  (org.holoeverywhere.widget.LinearLayout) mView.findViewById(R.id.ll_key_store);
		ll_close_man =  (org.holoeverywhere.widget.LinearLayout) mView.findViewById(R.id.ll_close_man);
		tvSource = (TextView) mView.findViewById(R.id.tv_source);
		tvInputMan = (TextView) mView.findViewById(R.id.tv_input_man);
		tvInputManDate = (TextView) mView.findViewById(R.id.tv_input_man_date);
		tvDelegateMan = (TextView) mView.findViewById(R.id.tv_delegate_man);
		tvDelegateManDate = (TextView) mView.findViewById(R.id.tv_delegate_man_date);
		tvKeyMan = (TextView) mView.findViewById(R.id.tv_key_man);
		tvKeyManDate = (TextView) mView.findViewById(R.id.tv_key_man_date);
		tvKeyStore = (TextView) mView.findViewById(R.id.tv_key_store);
		tvCloseMan = (TextView) mView.findViewById(R.id.tv_close_man);
		tvCloseManDate = (TextView) mView.findViewById(R.id.tv_close_man_date);
		return mView;
	}

	/**
	 * In each branch, flag records whether any row other than the key store was revealed; the key
	 * store shows or hides on its own and does not count. The client branch has no key-agent or
	 * key-store rows.
	 */
	@Override
	public void setValue(Object detail) {
		if(detail instanceof HouseDetail){
			HouseDetail houseDetail = (HouseDetail) detail;
			boolean flag = false;
			if(houseDetail.getSource()!=null&&!"".equals(houseDetail.getSource())){
				tvSource.setText(houseDetail.getSource());
				ll_source.setVisibility(View.VISIBLE);
				flag = true;
			}
			if(houseDetail.getDelegateAgentEntity()!=null){
				// The delegate agent is read through getName and getPhone, while the other agents
				// use getUser_name and getUser_tel.
				String delegate_man = houseDetail.getDelegateAgentEntity().getName();
				tvDelegateMan.setText(delegate_man);
				tvDelegateManDate.setText(houseDetail.getDelegateAgentEntity().getHappen_date());
				// A name becomes clickable only when the agent has a phone. It is recolored over
				// its whole length, gets this class as its click listener and carries the agent
				// entity as its tag, which onClick later passes on. Without a phone, the plain
				// name is shown and no listener is added here.
				if(!IsNullOrEmpty.isEmpty(houseDetail.getDelegateAgentEntity().getPhone())){
					SpannableString delegate_manSpan = new SpannableString(delegate_man);
					delegate_manSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#207DDA")), 0, delegate_man.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvDelegateMan.setText(delegate_manSpan);
					tvDelegateMan.setOnClickListener(this);
					tvDelegateMan.setTag(houseDetail.getDelegateAgentEntity());
					tvDelegateMan.setMovementMethod(LinkMovementMethod.getInstance());
				}
				ll_delegate_man.setVisibility(View.VISIBLE);
				flag = true;
			}
			if(houseDetail.getInput_agent()!=null){
				String input_man = houseDetail.getInput_agent().getUser_name();
				tvInputMan.setText(input_man);
				tvInputManDate.setText(houseDetail.getInput_agent().getHappen_date());
				if(!IsNullOrEmpty.isEmpty(houseDetail.getInput_agent().getUser_tel())){
					SpannableString input_manSpan = new SpannableString(input_man);
					input_manSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#207DDA")), 0, input_man.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvInputMan.setText(input_manSpan);
					tvInputMan.setOnClickListener(this);
					tvInputMan.setTag(houseDetail.getInput_agent());
					tvInputMan.setMovementMethod(LinkMovementMethod.getInstance());
				}
				ll_input_man.setVisibility(View.VISIBLE);
				flag = true;
			}
			if(houseDetail.getKey_agent()!=null){
				String key_man = houseDetail.getKey_agent().getUser_name();
				tvKeyMan.setText(key_man);
				tvKeyManDate.setText(houseDetail.getKey_agent().getHappen_date());
				if(!IsNullOrEmpty.isEmpty(houseDetail.getKey_agent().getUser_tel())){
					SpannableString key_manSpan = new SpannableString(key_man);
					key_manSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#207DDA")), 0, key_man.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvKeyMan.setText(key_manSpan);
					tvKeyMan.setOnClickListener(this);
					tvKeyMan.setTag(houseDetail.getKey_agent());
					tvKeyMan.setMovementMethod(LinkMovementMethod.getInstance());
				}
				ll_key_man.setVisibility(View.VISIBLE);
				flag = true;
			}
			// The key store is the only row this method also hides explicitly when its value is
			// empty.
			if(!IsNullOrEmpty.isEmpty(houseDetail.getKey_store())){
				ll_key_store.setVisibility(View.VISIBLE);
				tvKeyStore.setText(houseDetail.getKey_store());
			}else{
				ll_key_store.setVisibility(View.GONE);
			}
			if(houseDetail.getClose_agent()!=null){
				String close_man = houseDetail.getClose_agent().getUser_name();
				tvCloseMan.setText(close_man);
				tvCloseManDate.setText(houseDetail.getClose_agent().getHappen_date());
				if(!IsNullOrEmpty.isEmpty(houseDetail.getClose_agent().getUser_tel())){
					SpannableString close_manSpan = new SpannableString(close_man);
					close_manSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#207DDA")), 0, close_man.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvCloseMan.setText(close_manSpan);
					tvCloseMan.setOnClickListener(this);
					tvCloseMan.setTag(houseDetail.getClose_agent());
					tvCloseMan.setMovementMethod(LinkMovementMethod.getInstance());
				}
				ll_close_man.setVisibility(View.VISIBLE);
				flag = true;
			}
			// With no counted row revealed the entire section is hidden, for example for a house
			// with no source and all four agents null.
			if(!flag){
				mView.setVisibility(View.GONE);
			}
		}
		
		if(detail instanceof ClientDetail){
			ClientDetail clientDetail = (ClientDetail) detail;
			boolean flag = false;
			if(clientDetail.getSource()!=null&&!"".equals(clientDetail.getSource())){
				tvSource.setText(clientDetail.getSource());
				ll_source.setVisibility(View.VISIBLE);
				flag = true;
			}
			if(clientDetail.getDelegateAgentEntity()!=null){
				String delegate_man = clientDetail.getDelegateAgentEntity().getName();
				tvDelegateMan.setText(delegate_man);
				tvDelegateManDate.setText(clientDetail.getDelegateAgentEntity().getHappen_date());
				if(!IsNullOrEmpty.isEmpty(clientDetail.getDelegateAgentEntity().getPhone())){
					SpannableString delegate_manSpan = new SpannableString(delegate_man);
					delegate_manSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#207DDA")), 0, delegate_man.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvDelegateMan.setText(delegate_manSpan);
					tvDelegateMan.setOnClickListener(this);
					tvDelegateMan.setTag(clientDetail.getDelegateAgentEntity());
					tvDelegateMan.setMovementMethod(LinkMovementMethod.getInstance());
				}
				ll_delegate_man.setVisibility(View.VISIBLE);
				flag = true;
			}
			
			if(clientDetail.getInput_agent()!=null){
				String input_man = clientDetail.getInput_agent().getUser_name();
				tvInputMan.setText(input_man);
				tvInputManDate.setText(clientDetail.getInput_agent().getHappen_date());
				if(!IsNullOrEmpty.isEmpty(clientDetail.getInput_agent().getUser_tel())){
					SpannableString input_manSpan = new SpannableString(input_man);
					input_manSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#207DDA")), 0, input_man.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvInputMan.setText(input_manSpan);
					tvInputMan.setOnClickListener(this);
					tvInputMan.setTag(clientDetail.getInput_agent());
					tvInputMan.setMovementMethod(LinkMovementMethod.getInstance());
				}
				ll_input_man.setVisibility(View.VISIBLE);
				flag = true;
			}
			if(clientDetail.getClose_agent()!=null){
				String close_man = clientDetail.getClose_agent().getUser_name();
				tvCloseMan.setText(close_man);
				tvCloseManDate.setText(clientDetail.getClose_agent().getHappen_date());
				if(!IsNullOrEmpty.isEmpty(clientDetail.getClose_agent().getUser_tel())){
					SpannableString close_manSpan = new SpannableString(close_man);
					close_manSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#207DDA")), 0, close_man.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvCloseMan.setText(close_manSpan);
					tvCloseMan.setOnClickListener(this);
					tvCloseMan.setTag(clientDetail.getClose_agent());
					tvCloseMan.setMovementMethod(LinkMovementMethod.getInstance());
				}
				ll_close_man.setVisibility(View.VISIBLE);
				flag = true;
			}
			if(!flag){
				mView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the agent entity set in setValue, so its runtime type decides which fields
		// addReportButton reads.
		chooseReportType(v.getTag());
	}
	
	private void chooseReportType(Object obj) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		org.holoeverywhere.widget.LinearLayout containView = (org.holoeverywhere.widget.LinearLayout) LayoutInflater.inflate(mContext,R.layout.alert_report);
		// Buttons are inserted at child positions index+1, that is 1, 2 and 3, in the order they
		// are added here. Each insert needs the container to already hold that many children,
		// which is why the calls keep this order.
		addReportButton(containView, "拨打电话",0 ,obj);
		addReportButton(containView, "发送短信",1 ,obj);
		addReportButton(containView, "发内部消息",2 ,obj);
		// The cancel button's top margin is cleared by editing its existing params, which are cast
		// to the framework LinearLayout params.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) containView.findViewById(R.id.btn_cancel).getLayoutParams();
		param.topMargin = 0;
		containView.findViewById(R.id.btn_cancel).setLayoutParams(param);
		containView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						createAlertDialog.dismiss();
					}
				});
		builder.setView(containView);
		// The field is assigned before show, so the listeners created above find this dialog when
		// they call dismiss.
		createAlertDialog = builder.create();
		createAlertDialog.show();
	}

	/**
	 * Reads contact data from obj according to its type; for any other type, phone, user id and
	 * title stay empty strings. The values travel on the button as tags keyed by string resource
	 * ids, so the listener reads them back from the clicked view, while index picks both the
	 * action and the insert position.
	 */
	private void addReportButton(org.holoeverywhere.widget.LinearLayout rootView, String text, final int index ,Object obj) {
		TextView button = (TextView) LayoutInflater.inflate(mContext, R.layout.layout_phone_btn);
		String phone = "";
		String user_id = "";
		String title = "";
		if(obj instanceof DelegateAgentEntity){
			phone = ((DelegateAgentEntity)obj).getPhone();
			user_id= ((DelegateAgentEntity)obj).getImId();
			title = "委托";
		}
		if(obj instanceof CloseAgentEntity){
			phone = ((CloseAgentEntity)obj).getUser_tel();
			user_id= ((CloseAgentEntity)obj).getUser_id();
			title = "封盘";
		}
		if(obj instanceof KeyAgentEntity){
			phone = ((KeyAgentEntity)obj).getUser_tel();
			user_id= ((KeyAgentEntity)obj).getUser_id();
			title = "拿钥匙";
		}
		if(obj instanceof InputAgentEntity){
			phone = ((InputAgentEntity)obj).getUser_tel();
			user_id= ((InputAgentEntity)obj).getUser_id();
			title = "录入";
		}
		
		button.setText(text);
		button.setTag(R.string.tag_0, phone);
		button.setTag(R.string.tag_1, user_id);
		button.setTag(R.string.tag_2, title);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser closes before any action, including the chat case that may open a
				// second dialog.
				createAlertDialog.dismiss();
				switch (index) {
				case 0:
					// ACTION_DIAL opens the dialer prefilled with the number and does not place
					// the call; in case 1, SENDTO with an smsto URI opens a messaging app
					// addressed to the same number.
					Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (String) v.getTag(R.string.tag_0)));
					mContext.startActivity(intent2);
					break;
				case 1:
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (String) v.getTag(R.string.tag_0)));
					mContext.startActivity(intent);
					break;
				case 2:
					// Chat opens only if the helper finds the target user id together with the
					// current user's id from preferences, which is empty if unset. Otherwise a
					// message built from the agent_left format and the title tag is shown with a
					// single OK button that only closes it.
					SharePreferenceWrap sharePreferenceWrap = new SharePreferenceWrap();
					EALLUserHelper helper = EALLUserHelper.getUserHelper(mContext);
					if(helper.containsUser((String) v.getTag(R.string.tag_1),sharePreferenceWrap.getString("user_id", ""))){
						Intent intent3 = new Intent(mContext,EALLChatActivity.class);
						intent3.putExtra("user_id", (String) v.getTag(R.string.tag_1));
						intent3.putExtra("host", EALLParameters.BEAVER_IM_HOST);
						mContext.startActivity(intent3);
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage(String.format(mContext.getString(R.string.agent_left),(String) v.getTag(R.string.tag_2)));
						builder.setPositiveButton(R.string.okey,null);
						builder.show();
					}
					break;
				default:
					break;
				}
			}
		});
		rootView.addView(button, index+1,paramsBtn);
	}
}
