package com.dalmevio.im.ui.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.dalmevio.beaver.R;

/**
 * 加一个自定义图层
 */
public class MyMarker extends View {

	/**
	 * mBitmap, w and h are static and shared by every instance. The map views read w and h as the
	 * marker's pixel position.
	 */
	public static Bitmap mBitmap;

	public static int w;
	public static int h;

	public MyMarker(Context context) {
		super(context);
	}

	public double density;
	
	/**
	 * Only this constructor loads mBitmap, so it must run before any onDraw.
	 */
	public MyMarker(Context context, double density) {
		super(context);
		this.density = density;
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Log.d("width", getWidth() + "");
		Log.d("height", getHeight() + "");

		w = getWidth() / 2 - mBitmap.getWidth() / 2;
		// With density 2 the marker's centre sits 240 px down. The bitmap is centred horizontally.
		h = (int) (240.0 * density / 2) - mBitmap.getHeight() / 2 ;

		canvas.drawBitmap(mBitmap, w, h, null);

	}
}
