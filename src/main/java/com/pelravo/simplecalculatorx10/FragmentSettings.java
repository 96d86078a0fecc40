/*
 * Builds the settings screen once in onCreate from the preferences XML; PreferenceFragment handles
 * the list and storage.
 */
package com.pelravo.simplecalculatorx10;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Settings list, loaded from the preferences XML.
 */
public class FragmentSettings extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

}
