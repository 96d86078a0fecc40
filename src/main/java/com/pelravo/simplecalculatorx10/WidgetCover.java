/*
 * Plays a clearing effect over its content. An accent-colored circle grows from the bottom-left
 * corner, or from the bottom middle, until it covers the view. The circle then fades out. The grow
 * and fade animators run one after the other in an AnimatorSet. The listener's onClear fires when
 * the growth ends, before the fade, so content can be cleared under the cover. The set's listener
 * blocks overlapping runs and restores the radius and opacity afterwards. onSizeChanged must have
 * run first so the full radius is known.
 */
package com.pelravo.simplecalculatorx10;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class WidgetCover extends FrameLayout {

	/**
	 * Called once the circle has fully covered the view, or when the growth is cancelled.
	 */
	public interface OnClearListener {
		public void onClear();
	}

	// Listeners
	private OnClearListener mListener;

	// Data
	private float mRadiusMax;
	/**
	 * Updated on every animation frame; a radius of 0 draws nothing, which is the resting state.
	 */
	private float mRadius;
	/**
	 * Read once from XML; picks the circle's origin: bottom-left corner when false, bottom middle
	 * when true.
	 */
	private final boolean mDrawFromMiddle;

	// Java
	private boolean isAnimating;
	private final Paint mPaint;

	public WidgetCover(Context context) {
		this(context, null);
	}

	public WidgetCover(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WidgetCover(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setWillNotDraw(false);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WidgetCover, defStyleAttr, 0);
		mDrawFromMiddle = a.getBoolean(R.styleable.WidgetCover_drawFromMiddle, false);
		a.recycle();

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The diagonal is the farthest any point can be from a bottom corner, so this radius
		// covers the whole view from either origin. Example: 300×400 gives 500.
		mRadiusMax = (float) Math.sqrt(Math.pow(h, 2) + Math.pow(w, 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!mDrawFromMiddle) {
			canvas.drawCircle(0, canvas.getHeight(), mRadius, mPaint);
		}
		if (mDrawFromMiddle) {
			// Center x uses integer division, so an odd width rounds down.
			canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight(), mRadius, mPaint);
		}
	}

	/**
	 * Paint.setColor also replaces the paint's alpha with the color's own alpha.
	 */
	public void setAccentColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setOnClearListener(OnClearListener listener) {
		mListener = listener;
	}

	public void clear() {
		// isAnimating is set by the set's onAnimationStart, which fires when start() is called, so
		// repeated calls during a run are ignored.
		if (!isAnimating) {

			// If the view has not been sized yet, mRadiusMax is 0 and the circle never grows.
			ValueAnimator mCircleAnimator = ValueAnimator.ofFloat(0, mRadiusMax);
			mCircleAnimator.setDuration(350);
			mCircleAnimator.setInterpolator(new AccelerateInterpolator());
			mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mRadius = (float) animation.getAnimatedValue();
					invalidate();
				}
			});
			mCircleAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// Requires setOnClearListener to have been called, since the listener is used
					// without a null check.
					mListener.onClear();
				}

				@Override
				public void onAnimationCancel(Animator animator) {
					// Cancelling still reports the clear, so callers get onClear either way.
					onAnimationEnd(animator);
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});

			// Fades the full-size circle from opaque to transparent after the growth finishes.
			ValueAnimator mAlphaAnimator = ValueAnimator.ofInt(255, 0);
			mAlphaAnimator.setDuration(250);
			mAlphaAnimator.setInterpolator(new DecelerateInterpolator());
			mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mPaint.setAlpha((int) animation.getAnimatedValue());
					invalidate();
				}
			});

			AnimatorSet mAnimatorSet = new AnimatorSet();
			mAnimatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					isAnimating = true;
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// Resets the state so nothing is drawn between runs and the next run starts
					// fully opaque and from radius 0.
					mRadius = 0;
					mPaint.setAlpha(255);
					isAnimating = false;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
					onAnimationEnd(animator);
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});
			// Grow first, then fade; the set's end listener fires only after both have finished.
			mAnimatorSet.playSequentially(mCircleAnimator, mAlphaAnimator);
			mAnimatorSet.start();
		}
	}
}
