/*
 * Builds and shows modal dialogs from one shared warning_dialog layout, either with cancel and
 * confirm areas or, in the onOKDialog variants, with only a confirm area. Short overloads fill in
 * a default title, confirm text and colour from resources and pass them down to a fuller overload,
 * which inflates the layout, fills the texts, shows the dialog and only then attaches click
 * handlers. The static fields are shared by every call. The confirm colour in particular persists:
 * after onWarningDialog(activity, msg, true), later calls that take the default colour, including
 * both onOKDialog bodies, also use red until false is passed. In the warning variants, confirming
 * with no SureListener finishes the activity.
 */
package com.dalmevio.beaver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;

public class TipDialog {
	/**
	 * Run by the five-argument onOKDialog after its dialog has been dismissed by the confirm
	 * click.
	 */
	public static  interface CallBackListener{
		public void callback();
	}
	
	private TipDialog() {
	}

	/**
	 * Uses the discard-edit message with the shared colour and no listener, so confirming ends the
	 * activity: the call goes to the five-argument overload, then the full one with a null
	 * SureListener.
	 */
	public static void onWarningDialog(Activity activity) {
		mTitle = activity.getString(R.string.alert_title);
		mMessage = activity.getString(R.string.discard_edit);
		mConfirmBtnText = activity.getString(R.string.special_giveup);

		onWarningDialog(activity, mMessage,mTitle, mConfirmBtnText, mConfirmBtnColor);
	}
	

	/**
	 * Default colour for the confirm text, read by every overload that takes no explicit colour.
	 * Only the boolean overload reassigns it, and that change outlives the call.
	 */
	private static int mConfirmBtnColor = R.color.home_special_lv_item_location;
	private static String mConfirmBtnText = "";
	private static String mTitle = "";
	private static String mMessage = "";


	/**
	 * Passes a null listener, so confirming finishes the activity.
	 */
	public static void onWarningDialog(Activity activity,String message){
		onWarningDialog(activity, message,(SureListener) null);
	}
	public static void onWarningDialog(Activity activity,String message,final TipDialog.SureListener sureListner) {
		mTitle = activity.getResources().getString(R.string.alert_title);
		mConfirmBtnText = activity.getResources().getString(R.string.special_giveup);
		onWarningDialog(activity, message, mTitle,
				mConfirmBtnText, mConfirmBtnColor,sureListner);
	}
	/**
	 * The colour choice is written to the shared field rather than passed only to this call. For
	 * example, true followed later by onWarningDialog(activity, msg, title, text) shows red again,
	 * because that call reads the field.
	 */
	public static void onWarningDialog(Activity activity,String message,boolean cfmBtnColor_isRed){
		mTitle = activity.getString(R.string.alert_title);
		mConfirmBtnText = activity.getString(R.string.special_giveup);
		if (cfmBtnColor_isRed) {
			mConfirmBtnColor = R.color.border_font_red;
		}else {
			mConfirmBtnColor = R.color.home_special_lv_item_location;
		}
		onWarningDialog(activity, message, mTitle, mConfirmBtnText, mConfirmBtnColor);
	}
	/**
	 * Colour comes from the shared field, so it depends on earlier boolean-overload calls.
	 */
	public static void onWarningDialog(Activity activity, String message,
			String title, String confirmBtnText) {

		onWarningDialog(activity, message, title, confirmBtnText,
				mConfirmBtnColor);
	}
	
	public static void onWarningDialog(Activity activity, String message,
			String title, String confirmBtnText, SureListener listener) {
		onWarningDialog(activity, message, title, confirmBtnText,
				mConfirmBtnColor,listener);
	}
	public static void onWarningDialog(Activity activity, String message,
			String title, String confirmBtnText, int confirmBtn_ColorResId) { 
		onWarningDialog(activity, message, title, confirmBtnText, confirmBtn_ColorResId,null);
	}

