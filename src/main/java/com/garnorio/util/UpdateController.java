/*
 * Asks the server for method=queryVersion and compares the returned versionCode with the installed
 * one. A newer code brings a confirm dialog whose 确定 opens the download url in a viewer. Otherwise
 * a notice appears only when showLatest is set. Malformed replies and request failures end in a
 * toast.
 */
package com.garnorio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;

import org.json.JSONObject;

/** 程序更新检查: compares the server's newest version with the app's versionCode. */
public class UpdateController {
	private final Context context;

	public UpdateController(Context context) {
		this.context = context;
	}

	/** showLatest: also say so when this is the newest version. */
	public void checkUpdateInfo(final boolean showLatest) {
		RequestParams params = new RequestParams();
		params.put("method", "queryVersion");
		DataApplication.getApp().getDataFun(context, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String data) {
				try {
					JSONObject version = new JSONObject(data).getJSONObject("data");
					// A parse failure here or in the reading above falls to the catch below.
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					final String url = version.getString("url");
					// Only a strictly greater code counts as an update: server 12 against
					// installed 12 is treated as up to date.
					if (version.getInt("versionCode") > current) {
						AndroidUtil.confirmDialog(context, "发现新版本" + version.optString("versionName") + ",是否下载?",
								new AndroidCallBack.BooleanCallback() {
									@Override
									public void setBoolean(boolean flag) {
										if (flag) {
											// ACTION_VIEW on the url hands the download to
											// whichever app handles it, such as a browser.
											context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
										}
									}
								});
					} else if (showLatest) {
						AndroidUtil.DialogShow(context, "当前已是最新版本!");
					}
				} catch (Exception e) {
					AndroidUtil.Message(context, e.getMessage());
				}
			}

			@Override
			public void onError(String msg) {
				AndroidUtil.Message(context, "检查更新失败!");
			}
		});
	}
}
