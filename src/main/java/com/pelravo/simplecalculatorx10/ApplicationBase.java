package com.pelravo.simplecalculatorx10;

import android.app.Application;
import android.content.Context;

/**
 * Application that keeps its context for the static helpers.
 */
public class ApplicationBase extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}

	/**
	 * @return the application context.
	 */
	public static Context getContext() {
		return sContext;
	}

}
