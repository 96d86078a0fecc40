/*
 * Static accessors over the app's default SharedPreferences, each reached through
 * ApplicationBase's context on every call. Three private keys hold the calculator's saved result,
 * equation and parenthesis strings, written synchronously with commit. The public keys are exposed
 * so other code can read and write the same entries. Appearance getters read a stored position or
 * number and turn it into something usable: HelperAppearance maps positions to color resources or
 * typefaces, and font sizes and stroke alphas are scaled here.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

public class Preferences {

	// Keys
	public static final String KEY_HAPTIC_FEEDBACK = "KEY_HAPTIC_FEEDBACK";
	public static final String KEY_FUNCTION_UNIT = "KEY_FUNCTION_UNIT";
	public static final String KEY_ROUND_UP = "KEY_ROUND_UP";
	public static final String KEY_BACKGROUND = "KEY_BACKGROUND";
	public static final String KEY_ACCENT = "KEY_ACCENT";
	public static final String KEY_TYPEFACE = "KEY_TYPEFACE";
	public static final String KEY_KEYPAD_BACKGROUND = "KEY_KEYPAD_BACKGROUND";
	public static final String KEY_KEYPAD_TYPEFACE = "KEY_KEYPAD_TYPEFACE";
	public static final String KEY_KEYPAD_FONT_SIZE = "KEY_KEYPAD_FONT_SIZE";
	public static final String KEY_KEYPAD_STROKE_ALPHA = "KEY_KEYPAD_STROKE_ALPHA";
	public static final String KEY_SYMBOLS_BACKGROUND = "KEY_SYMBOLS_BACKGROUND";
	public static final String KEY_SYMBOLS_TYPEFACE = "KEY_SYMBOLS_TYPEFACE";
	public static final String KEY_SYMBOLS_FONT_SIZE = "KEY_SYMBOLS_FONT_SIZE";
	public static final String KEY_SYMBOLS_STROKE_ALPHA = "KEY_SYMBOLS_STROKE_ALPHA";
	/**
	 * The stored key strings for the constants lack the KEY_ prefix the other keys carry, so the
	 * literal values here must stay exactly as they are to keep reading existing data.
	 */
	public static final String KEY_CONSTANT_NAME_1 = "CONSTANT_NAME_1";
	public static final String KEY_CONSTANT_NAME_2 = "CONSTANT_NAME_2";
	public static final String KEY_CONSTANT_VALUE_1 = "CONSTANT_VALUE_1";
	public static final String KEY_CONSTANT_VALUE_2 = "CONSTANT_VALUE_2";

	/**
	 * Private keys for the calculator state, reachable only through the getters and setters below.
	 */
	private static final String KEY_RESULT_VALUE = "KEY_RESULT_VALUE";
	private static final String KEY_EQUATION_VALUE = "KEY_EQUATION_VALUE";
	private static final String KEY_PARENTHESIS_VALUE = "KEY_PARENTHESIS_VALUE";

	@SuppressLint("CommitPrefEdits")
	public static void setResult(String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		editor.putString(KEY_RESULT_VALUE, value);
		// commit writes before returning, on the calling thread, so a following getResult sees the
		// value; its boolean result is ignored.
		editor.commit();
	}

	public static String getResult() {
		// Returns "" when no result has been saved.
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(KEY_RESULT_VALUE, "");
	}

	@SuppressLint("CommitPrefEdits")
	public static void setEquation(String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		editor.putString(KEY_EQUATION_VALUE, value);
		editor.commit();
	}

	public static String getEquation() {
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(KEY_EQUATION_VALUE, "");
	}

	@SuppressLint("CommitPrefEdits")
	public static void setParenthesis(String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		editor.putString(KEY_PARENTHESIS_VALUE, value);
		editor.commit();
	}

	public static String getParenthesis() {
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(KEY_PARENTHESIS_VALUE, "");
	}

	public static String getConstantName1() {
		// The name falls back to "+" rather than to an empty string.
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(KEY_CONSTANT_NAME_1, "+");
	}

	public static String getConstantName2() {
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(KEY_CONSTANT_NAME_2, "+");
	}

	public static String getConstantValue1() {
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(KEY_CONSTANT_VALUE_1, "");
	}

	public static String getConstantValue2() {
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(KEY_CONSTANT_VALUE_2, "");
	}

	public static boolean isHapticFeedback() {
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(KEY_HAPTIC_FEEDBACK, false);
	}

	public static int getFunctionUnit() {
		// Defaults to 1 when no unit has been saved.
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_FUNCTION_UNIT, 1);
	}

	public static int getRoundUp() {
		// Defaults to 15 when unset.
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_ROUND_UP, 15);
	}

	public static int getBackgroundResource() {
		// The stored value is a palette position, not a color; 34 is the default position, and
		// HelperAppearance turns it into a color resource id.
		int position = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_BACKGROUND, 34);
		return HelperAppearance.getColorResource(position);
	}

	public static int getAccentColor() {
		int position = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_ACCENT, 36);
		// Unlike getBackgroundResource, this resolves the resource to an actual color int before
		// returning.
		return getResources().getColor(HelperAppearance.getColorResource(position));
	}

	public static Typeface getTypeface() {
		int position = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_TYPEFACE, 1);
		return HelperAppearance.getTypeface(position);
	}

	public static int getKeyBackgroundResource() {
		int position = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_KEYPAD_BACKGROUND, 35);
		return HelperAppearance.getColorResource(position);
	}

	public static Typeface getKeyTypeface() {
		int position = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_KEYPAD_TYPEFACE, 0);
		return HelperAppearance.getTypeface(position);
	}

	public static float getKeyFontSize(float portaitOffset, float landscapeOffset) {
		int fontSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_KEYPAD_FONT_SIZE, 35);
		// Any orientation other than portrait uses the landscape factor. Example: the default 35
		// with a portrait factor of 0.5 returns 17.5.
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? (fontSize * portaitOffset) : (fontSize * landscapeOffset);
	}

	public static int getKeyStrokeAlpha() {
		// The stored value is a percentage turned into a 0–255 alpha. The double cast keeps 24/100
		// from becoming integer 0: 0.24 × 255 = 61.2, truncated to 61.
		return (int) (((double) PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_KEYPAD_STROKE_ALPHA, 24) / 100) * 255);
	}

	public static int getSymbolBackgroundResource() {
		int position = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_SYMBOLS_BACKGROUND, 36);
		return HelperAppearance.getColorResource(position);
	}

	public static Typeface getSymbolTypeface() {
		int position = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_SYMBOLS_TYPEFACE, 0);
		return HelperAppearance.getTypeface(position);
	}

	public static float getSymbolFontSize(float portraitOffset, float landscapeOffset) {
		int fontSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_SYMBOLS_FONT_SIZE, 35);
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? (fontSize * portraitOffset) : (fontSize * landscapeOffset);
	}

	public static int getSymbolStrokeAlpha() {
		// Same percentage-to-alpha conversion as getKeyStrokeAlpha, e.g. 24 gives 61.
		return (int) (((double) PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(KEY_SYMBOLS_STROKE_ALPHA, 24) / 100) * 255);
	}

	private static Context getContext() {
		// Every accessor goes through this, so ApplicationBase must already hold a context before
		// any preference is read.
		return ApplicationBase.getContext();
	}

	private static Resources getResources() {
		return getContext().getResources();
	}
}
