/*
 * Gives every screen toasts, a back action, one reused loading dialog and checks that treat null,
 * blank text and the text null alike.
 */
package com.garnorio.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.garnorio.a1b24c1.R;
import com.garnorio.util.AndroidUtil;

/**
 * Shared helpers of every screen.
 */
public class BaseActivity extends Activity {

	private ProgressDialog progressDialog;

	public String getStr(int resId) {
		return getString(resId);
	}

	public boolean isNull(String str) {
		// For example, null, three spaces and the text null all count as empty, while any other
		// text does not.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public void toast(String msg) {
		AndroidUtil.Message(this, msg);
	}

	/** 头部返回按钮 */
	public void doBack(View view) {
		finish();
	}

	public void showProgressDialog() {
		// The dialog is built once, and later calls show the same dialog again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getStr(R.string.loading));
		}
		progressDialog.show();
	}

	public void removeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/** "null" and null from the server show as empty text. */
	public String getfilterString(String str) {
		return isNull(str) ? "" : str;
	}
}
