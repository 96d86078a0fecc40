/*
 * Robolectric tests that run ActivityMain and ActivitySettings side by side. They check that
 * settings entries are stored in the default shared preferences and applied at once to the main
 * activity's views. Helpers find an entry's list position by key, scroll it on screen to get its
 * row view, and click entries and dialog items through the list views. RecordingVibrator captures
 * the haptic feedback a key asks for.
 */
package com.pelravo.simplecalculatorx10;

import static android.os.Looper.getMainLooper;
import static com.pelravo.simplecalculatorx10.Driver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.Preference;
import android.os.Bundle;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

	/**
	 * Every one of these keys must be an entry in the settings list.
	 */
	private static final String[] KEYS = { Preferences.KEY_BACKGROUND, Preferences.KEY_ACCENT,
			Preferences.KEY_TYPEFACE, Preferences.KEY_KEYPAD_BACKGROUND, Preferences.KEY_KEYPAD_TYPEFACE,
			Preferences.KEY_KEYPAD_FONT_SIZE, Preferences.KEY_KEYPAD_STROKE_ALPHA,
			Preferences.KEY_SYMBOLS_BACKGROUND, Preferences.KEY_SYMBOLS_TYPEFACE,
			Preferences.KEY_SYMBOLS_FONT_SIZE, Preferences.KEY_SYMBOLS_STROKE_ALPHA,
			Preferences.KEY_FUNCTION_UNIT, Preferences.KEY_ROUND_UP, Preferences.KEY_HAPTIC_FEEDBACK };

	private ActivityMain mMain;
	private ActivitySettings mSettings;
	private ListView mList;

	private void open() {
		// ActivityMain is started first so its views exist to be restyled when settings change.
		mMain = Robolectric.setupActivity(ActivityMain.class);
		mSettings = Robolectric.setupActivity(ActivitySettings.class);
		mList = (ListView) mSettings.findViewById(android.R.id.list);
	}

	private int position(String key) {
		for (int i = 0; i < mList.getCount(); i++) {
			Object item = mList.getItemAtPosition(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey()))
				return i;
		}
		// A key missing from the list fails the test with the key as the message.
		throw new AssertionError(key);
	}

	private View row(String key) {
		int position = position(key);
		// Selecting the row and idling lays it out. Its child index is the position minus the
		// first visible position, because only visible rows have views.
		mList.setSelection(position);
		shadowOf(getMainLooper()).idle();
		return mList.getChildAt(position - mList.getFirstVisiblePosition());
	}

	/** Taps the entry, then the given row of the dialog it opens. */
	private Dialog choose(String key, int choice) {
		// Colour dialogs show a grid and choice dialogs a list, so the grid is tried first.
		mList.performItemClick(row(key), position(key), 0);
		shadowOf(getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdapterView<?> choices = (AdapterView<?>) dialog.findViewById(R.id.grid);
		if (choices == null)
			choices = (AdapterView<?>) dialog.findViewById(R.id.list);
		choices.performItemClick(null, choice, 0);
		shadowOf(getMainLooper()).idle();
		return dialog;
	}

	private void slide(String key, int progress) {
		((SeekBar) row(key).findViewById(R.id.seek_bar)).setProgress(progress);
	}

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(ApplicationBase.getContext());
	}

	/** Vibrator that only records the haptic feedback that a view asks of it. */
	private static class RecordingVibrator extends Vibrator {
		/**
		 * Constants are kept in call order so the test can compare the whole sequence.
		 */
		final List<Integer> mHaptics = new ArrayList<>();

		/**
		 * A view's haptic request ends here and only its constant is recorded.
		 */
		@Override
		public void performHapticFeedback(int constant, boolean always, String reason, boolean fromIme) {
			mHaptics.add(constant);
		}

		@Override
		public boolean hasVibrator() {
			return true;
		}

		@Override
		public boolean hasAmplitudeControl() {
			return false;
		}

		/**
		 * The remaining overrides do nothing; only the recorded requests matter.
		 */
		@Override
		public void vibrate(int uid, String opPkg, VibrationEffect effect, String reason,
				VibrationAttributes attributes) {
		}

		@Override
		public void cancel() {
		}

		@Override
		public void cancel(int usageFilter) {
		}
	}

	private String summary(String key) {
		return ((TextView) row(key).findViewById(android.R.id.summary)).getText().toString();
	}

	/**
	 * Reads the family name that the shadow typeface was created with.
	 */
	private static String font(TextView view) {
		return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void entriesShowTheirValuesAndDialogsChangeThemLive() {
		open();
		// The result view is a container, and its first child shows the text.
		TextView result = (TextView) ((ViewGroup) mMain.findViewById(R.id.result)).getChildAt(0);
		for (String key : KEYS)
			position(key);
		assertEquals("Light", summary(Preferences.KEY_TYPEFACE));
		assertEquals("Radians", summary(Preferences.KEY_FUNCTION_UNIT));
		assertTrue(row(Preferences.KEY_ACCENT).findViewById(R.id.widget) instanceof WidgetColorPreview);

		// Grid item 0 is stored as 0 and closes the dialog, and the result text turns red_500 at
		// once.
		assertFalse(choose(Preferences.KEY_ACCENT, 0).isShowing());
		assertEquals(0, preferences().getInt(Preferences.KEY_ACCENT, -1));
		assertEquals(mMain.getResources().getColor(R.color.red_500), result.getCurrentTextColor());

		mList.performItemClick(row(Preferences.KEY_ACCENT), position(Preferences.KEY_ACCENT), 0);
		shadowOf(getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(R.id.grid);
		// The reopened grid marks the stored choice as selected.
		assertTrue(grid.getChildAt(0).isSelected());
		assertFalse(grid.getChildAt(1).isSelected());
		// The default button removes the key, so the result colour falls back to
		// symbol_background.
		dialog.findViewById(R.id.btn_default).performClick();
		assertFalse(preferences().contains(Preferences.KEY_ACCENT));
		assertEquals(mMain.getResources().getColor(R.color.symbol_background), result.getCurrentTextColor());

		Dialog typefaces = choose(Preferences.KEY_TYPEFACE, 4);
		assertTrue(((CheckedTextView) ((ListView) typefaces.findViewById(R.id.list)).getChildAt(1)).isChecked());
		assertEquals(4, preferences().getInt(Preferences.KEY_TYPEFACE, -1));
		// Index 4 is shown as Bold and gives a typeface whose family name ends with
		// HelperAppearance.BOLD.
		assertEquals("Bold", summary(Preferences.KEY_TYPEFACE));
		assertTrue(font(result).endsWith(HelperAppearance.BOLD));

		// Keypad background 33 paints the keys black and switches their text to text_dark_primary.
		choose(Preferences.KEY_KEYPAD_BACKGROUND, 33);
		TextView seven = (TextView) mMain.findViewById(R.id.seven);
		// Layer 0 of a key's background is the plain colour layer built by
		// WidgetButton.setBackground.
		ColorDrawable colour = (ColorDrawable) ((LayerDrawable) seven.getBackground()).getDrawable(0);
		assertEquals(mMain.getResources().getColor(R.color.black), colour.getColor());
		assertEquals(mMain.getResources().getColor(R.color.text_dark_primary), seven.getCurrentTextColor());
	}

	@Test
	public void unitSeekBarsAndHapticFeedbackApplyLive() {
		open();
		// Choice 0 is degrees, and the next calculation uses it: sin 30 = 0.5.
		choose(Preferences.KEY_FUNCTION_UNIT, 0);
		assertEquals("Degrees", summary(Preferences.KEY_FUNCTION_UNIT));
		tap(mMain, R.id.sin, R.id.three, R.id.zero, R.id.equal);
		assertEquals("0.5", mMain.getResult());

		// Progress 2 stores 2 decimal places, so 1 ÷ 3 shows as 0.33.
		slide(Preferences.KEY_ROUND_UP, 2);
		assertEquals(2, preferences().getInt(Preferences.KEY_ROUND_UP, -1));
		tap(mMain, R.id.one, R.id.divide, R.id.three, R.id.equal);
		assertEquals("0.33", mMain.getResult());

		TextView seven = (TextView) mMain.findViewById(R.id.seven);
		TextView plus = (TextView) mMain.findViewById(R.id.plus);
		TextView sin = (TextView) mMain.findViewById(R.id.sin);
		// Progress 10 stores 20, so this bar starts at 10. Digits take 20, plus stays at 35 and
		// function keys get 0.63 of 20.
		slide(Preferences.KEY_KEYPAD_FONT_SIZE, 10);
		assertEquals(20, preferences().getInt(Preferences.KEY_KEYPAD_FONT_SIZE, -1));
		assertEquals(20, seven.getTextSize(), 0.01);
		assertEquals(35, plus.getTextSize(), 0.01);
		assertEquals(20 * 0.63F, sin.getTextSize(), 0.01);

		// Symbols stroke progress 100 gives plus full alpha 255, while digit keys keep 61.
		slide(Preferences.KEY_SYMBOLS_STROKE_ALPHA, 100);
		assertEquals(255, ((Paint) ReflectionHelpers.getField(plus, "mStroke")).getAlpha());
		assertEquals(61, ((Paint) ReflectionHelpers.getField(seven, "mStroke")).getAlpha());

		RecordingVibrator vibrator = new RecordingVibrator();
		// The recording vibrator is put into the key's mVibrator field by reflection, so feedback
		// is recorded instead of played.
		ReflectionHelpers.setField(mMain.findViewById(R.id.one), "mVibrator", vibrator);
		tap(mMain, R.id.one);
		// With haptic feedback off, a tap records nothing.
		assertTrue(vibrator.mHaptics.isEmpty());
		// Clicking the entry turns feedback on, and the next tap records a single KEYBOARD_TAP.
		mList.performItemClick(row(Preferences.KEY_HAPTIC_FEEDBACK), position(Preferences.KEY_HAPTIC_FEEDBACK), 0);
		assertTrue(Preferences.isHapticFeedback());
		tap(mMain, R.id.one);
		assertEquals(Arrays.asList(HapticFeedbackConstants.KEYBOARD_TAP), vibrator.mHaptics);
	}

	@Test
	public void dialogsLeftOpenWhenTheProcessDiedCloseOnRestore() {
		// Runs once for a list dialog (typeface) and once for a colour grid (accent).
		for (String key : new String[] { Preferences.KEY_TYPEFACE, Preferences.KEY_ACCENT }) {
			ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
			mSettings = controller.get();
			mList = (ListView) mSettings.findViewById(android.R.id.list);
			mList.performItemClick(row(key), position(key), 0);
			shadowOf(getMainLooper()).idle();
			Bundle state = new Bundle();
			// Saving state with the dialog open and then destroying the activity stands for the
			// process dying.
			controller.pause().saveInstanceState(state).stop().destroy();

			ActivitySettings restored = Robolectric.buildActivity(ActivitySettings.class).setup(state).get();
			shadowOf(getMainLooper()).idle();
			// Only one fragment is left after restore, so the saved dialog fragment is not kept.
			assertEquals(1, restored.getFragmentManager().getFragments().size());
		}
	}

}
