package com.pelravo.simplecalculatorx10;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * 
 * Activity that displays setting to the user, so he can change application
 * behavior.
 */
public class ActivitySettings extends ActionBarActivity {

	/**
	 * This only inflates activity_settings. The settings come from that layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
	}

}
