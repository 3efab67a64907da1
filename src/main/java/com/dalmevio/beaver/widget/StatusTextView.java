/*
 * TextView that draws its status string itself, centred horizontally, instead of through
 * TextView's normal text. setText(String) stores the string and triggers a redraw. onDraw draws it
 * in dark grey at 15 sp, or in red when it equals the text ImageUpItem.error() sets.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import org.holoeverywhere.widget.TextView;

public class StatusTextView extends TextView {
	private Paint paint;
	private Rect mBounds = new Rect();
	private boolean prepared;
	/**
	 * Shown until the first setText(String). Calls with a non-String CharSequence reach TextView's
	 * own setText and leave this field unchanged.
	 */
	private String text = "排队中";

	public StatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public StatusTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusTextView(Context context) {
		this(context, null);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		prepare();
		super.onDraw(canvas);
		// Size and colour are set on every draw, after prepare, so these values are what appears
		// on screen.
		paint.setTextSize(sp2px(15));
		paint.setColor(Color.parseColor("#484848"));
		if("上传失败".equals(text)){
			paint.setColor(Color.parseColor("#D54040"));
		}
		// getTextBounds measures this exact string, so the centring follows its actual glyph
		// width.
		paint.getTextBounds(text, 0, text.length(), mBounds);

		float textWidth = mBounds.width();
		float textHeight = mBounds.height();

		// Horizontal start is half the width minus half the text width: a 200 px view with 60 px
		// text starts at 70. The baseline sits 2 dp below the vertical centre.
		canvas.drawText(text, getWidth() / 2 - textWidth / 2,
				getHeight() / 2 + dp2px(2), paint);
	}

	private void prepare() {
		if (!prepared) {
			prepared = true;
			paint.setColor(Color.parseColor("#6BC017"));
			paint.setTextSize(20);
		}
	}

	public float dp2px(float dp) {
		float scale = getResources().getDisplayMetrics().density;
		// Adds 0.5 as if rounding but returns the unrounded float: 2 dp at density 2 gives 4.5.
		return (dp * scale + 0.5f);
	}

	public float sp2px(float sp) {
		float scale = getResources().getDisplayMetrics().scaledDensity;
		// 15 sp at a scaledDensity of 2 gives 30 px.
		return sp * scale;
	}
}
