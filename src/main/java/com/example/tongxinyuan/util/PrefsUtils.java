package com.example.tongxinyuan.util;

import android.content.Context;

/**
 * Reads the values that the login keeps in the preferences file "config".
 */
public class PrefsUtils {

	/** The value stored under key, "" when unset. */
	public static String readPrefs(Context context, String key) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, "");
	}
}
