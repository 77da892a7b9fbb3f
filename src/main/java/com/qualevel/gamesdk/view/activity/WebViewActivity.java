/*
 * Shows the URL from the url extra in a WebView with JavaScript on, and tells a callback handed
 * over through a static slot when the page is shown and when it is destroyed. The slot must be set
 * before the activity starts; onCreate takes it and empties it, so each callback belongs to one
 * page.
 */
package com.qualevel.gamesdk.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualevel.gamesdk.callback.ShowViewCallback;

/**
 * 显示SDK网页, 链接在本页内打开
 */
public class WebViewActivity extends Activity {
	private static ShowViewCallback pendingCallback;
	private ShowViewCallback showViewCallback;

	/** 下一个打开的页面通知此回调 */
	public static void setShowViewCallback(ShowViewCallback callback) {
		pendingCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showViewCallback = pendingCallback;
		// Emptying the slot keeps a later page from reporting to this page's callback.
		pendingCallback = null;

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links load in this WebView instead of an outside browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
		if (showViewCallback != null) {
			showViewCallback.onViewShow();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (showViewCallback != null) {
			showViewCallback.onViewDismiss();
		}
	}
}
