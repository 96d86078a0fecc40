package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 
 * Dialog the enables user to add, change or remove custom constants used in
 * equations.
 */
public class DialogConstant extends DialogFragment implements View.OnClickListener {

	// Region : Variables.
	private String NAME;
	/**
	 * Both keys must be set by the caller before the positive button is pressed.
	 */
	private String NAME_KEY;

	private String VALUE;
	private String VALUE_KEY;

	private EditText mName;
	private EditText mValue;

	// End Region

	/**
	 * Retain instance across configuration changes.
	 */
	public DialogConstant() {
		// The retained instance keeps mName and mValue, so text typed before a rotation can be
		// restored.
		setRetainInstance(true);
	}

	/**
	 * Inflate layout and apply click listeners to proper views.
	 * 
	 * @param savedInstanceState
	 *            object that contains saved dialog state
	 */
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_constant, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setView(view);

		// Get constant name.
		String name;

		// After a rotation, the old EditText's text wins over NAME. On first show, NAME must not
		// be null, because its length is used for the selection.
		if (mName != null)
			name = mName.getText().toString();
		else
			name = NAME;

		mName = (EditText) view.findViewById(R.id.name_edit);
		mName.setText(name);
		mName.setSelection(name.length());

		// Get constant value.
		String value;

		if (mValue != null)
			value = mValue.getText().toString();
		else
			value = VALUE;

		mValue = (EditText) view.findViewById(R.id.value_edit);
		mValue.setText(value);

		// Set listeners.
		TextView positive = (TextView) view.findViewById(R.id.positive);
		positive.setOnClickListener(this);

		TextView negative = (TextView) view.findViewById(R.id.negative);
		negative.setOnClickListener(this);

		return builder.create();
	}

	/**
	 * Save entered name and value to shared prefrences with
	 * {@link #NAME_KEY} and {@link #VALUE_KEY} keys.
	 * 
	 * @param view
	 *            view that was clicked.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.positive:
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getContext()).edit();

			// Check if constant value is empty, if it is then remove it from
			// preferences.
			String NAME = mName.getText().toString();
			// Every "+" is stripped from the value. A value of only "+" therefore ends up empty
			// and removes both keys.
			String VALUE = mValue.getText().toString().replace("+", "");

			if (VALUE.equals("")) {
				editor.remove(VALUE_KEY);
				editor.remove(NAME_KEY);
			} else {
				editor.putString(VALUE_KEY, VALUE);
				editor.putString(NAME_KEY, NAME);
			}

			// commit writes synchronously, so the constant is stored before the dialog closes.
			editor.commit();
			dismiss();
			break;

		case R.id.negative:
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Set key that will be used to identify name in shared preferences.
	 * 
	 * @param key
	 *            key of the constant name.
	 */
	public void setNameKey(String key) {
		NAME_KEY = key;
	}

	/**
	 * Set key that will be used to identify value in shared preferences.
	 * 
	 * @param key
	 *            key of the constant value.
	 */
	public void setValueKey(String key) {
		VALUE_KEY = key;
	}

	/**
	 * Set constant name.
	 * 
	 * @param name
	 *            name that user prompted before.
	 */
	public void setName(String name) {
		// A name of "+" is stored as "cons". The name must not be null.
		NAME = name.equals("+") ? "cons" : name;
	}

	/**
	 * Set constant value.
	 * 
	 * @param value
	 *            value string.
	 */
	public void setValue(String value) {
		VALUE = value;
	}

	/**
	 * Return context used to get the default shared preferences.
	 * 
	 * @return application context.
	 */
	@Override
	public Context getContext() {
		// The application context is used rather than the fragment's own context.
		return ApplicationBase.getContext();
	}

	/**
	 * This override disowns the dialog, so the retained dialog is not
	 * dismissed when its view is destroyed.
	 */
	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

}
