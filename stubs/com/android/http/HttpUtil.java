/*
 * Replacement for the HTTP helper that came with the async HTTP library, which is not served: a
 * small client on HttpURLConnection. Requests run on a background thread; the handler hears the
 * answer on the main thread.
 */
package com.android.http;

import android.os.Handler;
import android.os.Looper;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HttpUtil {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void get(String url, RequestParams params, JsonHttpResponseHandler handler) {
		String query = params == null ? "" : params.toString();
		send(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, null, handler);
	}

	public static void post(String url, RequestParams params, JsonHttpResponseHandler handler) {
		send(url, params == null ? "" : params.toString(), handler);
	}

	private static void send(final String url, final String body, final JsonHttpResponseHandler handler) {
		handler.onStart(url);
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			public void run() {
				String error;
				JSONObject json = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					int code = conn.getResponseCode();
					String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
					if (code / 100 == 2) {
						json = new JSONObject(text);
						error = null;
					} else {
						error = text.length() > 0 ? text : "HTTP " + code;
					}
				} catch (Exception e) {
					error = e.toString();
				}
				final JSONObject answer = json;
				final String message = error;
				main.post(new Runnable() {
					public void run() {
						if (message == null) {
							handler.onSuccess(answer);
						} else {
							handler.onFailure(message);
						}
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws java.io.IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
