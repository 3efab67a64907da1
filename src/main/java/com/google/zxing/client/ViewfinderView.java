package com.google.zxing.client;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalmevio.beaver.R;
import com.google.zxing.client.camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 */
public final class ViewfinderView extends View {
	/**
	 * Pixel values. Only cornerLength and the text sizes are scaled by density.
	 */
	private static final int CORNER_WIDTH = 5;
	private static final int SECOND_TEXT_SIZE = 14;
	private static final int TEXT_SIZE = 18;
	private static final int TEXT_PADDING_TOP = 20;
	/**
	 * Static, so it is shared by all instances and overwritten by each constructor.
	 */
	private static float density;
	private static final int CORNER_WIDTH_OFFSET = 20;
	private static final int POINT_SIZE = 6;
	private int cornerLength = 20;
	private int position;
	private int speed = 3;

	private Rect mRect;
	private Drawable lineDrawable;
	private final Paint paint;
	private final int maskColor;

	private CameraManager cameraManager;

	private String titleString;
	private String tip1;
	private String tip2;
	private String tip3;
	private String tip4;
	private String tip5;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		density = context.getResources().getDisplayMetrics().density;

		// Corner arm length is 20dp in pixels, e.g. 40 at density 2.
		cornerLength = (int) (20 * density);

