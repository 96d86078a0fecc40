/*
 * Checks Preferences getters against the default shared preferences, first with nothing stored and
 * then after values are written through an editor. The first test depends on no earlier values
 * being present.
 */
package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * Callers use commit, which writes at once, so the getters see the new values straight away.
	 */
	private static SharedPreferences.Editor edit() {
		return PreferenceManager.getDefaultSharedPreferences(ApplicationBase.getContext()).edit();
	}

	@Test
	public void defaultsWithNothingStored() {
		assertEquals(android.R.color.transparent, Preferences.getBackgroundResource());
		assertEquals(R.color.key_background, Preferences.getKeyBackgroundResource());
		assertEquals(R.color.symbol_background, Preferences.getSymbolBackgroundResource());
		assertEquals(ApplicationBase.getContext().getResources().getColor(R.color.symbol_background),
				Preferences.getAccentColor());
		assertEquals(1, Preferences.getFunctionUnit());
		assertEquals(15, Preferences.getRoundUp());
		assertFalse(Preferences.isHapticFeedback());
		assertEquals("+", Preferences.getConstantName1());
		assertEquals("", Preferences.getConstantValue2());
		assertEquals("", Preferences.getEquation());
	}

	@Test
	public void strokeAlphaMapsPercentToByte() {
		// The default gives 61. A stored percent is scaled to 0–255 and truncated: 100 gives 255,
		// and 50 gives 127 rather than 127.5.
		assertEquals(61, Preferences.getKeyStrokeAlpha());
		assertEquals(61, Preferences.getSymbolStrokeAlpha());
		edit().putInt(Preferences.KEY_KEYPAD_STROKE_ALPHA, 100).putInt(Preferences.KEY_SYMBOLS_STROKE_ALPHA, 50).commit();
		assertEquals(255, Preferences.getKeyStrokeAlpha());
		assertEquals(127, Preferences.getSymbolStrokeAlpha());
		edit().putInt(Preferences.KEY_KEYPAD_STROKE_ALPHA, 0).commit();
		assertEquals(0, Preferences.getKeyStrokeAlpha());
	}

	@Test
	public void fontSizeUsesTheOffsetOfTheOrientation() {
		// In portrait the first factor applies: the default key size gives 35 × 1 = 35, and a
		// stored symbol size of 20 gives 20 × 0.63 = 12.6.
		assertEquals(35F, Preferences.getKeyFontSize(1, 0.54F), 0.001);
		edit().putInt(Preferences.KEY_SYMBOLS_FONT_SIZE, 20).commit();
		assertEquals(12.6F, Preferences.getSymbolFontSize(0.63F, 0.52F), 0.001);

		// Switches the configuration to landscape, so the same calls now use the second factor: 35
		// × 0.54 and 20 × 0.52.
		RuntimeEnvironment.setQualifiers("+land");
		assertEquals(35 * 0.54F, Preferences.getKeyFontSize(1, 0.54F), 0.001);
		assertEquals(20 * 0.52F, Preferences.getSymbolFontSize(0.63F, 0.52F), 0.001);
	}

}
