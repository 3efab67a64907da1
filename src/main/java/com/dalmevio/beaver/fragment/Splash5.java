/*
 * Splash page with a half-resolution background, one big caption and seven small rows, all hidden
 * when the view is created. Each time setUserVisibleHint reports the page visible after
 * onCreateView, all eight views get the same entrance animation, with the rows sharing one set of
 * values. When the page leaves, they are hidden again. onCreateView reports index 5 to the
 * SplashActivity host, and onDestroyView recycles the background bitmap.
 */
package com.dalmevio.beaver.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.SplashActivity;
import com.dalmevio.beaver.util.AnimationUtil;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class Splash5 extends Fragment {
	private Bitmap bitmap;
	/**
	 * The seven rows come from ids ll_small_1 to ll_small_7 in splash_4. Each must exist there,
	 * because setGone calls setVisibility on every one of them.
	 */
	private LinearLayout ll_small_5_1,ll_small_5_2,ll_small_5_3,ll_small_5_4,ll_small_5_5,ll_small_5_6,ll_small_5_7;
	private TextView tv_big_5;
	private boolean isInit = false;
	
	public static Splash5 newInstance(int resDrawable) {
		Splash5 fragment = new Splash5();
		Bundle bundle = new Bundle(2);
		bundle.putInt("drawable", resDrawable);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((SplashActivity)this.getSupportActivity()).setPosition(5);
		View rootView = inflater.inflate(R.layout.splash_4);
		ImageView iView = (ImageView) rootView.findViewById(R.id.iv_bg);
		bitmap = decodeResource(this.getArguments().getInt("drawable"));
		iView.setImageBitmap(bitmap);
		tv_big_5 = (TextView)rootView.findViewById(R.id.tv_big);
		ll_small_5_1 = (LinearLayout)rootView.findViewById(R.id.ll_small_1);
		ll_small_5_2 = (LinearLayout)rootView.findViewById(R.id.ll_small_2);
		ll_small_5_3 = (LinearLayout)rootView.findViewById(R.id.ll_small_3);
		ll_small_5_4 = (LinearLayout)rootView.findViewById(R.id.ll_small_4);
		ll_small_5_5 = (LinearLayout)rootView.findViewById(R.id.ll_small_5);
		ll_small_5_6 = (LinearLayout)rootView.findViewById(R.id.ll_small_6);
		ll_small_5_7 = (LinearLayout)rootView.findViewById(R.id.ll_small_7);
		setGone(View.GONE,tv_big_5,ll_small_5_1,ll_small_5_2,ll_small_5_3,ll_small_5_4,ll_small_5_5,ll_small_5_6,ll_small_5_7);
		isInit =true;
		return rootView;
	}
	private void setGone(int visiable,View ... view){
		for (View item : view) {
			item.setVisibility(visiable);
		}
	}
	/**
	 * Halving each dimension cuts memory by four: a 720x1280 image decodes to 360x640, which is
	 * 921,600 bytes at 4 bytes per pixel.
	 */
	private Bitmap decodeResource(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 2;
		return BitmapFactory.decodeResource(this.getResources(), resId, options);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isInit guards against hints that come before the views exist; & on two booleans acts
		// like &&.
		if (isInit & isVisibleToUser){
			AnimationUtil.animateF(tv_big_5, 800, 0, 1, 0, 0, -10, 0, 1, 0);
			AnimationUtil.animateF(ll_small_5_1, 800, 0, 1, 190, 0, 20, 0, 1, 0);
			AnimationUtil.animateF(ll_small_5_2, 800, 0, 1, 190, 0, 20, 0, 1, 0);
			AnimationUtil.animateF(ll_small_5_3, 800, 0, 1, 190, 0, 20, 0, 1, 0);
			AnimationUtil.animateF(ll_small_5_4, 800, 0, 1, 190, 0, 20, 0, 1, 0);
			AnimationUtil.animateF(ll_small_5_5, 800, 0, 1, 190, 0, 20, 0, 1, 0);
			AnimationUtil.animateF(ll_small_5_6, 800, 0, 1, 190, 0, 20, 0, 1, 0);
			AnimationUtil.animateF(ll_small_5_7, 800, 0, 1, 190, 0, 20, 0, 1, 0);
		} else if(!isVisibleToUser & isInit) {
			setGone(View.GONE,tv_big_5,ll_small_5_1,ll_small_5_2,ll_small_5_3,ll_small_5_4,ll_small_5_5,ll_small_5_6,ll_small_5_7);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (bitmap != null) {
			if ( !bitmap.isRecycled() )  {
				bitmap.recycle();
			}
		}
	}
}
