/*
 * Synchronous form POST helper, plus the two-way callback type the request layer answers through.
 */
package com.qualevel.gamesdk.net;

import android.os.Bundle;

import com.qualevel.gamesdk.util.CommonUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class NetUtil {

	public interface DataCallback<T> {
		void callbackSuccess(T paramObject);

		void callbackError(String erro);
	}

	/**
	 * POST表单(UTF-8 URL编码), 返回响应内容
	 */
	public static String post(String url, Bundle params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Null or non-string Bundle values are sent as empty, so {a=1, b=null} becomes a=1&b=.
		for (String key : params.keySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			String value = params.getString(key);
			form.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// 15-second connect and read limits; a timeout reaches the caller as an IOException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			// A status of 400 or above makes getInputStream throw an IOException, so such bodies
			// are never returned.
			return CommonUtils.readText(connection.getInputStream());
		} finally {
			// Disconnect runs on success and on failure alike.
			connection.disconnect();
		}
	}
}
