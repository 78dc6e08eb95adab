/*
 * Shows a paged, searchable list of companies or products from the server, with a search box as
 * the list header and a loading footer below the rows. initData reads the mode and type from the
 * intent, and initView wires the list and asks for page 1. Every fetch goes through
 * getProductList, whose callback appends parsed rows to the shared list. Typing, the search button
 * and pull-to-refresh each clear the list, bump listVersion and restart at page 1, while scrolling
 * to the bottom when idle asks for the next page.
 */
package com.garnorio.a1b24c1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.adapter.CompanyListAdapter;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryActivtity extends BaseActivity {
	PullListView pullListView;
	ArrayList<Map<String, Object>> list;
	CompanyListAdapter listAdapter;
	int page = 1;
	int pageSize = 10;
	String search = "";
	String typeId = "";
	String cityId = "";
	boolean isLastRow = false;// 是否是最后一行
	boolean typeIsCompany = true;// true：公司;false：产品
	/**
	 * JSON keys read from each server row in product mode; their positions match companyArray, and
	 * both are stored under the company keys id, img, aboutWe and name, so one adapter serves both
	 * modes.
	 */
	String[] productArray = { "productId", "logoimg", "introduction",
			"productname" };
	String[] companyArray = { "id", "img", "aboutWe", "name" };
	String[] funArray = null;
	View footer;
	View search_layout;
	/**
	 * Total row count from the server's amount field in the last accepted reply; the scroll
	 * listener stops paging once list.size() reaches it.
	 */
	int sum;
	int listVersion;// 每次清空列表加一，清空前发出的请求结果不再加入
	boolean loading;// 一页加载完之前不再请求下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query);
		initData();
		initView();
	}

	private void initView() {
		TextView tvTitle = (TextView) this.findViewById(R.id.head_title);
		tvTitle.setText(getStr(R.string.h_search_home));
		ImageView back = (ImageView) this.findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		pullListView = (PullListView) findViewById(R.id.plistview);
		listAdapter = new CompanyListAdapter(QueryActivtity.this, list);
		pullListView.setOnScrollListener(scrollListener);
		pullListView.setOnItemClickListener(listItemClickListener);
		search_layout = getLayoutInflater().inflate(R.layout.search_edit, null);
		pullListView.addHeaderView(search_layout);
		searchInfo = (EditText) search_layout.findViewById(R.id.search_et);
		// Every edit, including clearing the box, restarts the search from page 1 with the new
		// text.
		searchInfo.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				search = searchInfo.getText().toString();
				searchlist();
			}
		});
		searchGo = (ImageView) search_layout.findViewById(R.id.search_iv);
		searchGo.setOnClickListener(onClickListener);
		footer = getLayoutInflater().inflate(R.layout.load, null);
		pullListView.addFooterView(footer);
		pullListView.setAdapter(listAdapter);
		getProductList();
	}

	private void initData() {
		typeIsCompany = getIntent().getBooleanExtra("type", true);
		typeId = getIntent().getStringExtra("typeId");
		list = new ArrayList<Map<String, Object>>();
	}

	/**
	 * Drops the shown rows, makes replies still in flight stale by bumping listVersion, and asks
	 * for page 1 again. The footer is put back only when the previous sum is at most pageSize: sum
	 * 8 with pageSize 10 re-adds it, sum 23 does not.
	 */
	private void searchlist() {
		pullListView.removeFooterView(footer);
		list.clear();
		listVersion++;
		page = 1;
		if (sum <= pageSize) {
			pullListView.addFooterView(footer);
		}
		getProductList();
	}

	private void getProductList() {
		RequestParams params = new RequestParams();
		if (typeIsCompany) {
			params.put("method", "queryCompanyList");
			funArray = companyArray;
		} else {
			params.put("method", "queryProductList");
			funArray = productArray;
		}
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		params.put("queryStr", search);
		params.put("typeId", typeId);
		params.put("cityId", cityId);
		// Captured so the callback can tell whether the list was cleared after this request was
		// sent.
		final int version = listVersion;
		loading = true;
		DataApplication.getApp().getDataFun(this, params,
				new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String json) {
						if (version != listVersion) {
							return;
						}
						loading = false;
						try {
							JSONObject object = new JSONObject(json);
							// A missing or non-numeric amount throws here, so no rows are added
							// and the error text is shown; the finally block still removes the
							// footer.
							sum = Integer
									.parseInt(object.getString("amount"));

							JSONArray rootJson = new JSONArray(object
									.optString("data"));
							// Each server object becomes a map under fixed keys, with funArray
							// naming the server key that feeds each one.
							for (int i = 0; i < rootJson.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", rootJson.optJSONObject(i)
										.optString(funArray[0]));
								map.put("img", rootJson.getJSONObject(i)
										.optString(funArray[1]));
								map.put("aboutWe", rootJson.getJSONObject(i)
										.optString(funArray[2]));
								map.put("name", rootJson.getJSONObject(i)
										.optString(funArray[3]));
								list.add(map);
							}
							listAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							AndroidUtil.Message(QueryActivtity.this,
									e.getMessage());
						} finally {
							pullListView.removeFooterView(footer);
						}
					}

					@Override
					public void onError(String msg) {
						if (version != listVersion) {
							return;
						}
						loading = false;
						// The failed page is asked for again on the next scroll.
						page--;
						AndroidUtil.Message(QueryActivtity.this, "数据加载失败");
						pullListView.removeFooterView(footer);
					}
				});
	}

	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			try {
				// position counts the search header, so with one header position 1 is list index
				// 0; a click on the header or footer gives an index outside the list, and the
				// exception is caught with no action.
				int size = pullListView.getHeaderViewsCount();
				Intent intent;
				if (typeIsCompany) {
					intent = new Intent(QueryActivtity.this,
							ModelNineDetailActivity.class);
				} else {
					intent = new Intent(QueryActivtity.this,
							ModelTenDetailActivity.class);
				}
				intent.putExtra("id", list.get(position - size).get("id")
						.toString());
				intent.putExtra("name", list.get(position - size).get("name").toString());
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Waits one second on a background thread, then on the main thread does the same reset as
	 * searchlist and tells the list the refresh is done. The footer is re-added whenever sum is
	 * above zero.
	 */
	private class TopOnRefreshListener implements PullListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... params) {
					try {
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
					if (sum > 0) {

						pullListView.addFooterView(footer);
					}
					getProductList();
					listAdapter.notifyDataSetChanged();
					pullListView.onRefreshComplete();
				}
			}.execute();
		}
	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// getCount includes the header and footer, so this fires when the last row, the
				// footer when present, is visible, and requests the next page while rows remain
				// and no page is loading.
				if (pullListView.getLastVisiblePosition() == (pullListView
						.getCount() - 1) && list.size() < sum && !loading) {
					page++;
					getProductList();
				}
				// Once every row the server reported is shown, the footer comes off; with sum 23
				// and pageSize 10 this happens after page 3.
				if (list.size() == sum) {
					pullListView.removeFooterView(footer);
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Pull-to-refresh is switched on only while position 0, the top of the list, is the
			// first visible item; a new listener is set on every scroll callback.
			if (firstVisibleItem == 0) {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),
						true);
			} else {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),
						false);
			}
		}
	};
	EditText searchInfo;
	static final String typeValue = "1";
	private ImageView searchGo;
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.search_iv) {
				search = searchInfo.getText().toString();
				// Unlike the text watcher, the button refuses an empty query and moves focus to
				// the box instead.
				if (search == null || "".equals(search)) {
					searchInfo.requestFocus();
					toast("请输入查询内容");
				} else {
					searchlist();
				}
			}
		}
	};
}
