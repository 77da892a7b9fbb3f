/*
 * Names which page WebViewActivity is started for, passed alongside the URL.
 */
package com.qualevel.gamesdk.data;

/** WebViewActivity 打开的页面 */
public enum IntentType {
	USER_CENTER, FAQ, ONLINE_CHAT
}
