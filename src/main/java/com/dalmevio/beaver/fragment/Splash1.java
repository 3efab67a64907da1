/*
 * One splash page: it shows a half-resolution background decoded from the drawable id given to
 * newInstance, with a big and a small caption that are hidden and then animated in. The captions
 * animate when the view is created and again each time setUserVisibleHint reports the page
 * visible; leaving the page hides them. isInit keeps the hint from touching views that
 * onCreateView has not yet found, and onDestroyView recycles the background bitmap.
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
import org.holoeverywhere.widget.TextView;

public class Splash1 extends Fragment {

	private ImageView iView;
	private TextView tv_big_1, tv_small_1;
	private Bitmap bitmap;
	private boolean isInit = false;

	public static Splash1 newInstance(int resDrawable) {
		Splash1 fragment = new Splash1();
		Bundle bundle = new Bundle(1);
		bundle.putInt("drawable", resDrawable);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((SplashActivity)this.getSupportActivity()).setPosition(1);
		System.out.println("onCreateView");
		View rootView = inflater.inflate(R.layout.splash_0);
		iView = (ImageView) rootView.findViewById(R.id.iv_bg);
		bitmap = decodeResource(this.getArguments().getInt("drawable"));
		iView.setImageBitmap(bitmap);
		tv_big_1 = (TextView)rootView.findViewById(R.id.tv_big);
		tv_small_1 = (TextView)rootView.findViewById(R.id.tv_small);
		setGone(View.GONE,tv_big_1,tv_small_1);
		AnimationUtil.animateF(tv_big_1, 800, 0, 1, 0, 0, -10, 0, 1, 0);
		AnimationUtil.animateF(tv_small_1, 800, 0, 1, 0, 0, 20, 0, 1, 0);
		isInit =true;
		return rootView;
	}
	private void setGone(int visible,View ... view){
		for (View item:view) {
			item.setVisibility(visible);
		}
	}
	/**
	 * inSampleSize 2 halves each dimension, so a 1080x1920 image decodes to 540x960: about 2 MB at
	 * 4 bytes per ARGB_8888 pixel instead of about 8 MB.
	 */
	private Bitmap decodeResource(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 2;
		return BitmapFactory.decodeResource(this.getResources(), resId, options);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && isInit){
			AnimationUtil.animateF(tv_big_1, 800, 0, 1, 0, 0, -10, 0, 1, 0);
			AnimationUtil.animateF(tv_small_1, 800, 0, 1, 0, 0, 20, 0, 1, 0);
		}
		else if(!isVisibleToUser && isInit){
			setGone(View.GONE,tv_big_1,tv_small_1);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != iView){
			if (bitmap != null) {
				if ( !bitmap.isRecycled() )  {
					bitmap.recycle();
				}
			}
			iView.destroyDrawingCache();
		}
	}
}
