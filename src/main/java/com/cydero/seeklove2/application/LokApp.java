/*
 * Application that stores itself in a static field in onCreate, so getInstance returns null before
 * that runs. It also supplies the app description string, finishes a given activity, and builds a
 * new UserConfigManager on every call.
 */
package com.cydero.seeklove2.application;

import android.app.Activity;
import android.app.Application;

import com.cydero.seeklove2.R;

public class LokApp extends Application {

	private static LokApp instance;

	public static LokApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public String getAppNameDesc() {
		return getString(R.string.app_name_desc);
	}

	public void removeActivity(Activity activity) {
		activity.finish();
	}

	public UserConfigManager getUserConfigManager() {
		return new UserConfigManager(this);
	}

}
