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
	private String mName;
	/**
	 * Both keys must be set by the caller before the positive button is pressed.
	 */
	private String mNameKey;

	private String mValue;
	private String mValueKey;

	private EditText mNameEdit;
	private EditText mValueEdit;

	// End Region

	/**
	 * Retain instance across configuration changes.
	 */
	public DialogConstant() {
		// The retained instance keeps mNameEdit and mValueEdit, so text typed before a rotation
		// can be restored.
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

		// After a rotation, the old EditText's text wins over mName. On first show, mName must not
		// be null, because its length is used for the selection.
		if (mNameEdit != null)
			name = mNameEdit.getText().toString();
		else
			name = mName;

		mNameEdit = (EditText) view.findViewById(R.id.name_edit);
		mNameEdit.setText(name);
		mNameEdit.setSelection(name.length());

		// Get constant value.
		String value;

		if (mValueEdit != null)
			value = mValueEdit.getText().toString();
		else
			value = mValue;

		mValueEdit = (EditText) view.findViewById(R.id.value_edit);
		mValueEdit.setText(value);

		// Set listeners.
		TextView positive = (TextView) view.findViewById(R.id.positive);
		positive.setOnClickListener(this);

		TextView negative = (TextView) view.findViewById(R.id.negative);
		negative.setOnClickListener(this);

		return builder.create();
	}

	/**
	 * Save entered name and value to shared prefrences with
	 * {@link #mNameKey} and {@link #mValueKey} keys.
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
			String name = mNameEdit.getText().toString();
			// Every "+" is stripped from the value. A value of only "+" therefore ends up empty
			// and removes both keys.
			String value = mValueEdit.getText().toString().replace("+", "");

			if (value.equals("")) {
				editor.remove(mValueKey);
				editor.remove(mNameKey);
			} else {
				editor.putString(mValueKey, value);
				editor.putString(mNameKey, name);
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
		mNameKey = key;
	}

	/**
	 * Set key that will be used to identify value in shared preferences.
	 * 
	 * @param key
	 *            key of the constant value.
	 */
	public void setValueKey(String key) {
		mValueKey = key;
	}

	/**
	 * Set constant name.
	 * 
	 * @param name
	 *            name that user prompted before.
	 */
	public void setName(String name) {
		// A name of "+" is stored as "cons". The name must not be null.
		mName = name.equals("+") ? "cons" : name;
	}

	/**
	 * Set constant value.
	 * 
	 * @param value
	 *            value string.
	 */
	public void setValue(String value) {
		mValue = value;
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
