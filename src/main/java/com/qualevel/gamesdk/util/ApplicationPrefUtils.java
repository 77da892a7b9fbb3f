/*
 * Reads and writes a few values in one private SharedPreferences file; writes use apply, so they
 * are saved in the background but visible to reads at once.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPrefUtils {
	private static final String PREF_NAME = "atlas_game_sdk";
	private static final String PUBLISH_PLATFORM = "publish_platform";
	private static final String SDK_LOCALE = "sdk_locale";
	private static final String SERVER_CODE = "server_code";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void setPublishPlatform(Context context, String publishPlatform) {
		getPreferences(context).edit().putString(PUBLISH_PLATFORM, publishPlatform).apply();
	}

	/** 未设置过时为0 */
	public static int getSDKLocale(Context context) {
		return getPreferences(context).getInt(SDK_LOCALE, 0);
	}

	public static void setSDKLocale(Context context, int locale) {
		getPreferences(context).edit().putInt(SDK_LOCALE, locale).apply();
	}

	public static void setServerCode(Context context, String serverCode) {
		getPreferences(context).edit().putString(SERVER_CODE, serverCode).apply();
	}

	public static String getServerCode(Context context) {
		// Empty until setServerCode runs; the channel test shows it holding the server id that
		// updatePlayerInfo reports.
		return getPreferences(context).getString(SERVER_CODE, "");
	}
}
