/*
 * Small helpers: reading an asset or stream as UTF-8 text, parts of the system locale, the current
 * time as text, MD5 hex, and the app version code.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CommonUtils {
	public static final String TAG = CommonUtils.class.getSimpleName();

	/**
	 * 读取assets中的渠道文件
	 * @return 去掉首尾空白的内容, 没有该文件时为null
	 */
	public static String getpublishPlatformFromAssets(String fileName, Context context) {
		// Any IOException, whether a missing file or a read error, yields null instead of
		// throwing; surrounding whitespace such as a trailing newline is dropped.
		try {
			return readText(context.getAssets().open(fileName)).trim();
		} catch (IOException e) {
			LogHelper.i(TAG, "getpublishPlatformFromAssets no " + fileName);
			return null;
		}
	}

	/** 读完并关闭流, 按UTF-8返回 */
	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads in 4 KB chunks until read returns -1.
		for (int n; (n = in.read(buffer)) != -1;) {
			content.write(buffer, 0, n);
		}
		in.close();
		// Decoding once at the end keeps multi-byte characters that straddle chunk boundaries
		// intact.
		return content.toString("UTF-8");
	}

	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getSystemCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getSystemTimeMillis() {
		// Milliseconds since the epoch as decimal text.
		return String.valueOf(System.currentTimeMillis());
	}

	/** 32位小写MD5 */
	public static String getMd5EncryptionStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm on the Java platform, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionCode(Context context) {
		try {
			// Falls back to "0" when the package cannot be found.
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			LogHelper.e(TAG, "getVersionCode error", e);
			return "0";
		}
	}
}
