/*
 * Resolves string resource ids from names built at run time, in the app's own package.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;

public class ResourceUtils {
	/** 按名字取字符串资源id, 没有时为0 */
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
