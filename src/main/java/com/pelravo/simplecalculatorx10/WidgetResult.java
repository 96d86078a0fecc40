/*
 * A horizontal scroller around one TextView child that shows the result. The text size is fitted
 * to the view height, capped at 45dp. After each setText the view scrolls back to the start so the
 * leading digits are visible. The child must be a TextView at index 0, since every method casts it
 * directly.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class WidgetResult extends HorizontalScrollView {

	private final float mTextSizeMax;

	public WidgetResult(Context context) {
		this(context, null);
	}

	public WidgetResult(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WidgetResult(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The 45dp cap is converted to pixels once for the current display density.
		mTextSizeMax = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, metrics);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Like the expression view, it resizes only when width and height both change. The size is
		// the height minus the font spacing, capped at 45dp.
		if ((h != oldh) && (w != oldw)) {
			TextView mResultView = (TextView) getChildAt(0);
			float mTextSizeNew = h - mResultView.getPaint().getFontSpacing();
			mTextSizeNew = Math.min(mTextSizeNew, mTextSizeMax);

			mResultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNew);
		}
	}

	private Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			// Returns to the left edge so a long result shows its beginning.
			smoothScrollTo(0, 0);
		}
	};

	public void setText(CharSequence result) {
		((TextView) getChildAt(0)).setText(result);
		// Posted so the scroll runs after the new text has been laid out.
		post(mScroll);
	}

	public void clearText() {
		((TextView) getChildAt(0)).setText("");
	}

	public String getText() {
		return ((TextView) getChildAt(0)).getText().toString();
	}

	public void setTypeface(Typeface typeface) {
		((TextView) getChildAt(0)).setTypeface(typeface);
	}

	public void setTextColor(int color) {
		((TextView) getChildAt(0)).setTextColor(color);
	}
}
