/*
 * A horizontal scroller around one TextView child that shows the expression. A second TextView for
 * parentheses is reached through this view's tag under R.id.parenthesis, so that tag and the child
 * must be set before these methods are used. Both text views get a size fitted to the height and
 * capped at 24dp. After each setText the view scrolls to the end so the latest input stays
 * visible.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class WidgetExpression extends HorizontalScrollView {

	private final float mTextSizeMax;

	public WidgetExpression(Context context) {
		this(context, null);
	}

	public WidgetExpression(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WidgetExpression(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The 24dp cap is converted to pixels once for the current display density.
		mTextSizeMax = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, metrics);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Resizes only when width and height both change, such as at first layout from 0×0; a
		// height-only change keeps the old size.
		if ((h != oldh) && (w != oldw)) {
			TextView mExpressionView = (TextView) getChildAt(0);
			// Height minus the child's current line spacing, then capped. Example: h = 120px with
			// 40px spacing gives 80; at density 3 the cap is 72px, so 72 is used.
			float mTextSizeNew = h - mExpressionView.getPaint().getFontSpacing();
			mTextSizeNew = Math.min(mTextSizeNew, mTextSizeMax);

			// The parenthesis view gets the same size so both texts line up.
			mExpressionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNew);
			((TextView) getTag(R.id.parenthesis)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNew);
		}
	}

	/**
	 * Scrolling to the child's width moves to the far right end, since the scroller clamps the
	 * target to its range.
	 */
	private Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			smoothScrollTo(getChildAt(0).getWidth(), 0);
		}
	};

	public void setText(CharSequence expression) {
		((TextView) getChildAt(0)).setText(expression);
		// Posted so the scroll runs after layout has measured the new, wider text.
		post(mScroll);
	}

	public void setParenthesis(CharSequence expression) {
		((TextView) getTag(R.id.parenthesis)).setText(expression);
	}

	public void clearText() {
		((TextView) getChildAt(0)).setText("");
		((TextView) getTag(R.id.parenthesis)).setText("");
	}

	public boolean isEmpty() {
		// Checks only the expression text, not the parenthesis view.
		return ((TextView) getChildAt(0)).getText().toString().isEmpty();
	}

	public String getText() {
		return ((TextView) getChildAt(0)).getText().toString();
	}

	public String getParenthesis() {
		return ((TextView) getTag(R.id.parenthesis)).getText().toString();
	}

	public void setTypeface(Typeface typeface) {
		((TextView) getChildAt(0)).setTypeface(typeface);
		((TextView) getTag(R.id.parenthesis)).setTypeface(typeface);
	}

	public void setTextColor(int color) {
		((TextView) getChildAt(0)).setTextColor(color);
		((TextView) getTag(R.id.parenthesis)).setTextColor(color);
	}
}
