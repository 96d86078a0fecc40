/*
 * Hosts the function keypad, where each key asks HelperInput for a new expression and writes it
 * back to the host ActivityMain. The two custom-constant keys also open an editing dialog on long
 * press. Key styling and constant values come from Preferences. From onCreate to onDestroy the
 * fragment listens for preference changes and restyles the keys or reloads the constants. The
 * constant values live in static HelperInput fields that the click handler reads.
 */
package com.pelravo.simplecalculatorx10;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentFunctions extends Fragment implements View.OnClickListener,
		View.OnLongClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because the instance is retained, onCreate and onDestroy run once across configuration
		// changes. The listener is therefore registered and removed once while the view is
		// rebuilt.
		setRetainInstance(true);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Loads the constant values into the static fields that onClick reads. An empty value
		// there makes a tap open the editor instead of inserting anything.
		HelperInput.CONSTANT_1 = Preferences.getConstantValue1();
		HelperInput.CONSTANT_2 = Preferences.getConstantValue2();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_functions, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final int background = Preferences.getKeyBackgroundResource();
		final int foreground = HelperAppearance.getForegroundColor(background);
		final int font = HelperAppearance.getFontColor(background);
		final Typeface typeface = Preferences.getKeyTypeface();
		final float size = Preferences.getKeyFontSize(0.63F, 0.52F);
		final int strokeAlpha = Preferences.getKeyStrokeAlpha();
		final WidgetButton[] keys = getKeys(view);

		// Every key gets the same styling. The two constant keys also get a long-press handler and
		// use their user-set names as labels.
		for (WidgetButton button : keys) {
			button.setOnClickListener(this);
			button.setBackground(background);
			button.setForegroundColor(foreground);
			button.setTextColor(font);
			button.setTypeface(typeface);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
			button.setStrokeAlpha(strokeAlpha);
			if (button.getId() == R.id.constant_1) {
				button.setOnLongClickListener(this);
				button.setText(Preferences.getConstantName1());
			}
			if (button.getId() == R.id.constant_2) {
				button.setOnLongClickListener(this);
				button.setText(Preferences.getConstantName2());
			}
		}
	}

	/**
	 * Looks the 20 keys up in the given view on each call. A key left out of this array gets no
	 * click listener and no styling.
	 */
	public WidgetButton[] getKeys(View view) {
		return new WidgetButton[] {
				(WidgetButton) view.findViewById(R.id.constant_1),
				(WidgetButton) view.findViewById(R.id.constant_2),
				(WidgetButton) view.findViewById(R.id.sqrt),
				(WidgetButton) view.findViewById(R.id.cbrt),
				(WidgetButton) view.findViewById(R.id.pi),
				(WidgetButton) view.findViewById(R.id.e),
				(WidgetButton) view.findViewById(R.id.sqpow),
				(WidgetButton) view.findViewById(R.id.cbpow),
				(WidgetButton) view.findViewById(R.id.ln),
				(WidgetButton) view.findViewById(R.id.log),
				(WidgetButton) view.findViewById(R.id.exp),
				(WidgetButton) view.findViewById(R.id.sin),
				(WidgetButton) view.findViewById(R.id.cos),
				(WidgetButton) view.findViewById(R.id.tan),
				(WidgetButton) view.findViewById(R.id.sinh),
				(WidgetButton) view.findViewById(R.id.cosh),
				(WidgetButton) view.findViewById(R.id.tanh),
				(WidgetButton) view.findViewById(R.id.asin),
				(WidgetButton) view.findViewById(R.id.acos),
				(WidgetButton) view.findViewById(R.id.atan) };
	}

	@Override
	public void onClick(View v) {

		// Each key maps to one HelperInput call that returns the whole new expression built from
		// the current one. Every key registered in onViewCreated has a case here.
		final String input = getParent().getExpression();
		String equation = "";

		switch (v.getId()) {
		case R.id.constant_1:
			// An unset constant routes the tap to onLongClick so the user defines it first. The
			// return skips the expression update and the tap feedback.
			if (HelperInput.CONSTANT_1.isEmpty()) {
				v.performLongClick();
				return;
			} else {
				equation = HelperInput.putCustomConstant(input,
						HelperInput.CONSTANT_1);
				break;
			}
		case R.id.sqrt:
			equation = HelperInput.putFunction(input, HelperInput.SQRT);
			break;
		case R.id.ln:
			equation = HelperInput.putFunction(input, HelperInput.LN);
			break;
		case R.id.log:
			equation = HelperInput.putFunction(input, HelperInput.LOG);
			break;
		case R.id.exp:
			equation = HelperInput.putFunction(input, HelperInput.EXP);
			break;
		case R.id.constant_2:
			if (HelperInput.CONSTANT_2.isEmpty()) {
				v.performLongClick();
				return;
			} else {
				equation = HelperInput.putCustomConstant(input,
						HelperInput.CONSTANT_2);
				break;
			}
		case R.id.cbrt:
			equation = HelperInput.putFunction(input, HelperInput.CBRT);
			break;
		case R.id.sin:
			equation = HelperInput.putFunction(input, HelperInput.SIN);
			break;
		case R.id.sinh:
			equation = HelperInput.putFunction(input, HelperInput.SINH);
			break;
		case R.id.asin:
			equation = HelperInput.putFunction(input, HelperInput.ASIN);
			break;
		case R.id.pi:
			equation = HelperInput.putFunction(input, HelperInput.PI);
			break;
		case R.id.sqpow:
			equation = HelperInput.putPower(input, getParent().getResult(),
					HelperInput.SQPOW);
			break;
		case R.id.cos:
			equation = HelperInput.putFunction(input, HelperInput.COS);
			break;
		case R.id.cosh:
			equation = HelperInput.putFunction(input, HelperInput.COSH);
			break;
		case R.id.acos:
			equation = HelperInput.putFunction(input, HelperInput.ACOS);
			break;
		case R.id.e:
			equation = HelperInput.putFunction(input, HelperInput.E);
			break;
		case R.id.cbpow:
			equation = HelperInput.putPower(input, getParent().getResult(),
					HelperInput.CBPOW);
			break;
		case R.id.tan:
			equation = HelperInput.putFunction(input, HelperInput.TAN);
			break;
		case R.id.tanh:
			equation = HelperInput.putFunction(input, HelperInput.TANH);
			break;
		case R.id.atan:
			equation = HelperInput.putFunction(input, HelperInput.ATAN);
			break;
		}

		// An unchanged expression means nothing was inserted, so nothing is written back.
		// Otherwise the new text is set and closeFunctions is called.
		if (!equation.equals(input)) {
			getParent().setExpression(equation);
			getParent().closeFunctions();
		}

		// The flag makes the vibration follow this app's own setting rather than the system one.
		if (Preferences.isHapticFeedback())
			v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
	}

	@Override
	public boolean onLongClick(View v) {

		// The dialog receives the preference keys to write and the current name and value to edit.
		// The long-click listener is set only on the two constant keys, so one of the cases always
		// fills it in.
		DialogConstant dialog = new DialogConstant();

		switch (v.getId()) {
		case R.id.constant_1:
			dialog.setNameKey(Preferences.KEY_CONSTANT_NAME_1);
			dialog.setValueKey(Preferences.KEY_CONSTANT_VALUE_1);
			dialog.setName(Preferences.getConstantName1());
			dialog.setValue(HelperInput.CONSTANT_1);
			break;
		case R.id.constant_2:
			dialog.setNameKey(Preferences.KEY_CONSTANT_NAME_2);
			dialog.setValueKey(Preferences.KEY_CONSTANT_VALUE_2);
			dialog.setName(Preferences.getConstantName2());
			dialog.setValue(HelperInput.CONSTANT_2);
			break;
		}

		dialog.show(getFragmentManager(), null);

		v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
				HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// This check stands apart from the chain below. A background change is handled here and
		// then runs through the remaining tests without a match.
		if (key.equals(Preferences.KEY_KEYPAD_BACKGROUND)) {
			final int background = Preferences.getKeyBackgroundResource();
			final int foreground = HelperAppearance
					.getForegroundColor(background);
			final int font = HelperAppearance.getFontColor(background);
			final WidgetButton[] keys = getKeys(getView());
			for (WidgetButton button : keys) {
				button.setBackground(background);
				button.setForegroundColor(foreground);
				button.setTextColor(font);
			}
		}
		if (key.equals(Preferences.KEY_KEYPAD_TYPEFACE)) {
			final Typeface typeface = Preferences.getKeyTypeface();
			final WidgetButton[] keys = getKeys(getView());
			for (WidgetButton button : keys)
				button.setTypeface(typeface);
		} else if (key.equals(Preferences.KEY_KEYPAD_FONT_SIZE)) {
			final float size = Preferences.getKeyFontSize(0.63F, 0.52F);
			final WidgetButton[] keys = getKeys(getView());
			for (WidgetButton button : keys)
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		} else if (key.equals(Preferences.KEY_KEYPAD_STROKE_ALPHA)) {
			final int strokeAlpha = Preferences.getKeyStrokeAlpha();
			final WidgetButton[] keys = getKeys(getView());
			for (WidgetButton button : keys)
				button.setStrokeAlpha(strokeAlpha);
		} else if (key.equals(Preferences.KEY_CONSTANT_NAME_1)) {
			// A change to either the name or the value reloads both the static value and the
			// label. This keeps the key and onClick in step with the stored constant, whichever
			// field was edited.
			HelperInput.CONSTANT_1 = Preferences.getConstantValue1();

			View view = getView();
			// The view can be gone while the retained fragment is still listening, so the label
			// update is skipped in that case.
			if (view != null) {
				WidgetButton button = (WidgetButton) view
						.findViewById(R.id.constant_1);
				button.setText(Preferences.getConstantName1());
			}
		} else if (key.equals(Preferences.KEY_CONSTANT_NAME_2)) {
			HelperInput.CONSTANT_2 = Preferences.getConstantValue2();

			View view = getView();
			if (view != null) {
				WidgetButton button = (WidgetButton) view
						.findViewById(R.id.constant_2);
				button.setText(Preferences.getConstantName2());
			}
		} else if (key.equals(Preferences.KEY_CONSTANT_VALUE_1)) {
			HelperInput.CONSTANT_1 = Preferences.getConstantValue1();

			View view = getView();
			if (view != null) {
				WidgetButton button = (WidgetButton) view
						.findViewById(R.id.constant_1);
				button.setText(Preferences.getConstantName1());
			}
		} else if (key.equals(Preferences.KEY_CONSTANT_VALUE_2)) {
			HelperInput.CONSTANT_2 = Preferences.getConstantValue2();

			View view = getView();
			if (view != null) {
				WidgetButton button = (WidgetButton) view
						.findViewById(R.id.constant_2);
				button.setText(Preferences.getConstantName2());
			}
		}
	}

	protected ActivityMain getParent() {
		// Casts without a check, so the fragment only works inside ActivityMain.
		return (ActivityMain) getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate. It runs only when the retained fragment is
		// finally removed.
		PreferenceManager.getDefaultSharedPreferences(getActivity())
				.unregisterOnSharedPreferenceChangeListener(this);
	}

}
