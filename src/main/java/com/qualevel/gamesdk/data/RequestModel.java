/*
 * Pairs a request URL with its form fields for DoRequestUtils; the Context argument is not stored.
 */
package com.qualevel.gamesdk.data;

import android.content.Context;

public class RequestModel {
	private final String url;
	private final HttpRequestEntity entity;

	public RequestModel(String url, Context context, HttpRequestEntity entity) {
		this.url = url;
		this.entity = entity;
	}

	public String getUrl() {
		return url;
	}

	public HttpRequestEntity getEntity() {
		return entity;
	}
}
