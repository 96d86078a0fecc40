/*
 * Stores an int through a seek bar. The constructor reads min and max, onGetDefaultValue caches
 * the XML default, onBindView maps the stored value onto a progress range starting at 0, and every
 * progress change persists progress plus min and updates the label.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Preference that stores an int from min to max, set with a seek bar whose thumb
 * is a {@link DrawableSeekBarThumb}.
 */
public class PreferenceSeekBar extends Preference implements SeekBar.OnSeekBarChangeListener {

	private final int mMin;
	private final int mMax;
	private int mDefaultValue;
	private TextView mValue;

	public PreferenceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.preference_seek_bar);
		// Missing attributes fall back to 0 and 100.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceSeekBar);
		mMin = a.getInt(R.styleable.PreferenceSeekBar_min, 0);
		mMax = a.getInt(R.styleable.PreferenceSeekBar_max, 100);
		a.recycle();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		mValue = (TextView) view.findViewById(R.id.value);
		mValue.setText(String.valueOf(getPersistedInt(mDefaultValue)));

		SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		// Detaching the listener keeps setMax and setProgress from firing onProgressChanged and
		// persisting a value during binding.
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setThumb(new DrawableSeekBarThumb(getContext()));
		// Example: min 5 and max 20 give progress 0 to 15, and a stored 12 shows as progress 7.
		seekBar.setMax(mMax - mMin);
		seekBar.setProgress(getPersistedInt(mDefaultValue) - mMin);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		persistInt(progress + mMin);
		mValue.setText(String.valueOf(progress + mMin));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The default is used when nothing is stored; a missing default reads as 0.
		return mDefaultValue = a.getInt(index, 0);
	}

}
