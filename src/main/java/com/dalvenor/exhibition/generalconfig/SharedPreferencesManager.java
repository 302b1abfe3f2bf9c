/*
 * Opens a named SharedPreferences file from a Context; SHARE_CONFIG is the file name that callers
 * pass as the key.
 */
package com.dalvenor.exhibition.generalconfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the app's settings files.
 * 
 */
public class SharedPreferencesManager {
	public static final String SHARE_CONFIG = "SHARE_CONFING";

	public static SharedPreferences getSharedPreferences(Context ctx, String key) {
		return ctx.getSharedPreferences(key, Context.MODE_APPEND);
	}
}
