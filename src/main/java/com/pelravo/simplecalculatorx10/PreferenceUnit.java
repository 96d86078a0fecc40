/*
 * Stores the angle-unit choice as an int index, where 0 is the degrees label and 1 is the radians
 * label. A click opens a DialogSingleChoice built with those two items in that order, with the
 * stored index preselected. The dialog calls back into onItemSelected, which saves the picked
 * position. getSummary maps the stored index back to its label. The dialog is shown through the
 * hosting ActivitySettings' fragment manager.
 */
package com.pelravo.simplecalculatorx10;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.ArrayList;

public class PreferenceUnit extends Preference implements
		DialogSingleChoice.DialogSingleChoiceListener {

	// Data
	private int mDefaultValue;

	// Java

	public PreferenceUnit(Context context) {
		this(context, null);
	}

	public PreferenceUnit(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreferenceUnit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onClick() {
		ArrayList<ModelSingleChoice> items = new ArrayList<ModelSingleChoice>();
		items.add(new ModelSingleChoice(R.string.pref_function_unit_degrees));
		items.add(new ModelSingleChoice(R.string.pref_function_unit_radians));

		DialogSingleChoice dialog = new DialogSingleChoice();
		dialog.setOnItemSelectListener(this);
		dialog.setTitleResource(R.string.pref_function_unit_title);
		dialog.setItems(items);
		// Falls back to mDefaultValue only when nothing is stored yet. That field is 0 unless
		// onGetDefaultValue has run.
		dialog.setSelectedPosition(getPersistedInt(mDefaultValue));
		dialog.show(getFragmentManager(), null);
	}

	@Override
	public void onItemSelected(int position) {
		// The position is saved as is, so it only means something while the item order in onClick
		// stays 0 = degrees and 1 = radians.
		persistInt(position);
		// Makes the settings list read getSummary again, so the new label shows.
		notifyChanged();
	}

	@Override
	public CharSequence getSummary() {
		String summary;
		switch (getPersistedInt(mDefaultValue)) {
		case 0:
			summary = getContext().getString(R.string.pref_function_unit_degrees);
			break;
		case 1:
			summary = getContext().getString(R.string.pref_function_unit_radians);
			break;
		// Any stored index other than 0 or 1 shows an empty summary.
		default:
			summary = "";
		}
		return summary;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		// Also keeps the XML default in the field so the getPersistedInt fallbacks above use it; a
		// missing attribute gives 0.
		return mDefaultValue = typedArray.getInt(index, 0);
	}

	protected FragmentManager getFragmentManager() {
		// Casts the context, so this preference only works inside ActivitySettings; anywhere else
		// the cast throws ClassCastException.
		return ((ActivitySettings) getContext()).getFragmentManager();
	}
}
