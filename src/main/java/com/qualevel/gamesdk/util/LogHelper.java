/*
 * Thin pass-through to android.util.Log at info, warning and error levels, so callers share one
 * logging point.
 */
package com.qualevel.gamesdk.util;

import android.util.Log;

public class LogHelper {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
