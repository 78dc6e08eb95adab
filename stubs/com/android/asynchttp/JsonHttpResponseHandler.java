/*
 * Replacement for the async HTTP library's JsonHttpResponseHandler, which is not served: hears how
 * a request went, on the main thread.
 */
package com.android.asynchttp;

import org.json.JSONObject;

public class JsonHttpResponseHandler {

	/** Before the request is sent, with its whole address. */
	public void onStart(String url) {
	}

	/** The server answered 2xx with a JSON object. */
	public void onSuccess(JSONObject response) {
	}

	/** The server refused (its message), or there was no usable answer. */
	public void onFailure(String message) {
	}
}
