/*
 * Splash page with a half-resolution background from the newInstance drawable id and two captions
 * that start hidden. Unlike Splash1, nothing animates at creation: the captions animate only when
 * setUserVisibleHint reports the page visible after onCreateView has run, and they are hidden
 * again when it leaves. onDestroyView recycles the background.
 */
package com.dalmevio.beaver.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.util.AnimationUtil;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

public class Splash2 extends Fragment {
	private Bitmap bitmap;
	private TextView tv_big_2,tv_small_2;
	private boolean isInit = false;
	/**
	 * The drawable id goes into the arguments Bundle so the framework can recreate the fragment
	 * with it.
	 */
	public static Splash2 newInstance(int resDrawable) {
		Splash2 fragment = new Splash2();
		Bundle bundle = new Bundle(1);
		bundle.putInt("drawable", resDrawable);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.splash_1);
		ImageView iView = (ImageView) rootView.findViewById(R.id.iv_bg);
		bitmap = decodeResource(this.getArguments().getInt("drawable"));
		iView.setImageBitmap(bitmap);
		tv_big_2 = (TextView) rootView.findViewById(R.id.tv_big);
		tv_small_2 = (TextView) rootView.findViewById(R.id.tv_small);
		setGone(View.GONE,tv_big_2,tv_small_2);
		isInit = true;
		return rootView;
	}
	private Bitmap decodeResource(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 2;
		return BitmapFactory.decodeResource(this.getResources(), resId, options);
	}
	private void setGone(int visiable,View ... view){
		for (View item : view) {
			item.setVisibility(visiable);
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Both operands are booleans, so & gives the same result as &&; isInit skips hints that
		// arrive before the views exist.
		if (isInit & isVisibleToUser){
			AnimationUtil.animateF(tv_big_2, 800, 0, 1, 0, 0, -10, 0, 1, 0);
			AnimationUtil.animateF(tv_small_2, 800, 0, 1, 0, 0, 20, 0, 1, 0);
		}
		else if(!isVisibleToUser & isInit) {
			setGone(View.GONE,tv_big_2,tv_small_2);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The isRecycled check keeps a repeated onDestroyView from recycling the same bitmap
		// twice.
		if (bitmap != null) {
			if ( !bitmap.isRecycled() )  {
				bitmap.recycle();
			}
		}
	}
}
