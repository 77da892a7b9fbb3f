/*
 * Runs one form POST on a new thread and hands its parsed JSON, or its error text, to the callback
 * on the UI thread, with an optional spinner shown meanwhile.
 */
package com.qualevel.gamesdk.net;

import android.app.Activity;
import android.app.ProgressDialog;

import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.util.LogHelper;

import org.json.JSONObject;

public class DoRequestUtils {
	public static final String TAG = DoRequestUtils.class.getSimpleName();

	/**
	 * 在后台线程请求, 结果回到UI线程
	 * @param showLoading 请求期间显示加载框
	 */
	public static void doRequest(final Activity activity, final NetUtil.DataCallback<JSONObject> dataCallback,
			final RequestModel requestModel, boolean showLoading) {
		// Created on the calling thread before the worker starts, so callers must be on the UI
		// thread when showLoading is true.
		final ProgressDialog loading = showLoading ? ProgressDialog.show(activity, null, null, true) : null;

		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject result = null;
				String error = null;
				try {
					// Any failure, such as a refused connection or a body that is not JSON, lands
					// in the catch: result stays null and the error is the exception's toString,
					// for example text containing ConnectException.
					result = new JSONObject(NetUtil.post(requestModel.getUrl(), requestModel.getEntity().getParams()));
				} catch (Exception e) {
					LogHelper.w(TAG, "doRequest " + requestModel.getUrl() + " error:" + e);
					error = e.toString();
				}
				// Copied into finals for the inner Runnable; exactly one of the two is non-null,
				// which decides between success and error.
				final JSONObject response = result;
				final String erro = error;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (loading != null) {
							loading.dismiss();
						}
						if (response != null) {
							dataCallback.callbackSuccess(response);
						} else {
							dataCallback.callbackError(erro);
						}
					}
				});
			}
		}).start();
	}
}
