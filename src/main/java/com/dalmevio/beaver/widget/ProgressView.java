/*
 * Circular progress indicator: a filled pie wedge whose sweep is the progress value in degrees,
 * inside a thin ring with a white-to-green sweep gradient that spins. Geometry is computed once,
 * on the first draw, from the view's size at that moment. Each draw advances the ring's angle and
 * calls invalidate, so the view keeps redrawing itself while progress is at most 360.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
	/**
	 * Sweep angle in degrees for the pie, drawn from 180 (the left side): 90 fills a quarter, 360
	 * a full circle.
	 */
	private int progress;

	private float centerX;

	private float centerY;

	private RectF pieRect;

	private RectF ringRect;

	/**
	 * Degrees the ring advances per frame.
	 */
	private final static int speed = 3;

	private float ringStartAngle = 180;

	private final static int ringWidth = 2;

	private Paint paintIn = new Paint();

	private Paint paintOut = new Paint();

	private boolean prepared;

	public ProgressView(Context context) {
		super(context);
		init();
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		paintIn.setAntiAlias(true);
		paintIn.setColor(Color.parseColor("#6BC017"));
		paintOut.setStyle(Paint.Style.STROKE);
		paintOut.setAntiAlias(true);
		paintOut.setStrokeWidth(ringWidth);
	}
	
	private void prepare(){
		if(!prepared){
			prepared = true;
			// Integer division happens before the float conversion, so a width of 101 gives
			// centerX 50. For a 100 by 80 view, pieRadius is min(50, 40) - 4 = 36 and ringRadius
			// is 38.
			centerX = getWidth() / 2;
	        centerY = getHeight() / 2;
	        float pieRadius = Math.min(centerX, centerY) - 4f;
	        float ringRadius = pieRadius + ringWidth;
	        pieRect = new RectF(centerX - pieRadius, centerY - pieRadius, centerX + pieRadius,
	                centerY + pieRadius);
	        ringRect = new RectF(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius,
	                centerY + ringRadius);
	        paintOut.setShader(new SweepGradient(centerX,centerY,new int[]{Color.WHITE,Color.parseColor("#6BC017")},null));
		}
		
	}
	
	/**
	 * There is no invalidate here; the self-repeating onDraw picks up the new value on its next
	 * frame.
	 */
	public void setProgress(int progress) {
        this.progress = progress;
    }
	
	@Override
	protected void onDraw(Canvas canvas) { 
		prepare();
		// Starting at 180 and stepping by 3, the angle reaches exactly 360 after 60 frames and
		// restarts at 0.
		if (ringStartAngle == 360) {
            ringStartAngle = 0;
        } else {
        	ringStartAngle += speed;
        }
		if(progress <= 360){
		canvas.drawArc(pieRect, 180, progress, true, paintIn);
		// Rotating the canvas also rotates the gradient shader, which makes the ring appear to
		// spin.
		canvas.rotate(ringStartAngle, centerX, centerY);
        canvas.drawArc(ringRect, ringStartAngle, 360, false, paintOut);
        // Requesting another frame from inside onDraw keeps the animation running; when progress
        // exceeds 360 nothing is drawn and the loop stops.
        invalidate();
		}
		super.onDraw(canvas);
	}
}
