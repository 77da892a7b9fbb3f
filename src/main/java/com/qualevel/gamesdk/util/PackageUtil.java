/*
 * Reads facts about the running app from PackageManager: its label, a key hash of its signing
 * certificate, and its launcher activity.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class PackageUtil {
	public static final String TAG = PackageUtil.class.getSimpleName();

	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** 第一个签名证书SHA-1的Base64, 没有签名时为空 */
	public static String getKeyHash(Context context) {
		// Any failure, including a missing algorithm or package, is logged and turned into an
		// empty string, the same answer as an unsigned package.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			// Only the first certificate counts: SHA-1 of its encoded bytes, Base64 without line
			// breaks, so 20 bytes give 28 characters.
			byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
			return Base64.encodeToString(sha1, Base64.NO_WRAP);
		} catch (Exception e) {
			LogHelper.e(TAG, "getKeyHash error", e);
			return "";
		}
	}

	/** 本包的启动Activity, 没有时为空 */
	public static String getLauncherActivity(Context context) {
		// Restricted to this package so no other app's launcher entry can match; the result is the
		// activity's class name.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		return info == null ? "" : info.activityInfo.name;
	}
}
