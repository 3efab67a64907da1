/*
 * Splash page whose background alternates between two images while it is visible, with two
 * captions animated in. updateThread runs on the fragment's Handler and reposts itself, and
 * current is true while bitmaps[0] is showing. setUserVisibleHint starts the cycle when the page
 * becomes visible after onCreateView; when the page leaves, it stops the cycle, puts back the
 * first image and hides the captions. onStop also stops the cycle. onDestroyView recycles both
 * bitmaps, which updateThread and the hint decode again when needed.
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
import com.dalmevio.beaver.util.AnimationUtil;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

public class Splash3 extends Fragment {
	private Bitmap[] bitmaps;
	private TextView tv_big_3,tv_small_3;
	private boolean isInit = false;
	private boolean current;
	private View rootView = null;
	private ImageView iView = null;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs it.
	 */
	Handler handler = new Handler();
	/**
	 * Trace from current = true: the first run shows bitmaps[1] and reruns after 4000 ms. That run
	 * shows bitmaps[0] and reruns after 2000 ms, so the second image stays 4 s and the first 2 s.
	 */
	Runnable updateThread = new Runnable() {

		@Override
		public void run() {
			if (current) {
				handler.postDelayed(updateThread,4000);
				current = false;
				 if (bitmaps[1] == null || bitmaps[1].isRecycled()) {
					 bitmaps[1] = decodeResource(R.drawable.splash_3_2);
				 }
				iView.setImageBitmap(bitmaps[1]);
			} else {
				handler.postDelayed(updateThread,2000);
				current = true;
				 if (bitmaps[0] == null || bitmaps[0].isRecycled()) {
					 bitmaps[0] = decodeResource(R.drawable.splash_3_1);
				 }
				iView.setImageBitmap(bitmaps[0]);
			}
		}
	};
	public static Splash3 newInstance(int resDrawable) {
		Splash3 fragment = new Splash3();
		Bundle bundle = new Bundle(2);
		bundle.putInt("drawable", resDrawable);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The array lives from onCreate across view recreations; onCreateView only replaces slot
		// 0.
		bitmaps = new Bitmap[2];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		current = true;
        
        rootView = inflater.inflate(R.layout.splash_2);
		iView = (ImageView) rootView.findViewById(R.id.iv_bg);
		bitmaps[0] = decodeResource(this.getArguments().getInt("drawable"));
		iView.setImageBitmap(bitmaps[0]);
		
		tv_big_3 = (TextView)rootView.findViewById(R.id.tv_big);
		tv_small_3 = (TextView)rootView.findViewById(R.id.tv_small);
		setGone(View.GONE,tv_big_3,tv_small_3);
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
			AnimationUtil.animateF(tv_big_3, 800, 0, 1, -90, 0, -10, 0, 1, 0);
			AnimationUtil.animateF(tv_small_3, 800, 0, 1, 190, 0, 20, 0, 1, 0);
		}
		else if(!isVisibleToUser & isInit) {
			if (bitmaps[0] == null || bitmaps[0].isRecycled()) {
				bitmaps[0] = decodeResource(R.drawable.splash_3_1);
			 }
			iView.setImageBitmap(bitmaps[0]);
			setGone(View.GONE,tv_big_3,tv_small_3);
			handler.removeCallbacks(updateThread);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Removing the pending run here stops the cycle while the fragment is stopped; it restarts
	 * only on the next visible hint.
	 */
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
