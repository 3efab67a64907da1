/*
 * Works like Splash3 but with a single caption: the background alternates between two images while
 * the page is visible. updateThread drives this by reposting itself on the fragment's Handler, and
 * current is true while bitmaps[0] is showing. setUserVisibleHint starts the cycle and animates
 * the caption once onCreateView has run; on leaving, it stops the cycle, restores the first image
 * and hides the caption. onCreateView also reports index 4 to the SplashActivity host. onStop
 * stops the cycle, and onDestroyView recycles both bitmaps; later runs decode them again through
 * the isRecycled checks.
 */
package com.dalmevio.beaver.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.SplashActivity;
import com.dalmevio.beaver.util.AnimationUtil;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

public class Splash4 extends Fragment {
	private Bitmap[] bitmaps;
	private TextView tv_big_4;
	private boolean isInit = false;
	private boolean current;
	private View rootView = null;
	private ImageView iView = null;
	Handler handler = new Handler();
	/**
	 * Starting from current = true, a run shows bitmaps[1] and reruns after 4000 ms, then shows
	 * bitmaps[0] and reruns after 2000 ms. Each cycle therefore shows the second image for 4 s and
	 * the first for 2 s.
	 */
	Runnable updateThread = new Runnable() {

		@Override
		public void run() {
			if (current) {
				handler.postDelayed(updateThread,4000);
				current = false;
				 if (bitmaps[1] == null || bitmaps[1].isRecycled()) {
					 bitmaps[1] = decodeResource(R.drawable.splash_4_2);
				 }
				iView.setImageBitmap(bitmaps[1]);
			} else {
				handler.postDelayed(updateThread,2000);
				current = true;
				 if (bitmaps[0] == null || bitmaps[0].isRecycled()) {
					 bitmaps[0] = decodeResource(R.drawable.splash_4);
				 }
				iView.setImageBitmap(bitmaps[0]);
			}
		}
	};
	public static Splash4 newInstance(int resDrawable) {
		Splash4 fragment = new Splash4();
		Bundle bundle = new Bundle(2);
		bundle.putInt("drawable", resDrawable);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slot 0 holds the first image and slot 1 the second, which is decoded on its first use.
		bitmaps = new Bitmap[2];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SplashActivity)this.getSupportActivity()).setPosition(4);
		current = true;
        
        rootView = inflater.inflate(R.layout.splash_3);
		iView = (ImageView) rootView.findViewById(R.id.iv_bg);
		bitmaps[0] = decodeResource(this.getArguments().getInt("drawable"));
		iView.setImageBitmap(bitmaps[0]);
		
		tv_big_4 = (TextView)rootView.findViewById(R.id.tv_big);
		setGone(View.GONE,tv_big_4);
		isInit =true;
		return rootView;
	}
	private void setGone(int visiable,View ... view){
		for (View item : view) {
			item.setVisibility(visiable);
		}
	}
	private Bitmap decodeResource(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 2;
		return BitmapFactory.decodeResource(this.getResources(), resId, options);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isInit & isVisibleToUser){
			handler.post(updateThread);
			AnimationUtil.animateF(tv_big_4, 800, 0, 1, 0, 0, -10, 0, 1, 0);
		} else if(!isVisibleToUser & isInit) {
			// current is left as is, so the next showing continues the cycle from that flag even
			// though the first image is restored here.
			handler.removeCallbacks(updateThread);
			if (bitmaps[0] == null || bitmaps[0].isRecycled()) {
				bitmaps[0] = decodeResource(R.drawable.splash_4);
			 }
			iView.setImageBitmap(bitmaps[0]);
			setGone(View.GONE,tv_big_4);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onStop() {
		Log.d("stop", "stop");
		handler.removeCallbacks(updateThread);
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		for (Bitmap bitmap:bitmaps){
			if (bitmap != null) {
				if ( !bitmap.isRecycled() )  {
					bitmap.recycle();
				}
			}
		}
	}
}