	/**
	 * Without a listener, confirming finishes the activity.
	 */
	public static void onWarningDialog(Activity activity, String message,
			String title, String confirmBtnText, int confirmBtn_ColorResId, final TipDialog.SureListener sureListner) {

		// Views are looked up by id in the freshly inflated layout, so every id used here must
		// exist in warning_dialog.
		LayoutInflater inflater = activity.getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		View view = inflater.inflate(R.layout.warning_dialog, null);
		RelativeLayout cancelRL = (RelativeLayout) view.findViewById(R.id.cancel_rl);
		RelativeLayout comfirmRL = (RelativeLayout) view.findViewById(R.id.confirm_rl);
		TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		TextView tvMessage = (TextView) view.findViewById(R.id.warning_words);
		TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
		TextView tvConfirm = (TextView) view.findViewById(R.id.confirm);

		tvTitle.setText(title);
		tvMessage.setText(message);
		tvMessage.setGravity(Gravity.CENTER);
		tvConfirm.setText(confirmBtnText);
		// The colour argument is a resource id that is resolved here, not a colour value.
		tvConfirm.setTextColor(activity.getResources().getColor(confirmBtn_ColorResId));

		builder.setView(view).create();
		// show() creates and displays the dialog. The handlers below are attached afterwards so
		// that they can capture the shown instance in order to dismiss it.
		final AlertDialog dlg = builder.show();
		cancelRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		comfirmRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed first; then either the listener runs or, when none was
				// given, the host activity is finished.
				dlg.dismiss();
				if (sureListner !=null) {
					sureListner.onClick(v);
				}else {
					activity.finish();
				}
			}
		});
	}
	
	/**
	 * Also stores the default confirm text in the shared mConfirmBtnText field.
	 */
	public static void onOKDialog(Activity activity, String message,String title) {
		mConfirmBtnText = activity.getString(R.string.button_haode);
		onOKDialog(activity, message, title, mConfirmBtnText);
	}
	/**
	 * A null title makes the body below hide the title row.
	 */
	public static void onOKDialog(Activity activity, String message) {
		onOKDialog(activity, message, null);
	}

	public static void onOKDialog(Activity activity, String message,
			String title, String confirmBtnText) {

		LayoutInflater inflater = activity.getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		View view = inflater.inflate(R.layout.warning_dialog, null);
		View divider1 = view.findViewById(R.id.divider1);
		RelativeLayout cancelRL = (RelativeLayout) view.findViewById(R.id.cancel_rl);
		RelativeLayout comfirmRL = (RelativeLayout) view.findViewById(R.id.confirm_rl);
		TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		TextView tvMessage = (TextView) view.findViewById(R.id.warning_words);
		TextView tvConfirm = (TextView) view.findViewById(R.id.confirm);
		
		// A null or empty title removes the title row entirely (GONE), so the message moves to the
		// top.
		if (title == null || "".equals(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		tvMessage.setText(message);
		tvMessage.setGravity(Gravity.CENTER);

		
		// The cancel area is hidden, leaving confirm as the only button.
		cancelRL.setVisibility(View.GONE);
		// The colour is taken from the shared field, not from a parameter.
		tvConfirm.setTextColor(activity.getResources().getColor(mConfirmBtnColor));
		tvConfirm.setText(confirmBtnText);
		
		builder.setView(view).create();
		final AlertDialog dlg = builder.show();
		

		// Confirm only closes the dialog; there is no callback and the activity is not finished.
		comfirmRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
	/**
	 * Same dialog as the four-argument onOKDialog, plus a callback run on confirm.
	 */
	public static void onOKDialog(Activity activity, String message,
			String title, String confirmBtnText,final CallBackListener callBackListener) {

		LayoutInflater inflater = activity.getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		View view = inflater.inflate(R.layout.warning_dialog, null);
		View divider1 = view.findViewById(R.id.divider1);
		RelativeLayout cancelRL = (RelativeLayout) view.findViewById(R.id.cancel_rl);
		RelativeLayout comfirmRL = (RelativeLayout) view.findViewById(R.id.confirm_rl);
		TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		TextView tvMessage = (TextView) view.findViewById(R.id.warning_words);
		TextView tvConfirm = (TextView) view.findViewById(R.id.confirm);
		
		if (title == null || "".equals(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		tvMessage.setText(message);
		tvMessage.setGravity(Gravity.CENTER);

		
		cancelRL.setVisibility(View.GONE);
		tvConfirm.setTextColor(activity.getResources().getColor(mConfirmBtnColor));
		tvConfirm.setText(confirmBtnText);
		
		builder.setView(view).create();
		final AlertDialog dlg = builder.show();
		

		comfirmRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Runs after dismiss with no null check, so callers must supply a listener.
				callBackListener.callback();
			}
		});
	}

	
	/**
	 * Full two-button variant. The cancel text is also configurable, the cancel listener is
	 * optional, and a null confirm listener still finishes the activity.
	 */
	public static void onWarningDialog(Activity activity, String message,
			String title, String cancleBtnText, String confirmBtnText, 
			int confirmBtn_ColorResId, final TipDialog.SureListener sureListner
			,final TipDialog.SureListener cancleListener) {

		LayoutInflater inflater = activity.getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		View view = inflater.inflate(R.layout.warning_dialog, null);
		RelativeLayout cancelRL = (RelativeLayout) view.findViewById(R.id.cancel_rl);
		RelativeLayout comfirmRL = (RelativeLayout) view.findViewById(R.id.confirm_rl);
		TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		TextView tvMessage = (TextView) view.findViewById(R.id.warning_words);
		TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
		TextView tvConfirm = (TextView) view.findViewById(R.id.confirm);

		tvTitle.setText(title);
		tvMessage.setText(message);
		tvMessage.setGravity(Gravity.CENTER);
		tvConfirm.setText(confirmBtnText);
		// Only this variant sets the cancel label; the others keep the layout's own text.
		tvCancel.setText(cancleBtnText);
		tvConfirm.setTextColor(activity.getResources().getColor(confirmBtn_ColorResId));

		builder.setView(view).create();
		final AlertDialog dlg = builder.show();
		cancelRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// With no cancel listener, cancel just closes the dialog.
				if (cancleListener != null) {
					cancleListener.onClick(v);
				}
			}
		});

		comfirmRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if (sureListner !=null) {
					sureListner.onClick(v);
				}else {
					activity.finish();
				}
			}
		});
	}

	/**
	 * Receives the clicked area's view after the dialog has already been dismissed.
	 */
	public interface  SureListener{
		public void onClick(View v);
	}

}
