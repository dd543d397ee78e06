/*
 * Reads user settings from the private "user_config" preferences file. getActivityUrl returns an
 * empty string when no activity_url was saved.
 */
package com.cydero.seeklove2.application;

import android.content.Context;
import android.content.SharedPreferences;

public class UserConfigManager {

	private final SharedPreferences preferences;

	public UserConfigManager(Context context) {
		preferences = context.getSharedPreferences("user_config", Context.MODE_PRIVATE);
	}

	public String getActivityUrl() {
		return preferences.getString("activity_url", "");
	}

}
