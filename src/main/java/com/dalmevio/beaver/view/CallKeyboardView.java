/*
 * Dial-pad panel with an image header. A grid keyboard edits the number held in tvPhone, and the
 * call area opens the dialer with a tel: URI built from that text. setPhoneNumber loads an image
 * URL into ivTel, and if loading fails it swaps the first child of the top layout for a
 * GifImageView fed from the disk-cached file. getView assigns every view, so it must run before
 * setPhoneNumber or any click.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.GatherHouseDetailActivity;
import com.dalmevio.beaver.adaper.TelGridAdapter;
import com.dalmevio.beaver.widget.GifImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.GridView;

public class CallKeyboardView extends DetailBase implements View.OnClickListener{
	private ImageView ivTel,ivClose;
	private GifImageView ivTelGif;
	private TextView tvPhone;
	private GridView gvKeyboard;
	private LinearLayout rl_TopLayout;
	
	private RelativeLayout rlCall;
	private TelGridAdapter telGridAdapter;
	
	private DisplayImageOptions options;
	private Activity act;
	
	public CallKeyboardView(Activity context) {
		super(context);
		act = context;
		// Disk caching is enabled; the failure fallback in setPhoneNumber reads the image file
		// back from that cache.
		options = new DisplayImageOptions.Builder()
		.displayer(new FadeInBitmapDisplayer(200)).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_4444).build();
	}

	@Override
	public View getView() {
		mView = LayoutInflater.inflate(mContext, R.layout.keyboard_view);
		ivTel = (ImageView) mView.findViewById(R.id.iv_tel);
		tvPhone = (TextView) mView.findViewById(R.id.tel_input);
		ivClose = (ImageView) mView.findViewById(R.id.iv_close);
		// The host is cast to GatherHouseDetailActivity, so any other host activity throws
		// ClassCastException here.
		ivClose.setOnClickListener((GatherHouseDetailActivity)mContext);
		rl_TopLayout = (LinearLayout) mView.findViewById(R.id.rl_topLayout);
		gvKeyboard = (GridView) mView.findViewById(R.id.tel_keyboard_grid);
		telGridAdapter = new TelGridAdapter(mContext);
		gvKeyboard.setAdapter(telGridAdapter);
		gvKeyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// 0-8 are digits 1-9, 10 is 0, 11 deletes the last digit
				String currentPhone = tvPhone.getText().toString();
				// Position 11 is checked before the under-9 case. For example, "12" with position
				// 4 becomes "125", while position 9 matches no branch and changes nothing.
				if(position == 11){
					// Deleting from an empty number is ignored.
					if(currentPhone.length() > 0){
						tvPhone.setText(currentPhone.substring(0, currentPhone.length() - 1));
					}
				}else if(position < 9){
					tvPhone.setText(currentPhone + (position + 1));
				}else if(position == 10){
					tvPhone.setText(currentPhone + "0");
				}
			}
		});

		rlCall = (RelativeLayout) mView.findViewById(R.id.rl_call);
		rlCall.setOnClickListener(this);
		return mView;
	}

	@Override
	public void setValue(Object detail) {
	}

	public void setPhoneNumber(String urlStr){
		ImageLoader.getInstance().displayImage(
				urlStr, ivTel, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String url, View arg1, FailReason arg2) {
						// Bitmap decoding failed; show the cached file as a GIF instead
						try {
							// Opens the cached file for the failed URL; if it does not exist, the
							// exception is swallowed and the header stays unchanged.
							InputStream gifInput = new FileInputStream(ImageLoader.getInstance()
								    .getDiscCache().get(url));
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							ivTelGif = new GifImageView(act, gifInput);
							// Replaces whatever view is at index 0 of the top layout, so the GIF
							// takes that first slot.
							rl_TopLayout.removeViewAt(0);
							rl_TopLayout.addView(ivTelGif,0, layoutParams);
						} catch (FileNotFoundException e) {
						}
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_call:
			// ACTION_DIAL only opens the dialer with the number filled in; an empty field yields
			// "tel:" with no digits.
			Intent telIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + tvPhone.getText().toString()));
			mContext.startActivity(telIntent);
			break;

		default:
			break;
		}
		
	}

}
