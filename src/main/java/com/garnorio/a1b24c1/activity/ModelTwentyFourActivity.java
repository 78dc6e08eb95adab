/*
 * Shows a paged, pull-to-refresh list of companies that can be filtered by a subtype chosen from a
 * drop-down. onCreate reads typeId, cityId and title from the intent, and initView wires up the
 * list and sends two requests. queryCompanyTypes fills typelist for the drop-down, starting with
 * an entry that has an empty id, and queryCompanyList loads page 1. Scrolling to the bottom
 * requests the next page while fewer than sum rows are loaded. A refresh or a new subtype clears
 * list, resets page to 1 and increments listVersion, so replies to older requests are dropped. The
 * load footer is removed after each reply and is re-added by the refresh and subtype paths.
 */
package com.garnorio.a1b24c1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.adapter.CompanyListAdapter;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelTwentyFourActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Rows of id, img, aboutWe and name strings shared with CompanyListAdapter, so every change
	 * must be followed by notifyDataSetChanged.
	 */
	private ArrayList<Map<String, Object>> list;
	private PullListView pullListView;
	private View footer;
	private CompanyListAdapter listAdapter;
	/**
	 * Total reported in the server's "amount" field; it stays 0 until the first reply, so the
	 * scroll listener requests no further page before then.
	 */
	private int sum;
	/**
	 * 1-based page number; it is incremented before a next-page request and decremented when that
	 * request fails.
	 */
	private int page = 1;
	private int pageSize = 10;
	private String search = "";
	private String typeId = "";
	private String cityId = "";
	boolean isLastRow = false;
	String title = "";
	boolean hasMeasured = false;
	/**
	 * List height captured on the first pre-draw and passed to MyPopupWindow; being static, it is
	 * shared by all instances of this activity.
	 */
	static int height;
	RelativeLayout yygh_ks;
	PopupWindow ksWindow;
	TextView text_ks;
	private List<Map<String, String>> typelist;
	/**
	 * Null until a subtype is picked, then that entry's id, which is empty for the first entry.
	 */
	String subTypeId;
	/**
	 * Position of the last chosen subtype, handed back to MyPopupWindow each time it is opened.
	 */
	int select_pos = 0;
	int listVersion;// 每次清空列表加一，清空前发出的请求结果不再加入
	boolean loading;// 一页加载完之前不再请求下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_twenty_four);
		initData();
		initView();
	}

	private void initView() {
		ImageView ivBack = (ImageView) findViewById(R.id.back_btn);
		ivBack.setVisibility(View.VISIBLE);
		ImageView iv = (ImageView) findViewById(R.id.image_button);
		iv.setVisibility(View.VISIBLE);
		TextView t = (TextView) findViewById(R.id.head_title);
		t.setText(title);
		yygh_ks = (RelativeLayout) findViewById(R.id.yygh_ks);
		yygh_ks.setOnClickListener(this);
		text_ks = (TextView) findViewById(R.id.text_ks);

		pullListView = (PullListView) findViewById(R.id.listview);
		listAdapter = new CompanyListAdapter(ModelTwentyFourActivity.this, list);
		pullListView.setAdapter(listAdapter);
		pullListView.setOnScrollListener(scrollListener);
		pullListView.setOnItemClickListener(listItemClickListener);

		footer = getLayoutInflater().inflate(R.layout.load, null);

		pullListView.addFooterView(footer);

		ViewTreeObserver vto = pullListView.getViewTreeObserver();
		// onPreDraw runs before every draw, and hasMeasured limits the capture to the first one;
		// returning true lets drawing go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {

					height = pullListView.getMeasuredHeight();
					hasMeasured = true;

				}
				return true;
			}
		});
		// The two requests run independently, so the type list may arrive after the first page.
		queryCompanyTypes();
		queryCompanyList();
	}

	private void initData() {
		list = new ArrayList<Map<String, Object>>();
		typelist = new ArrayList<Map<String, String>>();
		typeId = getIntent().getStringExtra("typeId");
		cityId = getIntent().getStringExtra("cityId");
		title = getIntent().getStringExtra("title");
	}

	/**
	 * 后台交互 加载列表数据
	 */
	private void queryCompanyList() {
		RequestParams params = new RequestParams();
		params.put("method", "queryCompanyList");
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("queryStr", search);
		params.put("typeId", typeId);
		params.put("cityId", cityId);
		params.put("subTypeId", subTypeId);
		// Captures the version at send time. For example, a request sent at version 2 and followed
		// by a refresh (version 3) returns early and leaves loading, list and footer to the newer
		// request.
		final int version = listVersion;
		loading = true;
		DataApplication.getApp().getDataFun(this, params,
				new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String data) {
						if (version != listVersion) {
							return;
						}
						loading = false;
						try {
							JSONObject jo = new JSONObject(data);
							// A missing or non-numeric "amount" throws before any row is added,
							// and the catch shows the exception message.
							sum = Integer.parseInt(jo.getString("amount"));
							// "data" is read as a string and parsed again as an array.
							JSONArray rootJson = new JSONArray(jo
									.optString("data"));
							for (int i = 0; i < rootJson.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", rootJson.optJSONObject(i)
										.optString("id"));
								map.put("img", rootJson.getJSONObject(i)
										.optString("img"));
								map.put("aboutWe", rootJson.getJSONObject(i)
										.optString("aboutWe"));
								map.put("name", rootJson.getJSONObject(i)
										.optString("name"));
								list.add(map);
							}
							// 加载完成之后刷新数据适配器
							listAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							AndroidUtil.Message(ModelTwentyFourActivity.this,
									e.getMessage());
						} finally {
							// Runs on success and failure alike; the footer only comes back
							// through refresh or a subtype change.
							pullListView.removeFooterView(footer);
						}
					}

					@Override
					public void onError(String data) {
						if (version != listVersion) {
							return;
						}
						loading = false;
						// The failed page is asked for again on the next scroll.
						page--;
						AndroidUtil.Message(ModelTwentyFourActivity.this,
								"数据加载失败");
						pullListView.removeFooterView(footer);
					}
				});
	}

	private void queryCompanyTypes() {
		RequestParams params = new RequestParams();
		params.put("method", "queryCompanyTypes");
		params.put("projectId", getStr(R.string.projec_id));
		// Fixed parent type whose children fill the drop-down.
		params.put("superTypeId", "10382");
		HttpUtil.get(getStr(R.string.data_server_url), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart(String url) {
						System.out.println("====" + url);
					}

					@Override
					public void onSuccess(JSONObject rootJson) {
						try {
							// If "data" is missing, this throws before the leading entry is added
							// and typelist stays empty.
							JSONArray list_json = rootJson
									.getJSONArray("data");
							// Leading entry with an empty id, so picking position 0 sends an empty
							// subTypeId.
							Map<String, String> map = new HashMap<String, String>();
							map.put("itemText", "不限");
							map.put("id", "");
							typelist.add(map);
							for (int i = 0; i < list_json.length(); i++) {
								Map<String, String> map1 = new HashMap<String, String>();
								map1.put("id",
										list_json.optJSONObject(i)
												.optString("id"));
								map1.put("itemText",
										list_json.getJSONObject(i).optString(
												"name"));
								typelist.add(map1);
							}

						} catch (Exception e) {
							AndroidUtil.Message(ModelTwentyFourActivity.this,
									"数据加载失败");
						}
					}
				});
	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				// 判断滚动到底部，且还有未加载的数据，且没有正在加载的页
				if (pullListView.getLastVisiblePosition() == (pullListView
						.getCount() - 1) && list.size() < sum && !loading) {
					page++;
					queryCompanyList();
				}
				// When every row is loaded the footer goes; with sum 0 and an empty list this also
				// holds.
				if (list.size() == sum) {
					pullListView.removeFooterView(footer);
				}
				break;
			}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Pull-to-refresh is enabled only while the first item is at the top; a new listener
			// object is passed on every scroll callback.
			if (firstVisibleItem == 0) {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),
						true);
			} else {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),
						false);
			}
		}
	};

	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, View view,
				final int position, long id) {
			try {
				// Adapter positions include header views, so their count is subtracted; a click on
				// the footer gives an index past the end of list, and the empty catch ignores it.
				int deviation = pullListView.getHeaderViewsCount();
				Intent in = new Intent(ModelTwentyFourActivity.this,
						ModelNineDetailActivity.class);
				in.putExtra("id",
						list.get(position - deviation).get("id").toString());
				in.putExtra("name", list.get(position - deviation).get("name").toString());
				startActivity(in);
			} catch (Exception e) {
			}
		}
	};

	private class TopOnRefreshListener implements PullListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						// Waits one second in the background; the reset then runs on the UI thread
						// in onPostExecute.
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					list.clear();
					listVersion++;
					page = 1;
					pullListView.removeFooterView(footer);
					// The footer comes back only if the last known total was above zero.
					if (sum > 0)
						pullListView.addFooterView(footer);
					queryCompanyList();
					listAdapter.notifyDataSetChanged();
					pullListView.onRefreshComplete();
				}
			}.execute();
		}
	}

	public void doImageView(View v) {
		Intent i = new Intent(ModelTwentyFourActivity.this,
				QueryActivtity.class).putExtra("typeId", typeId);
		startActivity(i);
	}

	private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position,
				long id) {
			select_pos = position;
			text_ks.setText("" + typelist.get(position).get("itemText"));
			subTypeId = typelist.get(position).get("id").toString();
			// The footer is re-added only when list holds at most one page, 10 rows or fewer with
			// the default pageSize.
			if (list.size() <= pageSize) {
				pullListView.addFooterView(footer);
			}
			list.clear();
			listVersion++;
			page = 1;
			queryCompanyList();
			ksWindow.dismiss();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yygh_ks:
			yygh_ks.setBackgroundResource(R.drawable.yygh_ks);
			// A new popup is built on each click from the current typelist, the measured height
			// and the last chosen position.
			ksWindow = new MyPopupWindow(getApplicationContext(), typelist,
					itemsOnClick, height, select_pos);
			ksWindow.showAsDropDown(yygh_ks);
			break;
		}
	}
}
