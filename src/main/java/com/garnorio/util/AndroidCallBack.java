/*
 * Interfaces through which the request and dialog helpers hand their results back to callers.
 */
package com.garnorio.util;

/** Callbacks of requests and dialogs. */
public class AndroidCallBack {

	public interface HttpCallback {
		void onBack(String data);

		void onError(String msg);
	}

	public interface BooleanCallback {
		void setBoolean(boolean flag);
	}
}
