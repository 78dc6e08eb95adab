/*
 * Shows the user's stored position on a Baidu map and marks nearby companies fetched from the data
 * server; tapping a marker shows a popup button that opens a detail screen. onCreate initialises
 * the map manager, fills locData from DataApplication's lat/lng strings, then initView reads the
 * intent extras and initMap builds the overlays and starts queryCompanyNearByMap. The response
 * fills list and MyOverlay in the same iteration, so an attached marker's index is also its
 * position in list. onTap stores that index in num, and the popup button's click handler reads it.
 * The lifecycle methods pause, resume and destroy the map view and manager together.
 */
package com.garnorio.a1b24c1.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelThirteenMapActivity extends BaseActivity implements
	View.OnClickListener {
	/**
	 * Initialised before super.onCreate and before the layout holding the MapView is inflated; set
	 * to null after destroy so onPause and onResume skip it.
	 */
	BMapManager mBMapMan = null;
	MapView mMapView = null;
	MapController mMapController;
	private Button button = null;
	private PopupOverlay pop = null;
	LocationData locData = null;
	MyLocationOverlay myLocationOverlay = null;
	/**
	 * Index of the last tapped marker, written by MyOverlay.onTap and read by the popup button to
	 * pick the entry from list.
	 */
	int num;
	boolean isRequest = false;
	boolean isFirstLoc = true;
	private MyOverlay mOverlay = null;
	static int height;
	private ImageView mapList;
	boolean hasMeasured = false;
	/**
	 * One map per company holding id, lat, lng and name strings, appended in response order so
	 * positions match marker indexes.
	 */
	private List<Map<String, String>> list;
	private String search = "";
	private String typeId = "";
	private String dis = "";
	String title = "";
	PopupWindow typeWindow, distanceWindow;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_list);
		// 地图初始化
		locData = new LocationData();
		// Coordinates are kept as strings; unless both are present, the location marker is placed
		// at 0,0.
		if (DataApplication.lat != null && DataApplication.lng != null) {
			locData.latitude = Double.parseDouble(DataApplication.lat);
			locData.longitude = Double.parseDouble(DataApplication.lng);
		} else {
			locData.latitude = 0;
			locData.longitude = 0;
		}
		initView();
		initMap();
	}

	private void initView() {
		ImageView ivBack = (ImageView) findViewById(R.id.back_btn);
		ivBack.setVisibility(View.VISIBLE);
		// title is only passed on by onClick to the list screen, while typeId filters the nearby
		// query.
		title = getIntent().getStringExtra("title");
		typeId = getIntent().getStringExtra("typeId");
		list = new ArrayList<Map<String, String>>();
		mapList = (ImageView) findViewById(R.id.mapList);
		mapList.setImageResource(R.drawable.dt_lbqh);
		mapList.setOnClickListener(this);
		TextView t = (TextView) findViewById(R.id.head_title);
		t.setText("地图");
	}

	public void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		// Fixed starting center; the animateTo below then moves the view to locData.
		GeoPoint point = new GeoPoint(29590000, 106540000);
		mMapController.setCenter(point);
		mMapController.setZoom(16);
		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.setData(locData);// 地图显示当前位置图标必加
		mMapView.getOverlays().add(myLocationOverlay);// 地图显示当前位置图标必加
		myLocationOverlay.enableCompass();// 地图显示当前位置图标必加
		mMapView.refresh();// 地图显示当前位置图标必加
		// GeoPoint takes degrees scaled by 1e6 as ints, so a latitude of 12.345678 becomes
		// 12345678 and any further digits are truncated by the cast.
		mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6),
				(int) (locData.longitude * 1e6)));
		myLocationOverlay
		.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
		// Clicks on the popup itself do nothing; navigation is handled by the button shown inside
		// it.
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		};
		pop = new PopupOverlay(mMapView, popListener);

		// A single button is reused for every marker; onTap changes its text and shows it at the
		// tapped point.
		button = new Button(this);
		button.setBackgroundResource(R.drawable.popup);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(ModelThirteenMapActivity.this,
						ModelThirteenDetailActivity.class);
				// num is set by onTap before the button is shown, so it names the entry whose
				// popup was clicked.
				in.putExtra("id",
						list.get(num).get("id").toString());
				in.putExtra("name", list.get(num).get("name"));
				startActivity(in);
			}
		});

		// 后台请求周边商圈
		queryCompanyNearByMap();
	}

	/**
	 * Sends the stored lat/lng, the search text and typeId; each call builds a fresh MyOverlay,
	 * which is attached only after the whole response has been read.
	 */
	public void queryCompanyNearByMap() {
		RequestParams params = new RequestParams();
		params.put("method", "queryCompanyNearByMap");
		params.put("projectId", getStr(R.string.projec_id));
		params.put("typeVer", "1");
		params.put("lng", DataApplication.lng);
		params.put("lat", DataApplication.lat);
		params.put("queryStr", search);
		params.put("typeId", typeId);
		mOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.nav_turn_via_1), mMapView);
		HttpUtil.get(getStr(R.string.data_server_url), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart(String url) {
						System.out.println("====" + url);
					}

					@Override
					public void onSuccess(JSONObject rootJson) {
						// A missing or non-numeric lat/lng ends the loop. Entries added before it
						// stay in list, but the overlay is not attached or refreshed, and the user
						// is told that loading failed.
						try {
							// getJSONArray throws when "data" is missing, so the catch runs with
							// nothing added.
							JSONArray list_json = rootJson
									.getJSONArray("data");
							for (int i = 0; i < list_json.length(); i++) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("id",
										list_json.optJSONObject(i)
												.optString("id"));
								map.put("lat",
										list_json.optJSONObject(i)
												.optString("lat"));
								map.put("lng",
										list_json.getJSONObject(i).optString(
												"lng"));
								map.put("name",
										list_json.getJSONObject(i).optString(
												"name"));
								list.add(map);
								// The coordinates are parsed again from the response; for example
								// lat "12.5" and lng "3.25" give GeoPoint(12500000, 3250000).
								double lat = Double.parseDouble(list_json
										.getJSONObject(i).getString("lat"));
								double lng = Double.parseDouble(list_json
										.getJSONObject(i).getString("lng"));
								GeoPoint p1 = new GeoPoint((int) (lat * 1E6),
										(int) (lng * 1E6));
								OverlayItem item1 = new OverlayItem(
										p1,
										list_json.getJSONObject(i).getString(
												"name"), "");
								// Added in the same iteration as list.add, so the item index
								// equals the list position.
								mOverlay.addItem(item1);
							}
							// Attached once, after all items are added, then redrawn.
							mMapView.getOverlays().add(mOverlay);
							mMapView.refresh();
						} catch (Exception e) {
							AndroidUtil.Message(ModelThirteenMapActivity.this, "数据加载失败");
						}
					}
				});
	}

	/**
	 * The index-based onTap handles taps on a company marker, and the point-based overload handles
	 * taps elsewhere on the map.
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			num = index;
			button.setText(list.get(index).get("name"));
			// Coordinates come back from the strings stored in list, not from the overlay item.
			double lat = Double.parseDouble(list.get(index).get("lat"));
			double lng = Double.parseDouble(list.get(index).get("lng"));
			GeoPoint pt = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			pop.showPopup(button, pt, 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(button);
			}
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the manager; onPause and onResume follow the same
		// view-then-manager order.
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		super.onResume();
	}

	public void doImageView(View view) {
		Intent i = new Intent(ModelThirteenMapActivity.this, QueryActivtity.class);
		startActivity(i);
	}

	@Override
	public void doBack(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mapList:
			// Opens the list screen with a fixed typeId rather than the one this screen received,
			// keeping the same title.
			startActivity(new Intent(this, ModelThirteenActivity.class)
			.putExtra("typeId", "10384").putExtra("title", title));
			break;
		}
	}
}
