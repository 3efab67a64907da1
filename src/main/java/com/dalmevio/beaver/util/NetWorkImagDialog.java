/*
 * Shows a dialog that outside touches do not dismiss, asking whether to stop loading network
 * images. The answer is stored in shared preferences and switches ImageLoader network downloads.
 * showDialog must run before any click, since it sets the dialog, checkbox and context that
 * onClick reads. The preference wrapper is static, so all instances write through the same object.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;

public class NetWorkImagDialog implements View.OnClickListener{

	private Context mContext;
	private AlertDialog dialog;
	private static SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
	private CheckBox cbSave;
	
	private NetWorkImagDialog() {}
	
	/**
	 * Returns a fresh instance on each call; dialogs share only the static preference wrapper.
	 */
	public static NetWorkImagDialog getInstance() {
		return new NetWorkImagDialog();
	}
	
	public void showDialog(Context mContext) {
		LayoutInflater inflater= LayoutInflater.from(mContext);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View titleView = inflater.inflate(R.layout.alert_title);
		builder.setCustomTitle(titleView);
		View view = inflater.inflate(R.layout.alert_dialog);
		view.findViewById(R.id.nopic_yes).setOnClickListener(this);
		view.findViewById(R.id.nopic_no).setOnClickListener(this);
		cbSave = (CheckBox) view.findViewById(R.id.nopic_save);
		builder.setView(view);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		this.mContext = mContext;
	}

	@Override
	public void onClick(View v) {
		ImageLoader.getInstance().resume();
		switch (v.getId()) {
		case R.id.nopic_yes:
			eallSharePreferenceWrap.putBoolean("newowork_img_ask",false);//永远不在提示
			if (cbSave.isChecked()) {
				eallSharePreferenceWrap.putInt("newowork_img", 1);
			}
			ImageLoader.getInstance().denyNetworkDownloads(true);
			ImageLoader.getInstance().resume();
			Toast.makeText(mContext, R.string.pic_change_nopic, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			break;

		case R.id.nopic_no:
			if (cbSave.isChecked()) {
				eallSharePreferenceWrap.putInt("newowork_img",2); //2代表允许加载图片
				eallSharePreferenceWrap.putBoolean("newowork_img_ask", true);
			}else {
				eallSharePreferenceWrap.putBoolean("newowork_img_ask", false);//永远不在提示
			}
			ImageLoader.getInstance().denyNetworkDownloads(false);
			ImageLoader.getInstance().resume();
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

}
