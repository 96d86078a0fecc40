/*
 * Draws a calculator key: a colour layer with a state drawable on top, plus a rectangle stroked in
 * the foreground colour. setForegroundColor and setStrokeAlpha share one paint, so the stored
 * alpha survives later colour changes.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Key with a background colour, a pressed state over it and a border in the foreground colour.
 */
public class WidgetButton extends TextView {

	private final Paint mStroke = new Paint();
	private int mStrokeAlpha;

	public WidgetButton(Context context) {
		this(context, null);
	}

	public WidgetButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WidgetButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mStroke.setStyle(Paint.Style.STROKE);
		// Converting 1 dp to pixels gives the border the same physical width at any screen
		// density.
		mStroke.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics()));
	}

	/**
	 * Takes a colour resource id; the pressed state comes from
	 * {@link HelperAppearance#getStateDrawable(int)}.
	 */
	public void setBackground(int colorResource) {
		setBackground(new LayerDrawable(new Drawable[] {
				new ColorDrawable(getResources().getColor(colorResource)),
				HelperAppearance.getStateDrawable(colorResource) }));
	}

	public void setForegroundColor(int color) {
		mStroke.setColor(color);
		// Paint.setColor also sets alpha from the colour, so the stored stroke alpha must be
		// reapplied after it.
		mStroke.setAlpha(mStrokeAlpha);
		invalidate();
	}

	public void setStrokeAlpha(int alpha) {
		mStrokeAlpha = alpha;
		mStroke.setAlpha(alpha);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The border is drawn before super.onDraw so the text lands on top of it.
		canvas.drawRect(0, 0, getWidth(), getHeight(), mStroke);
		super.onDraw(canvas);
	}

}
