/*
 * Drives the company list and search screens against the stub server. It covers paging when
 * scrolled to the end, the department filter popup, pull-down refresh, opening a detail or the
 * search, and the failure toast for a refused type id. Small helpers unwrap the adapter past
 * header views and read each row's name from its map.
 */
package com.garnorio.a1b24c1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnorio.a1b24c1.R;

import java.util.Map;

import org.junit.Test;

public class CompanyListTest extends AppTestBase {

	/**
	 * Lists with header views wrap their adapter, so counts and items come from the wrapped one
	 * and exclude headers.
	 */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@SuppressWarnings("unchecked")
	static String name(ListView list, int i) {
		// Each row is a map, and its name entry is the text the asserts compare.
		return (String) ((Map<String, Object>) rows(list).getItem(i)).get("name");
	}

	static void scrollToEnd(AbsListView.OnScrollListener listener, ListView list) {
		// Selecting the last row and laying the list out brings the end into view. Reporting the
		// idle scroll state is what makes the screen's listener ask for the next page.
		list.setSelection(list.getCount() - 1);
		list.layout(0, 0, 480, 800);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static void pick(ModelTwentyFourActivity a, int type) {
		// Opens the department popup and taps row type: row 0 is 不限 and row 1 is 内科, as the
		// asserts in the first test show.
		a.findViewById(R.id.yygh_ks).performClick();
		((ListView) a.ksWindow.getContentView().findViewById(R.id.etlist)).performItemClick(null, type, type);
	}

	@Test
	public void companyListPagesFiltersRefreshesAndOpens() throws Exception {
		ModelTwentyFourActivity a = start(ModelTwentyFourActivity.class,
				new Intent().putExtra("typeId", "10382").putExtra("title", "预约挂号"));
		ListView list = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> rows(list).getCount() == 10);

		// scrolled to the end: the next page
		scrollToEnd(a.scrollListener, list);
		// The first page holds ten rows, and the second page adds three for 13.
		waitFor(() -> rows(list).getCount() == 13);

		// the department filter
		a.findViewById(R.id.yygh_ks).performClick();
		ListView popup = (ListView) a.ksWindow.getContentView().findViewById(R.id.etlist);
		assertEquals(3, popup.getCount());
		assertEquals("不限", ((Map<?, ?>) popup.getItemAtPosition(0)).get("itemText"));
		assertEquals("内科", ((Map<?, ?>) popup.getItemAtPosition(1)).get("itemText"));
		popup.performItemClick(null, 1, 1);
		// Picking 内科 reloads from the start with the seven matching rows only.
		waitFor(() -> rows(list).getCount() == 7);
		for (int i = 0; i < 7; i++) {
			assertTrue(name(list, i), name(list, i).endsWith("内科"));
		}

		// 内科 picked again while the 不限 list is still loading: only 内科 rows
		pick(a, 0);
		// The 不限 request is still in flight when 内科 is chosen. settle then checks that its late
		// answer neither replaced nor appended to the seven rows.
		pick(a, 1);
		waitFor(() -> rows(list).getCount() == 7);
		settle();
		assertEquals(7, rows(list).getCount());
		for (int i = 0; i < 7; i++) {
			assertTrue(name(list, i), name(list, i).endsWith("内科"));
		}

		// pulled down at the top: page 1 again
		pick(a, 0);
		waitFor(() -> rows(list).getCount() == 10);
		scrollToEnd(a.scrollListener, list);
		waitFor(() -> rows(list).getCount() == 13);
		// The pull-down gesture: the list is at the top and onScroll reports first visible row 0.
		// A touch goes down at y=10 and moves to y=200, a 190 pixel drag.
		long t = SystemClock.uptimeMillis();
		list.setSelection(0);
		list.layout(0, 0, 480, 800);
		a.scrollListener.onScroll(list, 0, 1, list.getCount());
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		// Refresh goes back to page 1, so 13 rows fall back to ten.
		waitFor(() -> rows(list).getCount() == 10);

		// The position counts header views, so this taps the third data row, whose id is 103.
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 2);
		assertEquals("103", follow(a, ModelNineDetailActivity.class).getIntent().getStringExtra("id"));

		a.findViewById(R.id.image_button).performClick();
		// The search button passes the list's typeId on to the search screen.
		assertEquals("10382", follow(a, QueryActivtity.class).getIntent().getStringExtra("typeId"));
	}

	@Test
	public void searchNarrowsCompaniesAndListsProducts() throws Exception {
		QueryActivtity q = start(QueryActivtity.class, new Intent().putExtra("typeId", "10382"));
		ListView list = (ListView) q.findViewById(R.id.plistview);
		waitFor(() -> rows(list).getCount() == 10);
		// stopped at the end twice before page 2 arrives: page 2 is asked for once, page 3 never
		scrollToEnd(q.scrollListener, list);
		scrollToEnd(q.scrollListener, list);
		waitFor(() -> rows(list).getCount() == 13);
		settle();
		// Two scrolls ended at the same place, yet page is 2 after settling.
		assertEquals(2, q.page);
		EditText box = (EditText) list.findViewById(R.id.search_et);
		// typed on before the first answer: only the last text's rows
		box.setText("医院");
		box.setText("仁和");
		waitFor(() -> rows(list).getCount() == 1);
		settle();
		assertEquals(1, rows(list).getCount());
		assertEquals("仁和医院内科", name(list, 0));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = follow(q, ModelNineDetailActivity.class).getIntent();
		assertEquals("101", detail.getStringExtra("id"));
		assertEquals("仁和医院内科", detail.getStringExtra("name"));

		// Clearing the text brings back the unfiltered ten rows. Pressing search with the empty
		// box then only shows a toast.
		box.setText("");
		waitFor(() -> rows(list).getCount() == 10);
		list.findViewById(R.id.search_iv).performClick();
		waitForToast("请输入查询内容");

		// With type false the same screen lists products instead of companies, four of them, and a
		// tap opens the product detail screen.
		QueryActivtity products = start(QueryActivtity.class, new Intent().putExtra("type", false));
		ListView plist = (ListView) products.findViewById(R.id.plistview);
		waitFor(() -> rows(plist).getCount() == 4);
		assertEquals("专家门诊挂号", name(plist, 0));
		plist.performItemClick(null, plist.getHeaderViewsCount(), 0);
		assertEquals("501", follow(products, ModelTenDetailActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void refusedListShowsLoadFailure() throws Exception {
		// The stub server does not serve type id 99999, so the list load fails with a toast.
		start(ModelTwentyFourActivity.class, new Intent().putExtra("typeId", "99999"));
		waitForToast("数据加载失败");
	}
}
