/*
 * Draws a round color swatch: a filled circle with an outline, plus a check drawable stretched
 * over the whole view while the view is selected. Stroke width, stroke color and radius are read
 * once from styled attributes. The fill color is set later through setColor, which takes a color
 * resource id and redraws.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class WidgetColorPreview extends View {

	// Data
	private final float mRadius;

	// Java
	private final Paint mFill;
	private final Paint mStroke;
	private final Drawable mStateSelected;

	public WidgetColorPreview(Context context) {
		this(context, null);
	}

	public WidgetColorPreview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WidgetColorPreview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Makes sure onDraw is called for this view.
		setWillNotDraw(false);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WidgetColorPreview, defStyleAttr, 0);
		float strokeWidth = a.getDimension(R.styleable.WidgetColorPreview_strokeWidth, 0);
		int strokeColor = a.getColor(R.styleable.WidgetColorPreview_strokeColor, 0);
		// The stroke is centered on the circle's edge, so shrinking the radius by the full width
		// keeps the outline inside the declared radius. Example: radius 24, stroke 2 gives a
		// circle of 22 whose stroke reaches 23.
		mRadius = a.getDimension(R.styleable.WidgetColorPreview_radius, 0) - strokeWidth;
		a.recycle();

		mFill = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		mFill.setStyle(Paint.Style.FILL);

		mStroke = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		mStroke.setStyle(Paint.Style.STROKE);
		mStroke.setStrokeWidth(strokeWidth);
		mStroke.setColor(strokeColor);

		mStateSelected = getResources().getDrawable(R.drawable.ic_check_round_grey600_48dp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Uses the height for both x and y, so the circle sits centered only in a square view;
		// otherwise it hugs the left side.
		float center = canvas.getHeight() / 2;

		canvas.drawCircle(center, center, mRadius, mFill);
		canvas.drawCircle(center, center, mRadius, mStroke);

		if (isSelected()) {
			mStateSelected.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			mStateSelected.draw(canvas);
		}
	}

	public void setColor(int color) {
		// Expects a color resource id, not a color value; it resolves the id and then redraws.
		mFill.setColor(getResources().getColor(color));
		invalidate();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepts the check drawable as one of this view's own drawables, in addition to whatever
		// the superclass accepts.
		return who == mStateSelected || super.verifyDrawable(who);
	}
}