		Resources resources = getResources();
		titleString = resources.getString(R.string.scan_text);
		tip1 = resources.getString(R.string.scan_tip1);
		tip2 = resources.getString(R.string.scan_tip2);
		tip3 = resources.getString(R.string.scan_tip3);
		tip4 = resources.getString(R.string.scan_tip4);
		tip5 = resources.getString(R.string.scan_tip5);
		maskColor = resources.getColor(R.color.viewfinder_mask);
		lineDrawable = context.getResources().getDrawable(R.drawable.line);
		mRect = new Rect();
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Until the camera manager and both framing rects exist, nothing is drawn and no redraw is
		// scheduled. A later invalidate, such as drawViewfinder, is needed to start the animation.
		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		Rect frame = cameraManager.getFramingRect();
		Rect previewFrame = cameraManager.getFramingRectInPreview();
		if (frame == null || previewFrame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(maskColor);
		// The four strips tile the canvas around the frame. The side strips end at bottom + 1,
		// where the bottom strip begins, so nothing is painted twice.
		canvas.drawRect(0, 0, width, frame.top, paint);// 上
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);// 左
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);// 右
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);// 下

		// Each corner is two bars, one cornerLength long and 5 px thick, pushed 20 px outside the
		// frame. At density 2 the top-left horizontal bar spans left-20..left+20 and
		// top-20..top-15.
		paint.setColor(Color.WHITE);
		// Draw the four corner boundaries
		// 四角线
		canvas.drawRect(frame.left - CORNER_WIDTH_OFFSET, frame.top
				- CORNER_WIDTH_OFFSET, frame.left + cornerLength
				- CORNER_WIDTH_OFFSET, frame.top + CORNER_WIDTH
				- CORNER_WIDTH_OFFSET, paint);// 左上
		canvas.drawRect(
				frame.left - CORNER_WIDTH_OFFSET,
				frame.top - CORNER_WIDTH_OFFSET, frame.left + CORNER_WIDTH
						- CORNER_WIDTH_OFFSET, frame.top + cornerLength
						- CORNER_WIDTH_OFFSET, paint);

		// The right corners mirror the left ones, measured back from frame.right.
		canvas.drawRect(
				frame.right - cornerLength + CORNER_WIDTH_OFFSET,
				frame.top - CORNER_WIDTH_OFFSET, frame.right
						+ CORNER_WIDTH_OFFSET, frame.top + CORNER_WIDTH
						- CORNER_WIDTH_OFFSET, paint);

		canvas.drawRect(
				frame.right - CORNER_WIDTH + CORNER_WIDTH_OFFSET,
				frame.top - CORNER_WIDTH_OFFSET, frame.right
						+ CORNER_WIDTH_OFFSET, frame.top + cornerLength
						- CORNER_WIDTH_OFFSET, paint);

		canvas.drawRect(
				frame.left - CORNER_WIDTH_OFFSET,
				frame.bottom - CORNER_WIDTH + CORNER_WIDTH_OFFSET, frame.left
						- CORNER_WIDTH_OFFSET + cornerLength, frame.bottom
						+ CORNER_WIDTH_OFFSET, paint);
		canvas.drawRect(
				frame.left - CORNER_WIDTH_OFFSET,
				frame.bottom - cornerLength + CORNER_WIDTH_OFFSET, frame.left
						- CORNER_WIDTH_OFFSET + CORNER_WIDTH, frame.bottom
						+ CORNER_WIDTH_OFFSET, paint);
		canvas.drawRect(frame.right - cornerLength + CORNER_WIDTH_OFFSET,
				frame.bottom - CORNER_WIDTH + CORNER_WIDTH_OFFSET,
				frame.right + CORNER_WIDTH_OFFSET, frame.bottom
						+ CORNER_WIDTH_OFFSET, paint);
		canvas.drawRect(frame.right - CORNER_WIDTH + CORNER_WIDTH_OFFSET,
				frame.bottom + CORNER_WIDTH_OFFSET - cornerLength,
				frame.right + CORNER_WIDTH_OFFSET, frame.bottom
						+ CORNER_WIDTH_OFFSET, paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(TEXT_SIZE * density);
		float titleWidth = paint.measureText(titleString);
		// Centered across the whole canvas. The baseline sits above the top brackets by the
		// padding.
		float x = (width - titleWidth) / 2;

		canvas.drawText(titleString, x, frame.top - CORNER_WIDTH
				- CORNER_WIDTH_OFFSET - TEXT_PADDING_TOP * density, paint);
		// setColor at the start of the next draw replaces this alpha too, so only the tips come
		// out translucent.
		paint.setAlpha(0x70);
		paint.setTextSize(SECOND_TEXT_SIZE * density);

		// Draw text
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Line height is descent minus top (top is negative) plus a 2 px gap. Tip n's baseline is
		// frame.bottom + 30 + n line heights.
		int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top)
				+ 2;
		canvas.drawText(tip1, frame.left - CORNER_WIDTH_OFFSET, frame.bottom
				+ CORNER_WIDTH_OFFSET + CORNER_WIDTH + textHeight * 1
				+ CORNER_WIDTH, paint);

		// Tips 2 to 4 are indented 5 px relative to tips 1 and 5.
		canvas.drawText(tip2, frame.left - CORNER_WIDTH_OFFSET + CORNER_WIDTH,
				frame.bottom + CORNER_WIDTH_OFFSET + CORNER_WIDTH + textHeight
						* 2 + CORNER_WIDTH, paint);
		canvas.drawText(tip3, frame.left - CORNER_WIDTH_OFFSET + CORNER_WIDTH,
				frame.bottom + CORNER_WIDTH_OFFSET + CORNER_WIDTH + textHeight
						* 3 + CORNER_WIDTH, paint);
		canvas.drawText(tip4, frame.left - CORNER_WIDTH_OFFSET + CORNER_WIDTH,
				frame.bottom + CORNER_WIDTH_OFFSET + CORNER_WIDTH + textHeight
						* 4 + CORNER_WIDTH, paint);

		canvas.drawText(tip5, frame.left - CORNER_WIDTH_OFFSET, frame.bottom
				+ CORNER_WIDTH_OFFSET + CORNER_WIDTH + textHeight * 5
				+ CORNER_WIDTH, paint);

		// Draw line
		if ((position += speed) < frame.bottom - frame.top) {
			// position advances 3 px per draw. A 300 px tall frame gives about 100 draws per
			// sweep. The band is 12 px tall and 6 px wider than the frame on each side.
			mRect.set(frame.left - POINT_SIZE, frame.top + position
					- POINT_SIZE, frame.right + POINT_SIZE, frame.top
					+ POINT_SIZE + position);
			lineDrawable.setBounds(mRect);
			lineDrawable.draw(canvas);
		} else {
			// On reset the line is skipped for one draw. The redraw below is still requested, so
			// the sweep restarts.
			position = 0;
		}

		// Request another update, but only repaint the area of the scan
		// line, not the entire viewfinder mask.
		postInvalidate(frame.left - POINT_SIZE, frame.top - POINT_SIZE,
				frame.right + POINT_SIZE, frame.bottom + POINT_SIZE);
	}

	/**
	 * Redraws the whole view, unlike the partial redraw onDraw schedules for itself.
	 */
	public void drawViewfinder() {
		invalidate();
	}
}
