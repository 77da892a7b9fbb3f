/*
 * Wraps the Bundle of form fields that NetUtil.post encodes as the request body.
 */
package com.qualevel.gamesdk.data;

import android.os.Bundle;

/** 请求的表单字段 */
public class HttpRequestEntity {
	private final Bundle params;

	public HttpRequestEntity(Bundle params) {
		this.params = params;
	}

	public Bundle getParams() {
		return params;
	}
}
