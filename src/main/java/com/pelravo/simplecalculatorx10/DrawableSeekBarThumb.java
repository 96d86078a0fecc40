/*
 * Draws a seek bar thumb as a filled circle that grows while pressed and shrinks back when
 * released. onStateChange tracks the pressed state. Each draw then moves the radius one step
 * toward 16 dp or 6 dp and calls invalidateSelf, so repeated redraws animate the change until a
 * limit is reached. The bounds always keep a height of 48 dp.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DrawableSeekBarThumb extends StateListDrawable {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);

	private final float RADIUS_MAX;
	private final float RADIUS_MIN;
	private final float HEIGHT;
	private float centerX, radius;

	private final float move;

	private boolean isPressed;

	public DrawableSeekBarThumb(Context context) {
		mPaint.setColor(context.getResources().getColor(
				R.color.symbol_background));
		mPaint.setStyle(Paint.Style.FILL);

		final DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		RADIUS_MAX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16, displayMetrics);
		RADIUS_MIN = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				displayMetrics);
		HEIGHT = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				displayMetrics);

		centerX = RADIUS_MAX;
		radius = RADIUS_MIN;

		// Radius change per redraw, in pixels: 2 if the minimum radius is exactly 18 px, otherwise
		// 1.
		move = RADIUS_MIN == 18f ? 2f : 1f;

		// The float is cast before doubling, so a 32.5 px maximum radius gives a width of 64, not
		// 65.
		setBounds(0, 0, (int) RADIUS_MAX * 2, (int) HEIGHT);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		centerX = left + RADIUS_MAX;
		// Bounds shift left by the maximum radius, and the given top and bottom are ignored. At a
		// 32 px radius, left 0 and right 64 become -32 to 32, with centerX at 32.
		super.setBounds(left - (int) RADIUS_MAX, 0, right - (int) RADIUS_MAX,
				(int) HEIGHT);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawCircle(centerX, HEIGHT / 2, radius, mPaint);

		if (isPressed && radius < RADIUS_MAX) {
			radius += move;
			invalidateSelf();
		} else if (!isPressed && radius > RADIUS_MIN) {
			radius -= move;
			invalidateSelf();
		}
	}

	@Override
	protected boolean onStateChange(int[] states) {

		int pressedBefore = isPressed ? 1 : 0;
		isPressed = false;

		for (int i : states) {
			if (i == android.R.attr.state_pressed) {
				isPressed = true;
			}
		}

		int pressedAfter = isPressed ? 1 : 0;
		boolean changed;

		if (pressedBefore == pressedAfter)
			changed = super.onStateChange(states);
		else {
			invalidateSelf();
			changed = super.onStateChange(states);
		}

		return changed;
	}

	@Override
	public int getIntrinsicHeight() {
		return getBounds().height();
	}

	@Override
	public int getIntrinsicWidth() {
		return getBounds().width();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		invalidateSelf();
	}

}
