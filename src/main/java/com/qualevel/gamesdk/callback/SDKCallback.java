/*
 * Single answer channel for SDK calls: result 1 or 0 and a string map of details.
 */
package com.qualevel.gamesdk.callback;

import java.util.Map;

public interface SDKCallback {
	void onResult(int result, Map<String, String> map);
}
