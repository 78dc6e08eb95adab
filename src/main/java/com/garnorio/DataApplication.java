/*
 * Holds the process-wide state that other code reaches through static members: the running
 * instance, the saved user, the coordinates that LocationUtil writes and the last opened detail
 * id. Android runs onCreate before any activity starts, and until then getApp and getUserInfo
 * return null. getUnitList builds one part's menu entries from parallel resource arrays.
 * getDataFun and PostData send every request to the one server address in resources, and handler
 * passes the JSON reply or the failure text to an HttpCallback.
 */
package com.garnorio;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.garnorio.a1b24c1.R;
import com.garnorio.business.UserInfo;
import com.garnorio.util.AndroidCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The application: the unit lists of each part, the data server's address and requests, the known
 * location and the user.
 */
public class DataApplication extends Application {

	private static DataApplication app;
	private static UserInfo user;
	/** 当前位置，LocationUtil 写入 */
	public static String lat, lng;
	/** 最近打开的详情 id */
	public static String objectId;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		user = new UserInfo(this);
	}

	public static DataApplication getApp() {
		return app;
	}

	public static UserInfo getUserInfo() {
		return user;
	}

	public String getDataHttp() {
		return getString(R.string.data_server_url);
	}

	/**
	 * The units of one part, in order, each keyed by the names in activity_info: code, label,
	 * class name and icon.
	 */
	public List<Map<String, Object>> getUnitList(int part, Context context) {
		Resources res = context.getResources();
		String[] keys = res.getStringArray(R.array.activity_info);
		int[] parts = res.getIntArray(R.array.unit_part);
		String[] codes = res.getStringArray(R.array.unit_code);
		String[] labels = res.getStringArray(R.array.unit_label);
		String[] classes = res.getStringArray(R.array.unit_class);
		TypedArray icons = res.obtainTypedArray(R.array.unit_icon);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The unit arrays are parallel: index i of unit_part, unit_code, unit_label, unit_class
		// and unit_icon describes one unit, so each array must be at least as long as unit_part.
		// For example, with parts {1, 2, 1} and part 1, the result holds the units at indexes 0
		// and 2, in that order.
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] == part) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(keys[0], codes[i]);
				map.put(keys[1], labels[i]);
				map.put(keys[2], classes[i]);
				// An icon entry with no resource reads as id 0, and then the map holds null
				// instead of a drawable.
				map.put(keys[3], icons.getResourceId(i, 0) != 0 ? icons.getDrawable(i) : null);
				list.add(map);
			}
		}
		// The TypedArray must be recycled once every icon has been read, and it must not be used
		// after this.
		icons.recycle();
		return list;
	}

	/** GET to the data server; the answer reaches callback on the main thread. */
	public void getDataFun(Context context, RequestParams params, AndroidCallBack.HttpCallback callback) {
		HttpUtil.get(getDataHttp(), params, handler(callback));
	}

	/** POST to the data server; the answer reaches callback on the main thread. */
	public void PostData(Context context, RequestParams params, AndroidCallBack.HttpCallback callback) {
		HttpUtil.post(getDataHttp(), params, handler(callback));
	}

	/**
	 * Both request methods share this wrapper. A JSON object reply goes to onBack as its string
	 * form, and a failure's message goes to onError.
	 */
	private static JsonHttpResponseHandler handler(final AndroidCallBack.HttpCallback callback) {
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject json) {
				callback.onBack(json.toString());
			}

			@Override
			public void onFailure(String message) {
				callback.onError(message);
			}
		};
	}
}
