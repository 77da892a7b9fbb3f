/*
 * Holds the web page type enum, whose only value is NORMAL.
 */
package com.qualevel.gamesdk.util;

public class WebViewUtil {
	public enum WebType {
		NORMAL
	}
}
