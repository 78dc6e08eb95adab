/*
 * Walks the eight rows of the More screen. Row 0 clears the image cache, row 1 is the notice
 * switch, row 2 the version check, row 3 feedback, row 4 rating, and rows 6 and 7 web pages. The
 * push message screen is checked too. Rows are found by index inside more_id, so these tests pin
 * down the row order.
 */
package com.garnorio.a1b24c1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garnorio.a1b24c1.R;
import com.garnorio.util.UserSharedPreferences;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreTest extends AppTestBase {

	static View row(MoreActivity more, int i) {
		return ((LinearLayout) more.findViewById(R.id.more_id)).getChildAt(i);
	}

	@Test
	public void moreRowsCacheNoticesAndUpdates() throws Exception {
		MoreActivity more = start(MoreActivity.class, new Intent());
		assertEquals(8, ((LinearLayout) more.findViewById(R.id.more_id)).getChildCount());
		// Row 1 sits directly under row 0, while rows 2 and 4 each start a new block with a top
		// margin.
		assertEquals(0, ((ViewGroup.MarginLayoutParams) row(more, 1).getLayoutParams()).topMargin);
		assertTrue(((ViewGroup.MarginLayoutParams) row(more, 2).getLayoutParams()).topMargin > 0);
		assertTrue(((ViewGroup.MarginLayoutParams) row(more, 4).getLayoutParams()).topMargin > 0);

		File cached = new File(more.getCacheDir(), "img.png");
		// A file placed in the cache dir must already be deleted when the click returns, before
		// the toast is awaited.
		assertTrue(cached.createNewFile());
		row(more, 0).performClick();
		assertFalse(cached.exists());
		waitForToast("清除图片缓存完成！");

		CheckBox notice = (CheckBox) row(more, 1).findViewById(R.id.more_item_cb);
		// Notices start on. Unchecking stops push and stores "false" under notice, and a new More
		// screen reads that back as unchecked.
		assertTrue(notice.isChecked());
		notice.performClick();
		assertTrue(JPushInterface.isPushStopped(more));
		assertEquals("false", UserSharedPreferences.initDataConfig(more).getString("notice", null));
		notice = (CheckBox) row(start(MoreActivity.class, new Intent()), 1).findViewById(R.id.more_item_cb);
		assertFalse(notice.isChecked());
		notice.performClick();
		// Checking the box again resumes push.
		assertFalse(JPushInterface.isPushStopped(more));

		row(more, 2).performClick();
		assertEquals("当前已是最新版本!", latestDialog());
		// Forgets the first dialog so latestDialog waits for the second check's dialog.
		ShadowAlertDialog.reset();
		// Setting the installed version code to 0 makes the server's version count as newer, so
		// the download offer appears.
		shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 0;
		row(more, 2).performClick();
		assertEquals("发现新版本1.0,是否下载?", latestDialog());
		confirmLatestDialog();
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// Confirming the offer opens the download address as a VIEW intent.
		assertTrue(download.getDataString().endsWith("/download/app.apk"));

		row(more, 6).performClick();
		WebPageActivity about = follow(more, WebPageActivity.class);
		assertEquals("关于我们", about.<TextView>findViewById(R.id.head_title).getText().toString());
		// Rows 6 and 7 open the same web page screen with a different title and server method.
		assertTrue(shadowOf(about.<WebView>findViewById(R.id.content)).getLastLoadedUrl().contains("method=aboutWe"));
		row(more, 7).performClick();
		WebPageActivity service = follow(more, WebPageActivity.class);
		assertEquals("客户服务", service.<TextView>findViewById(R.id.head_title).getText().toString());
		assertTrue(shadowOf(service.<WebView>findViewById(R.id.content)).getLastLoadedUrl().contains("method=customerCenter"));
	}

	@Test
	public void feedbackIsSent() throws Exception {
		MoreActivity more = start(MoreActivity.class, new Intent());
		row(more, 3).performClick();
		FeedBackActivity feedback = follow(more, FeedBackActivity.class);
		feedback.findViewById(R.id.fb_btn).performClick();
		// Submitting with no content only shows a toast; with content and a phone the send
		// succeeds and a dialog says so.
		waitForToast("请输入反馈内容!");
		feedback.<TextView>findViewById(R.id.fb_content).setText("预约很方便");
		feedback.<TextView>findViewById(R.id.fb_phone).setText("13800000000");
		feedback.findViewById(R.id.fb_btn).performClick();
		assertEquals("提交成功,感谢您的反馈!", latestDialog());
	}

	@Test
	public void ratingLoadsTheServersAddress() throws Exception {
		MoreActivity more = start(MoreActivity.class, new Intent());
		row(more, 4).performClick();
		GiveMarkActivity mark = follow(more, GiveMarkActivity.class);
		WebView page = mark.findViewById(R.id.a_content);
		// The rating address arrives asynchronously, so the test waits for a load before checking
		// it.
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/service?method=scorePage"));
	}

	@Test
	public void pushMessageShowsTitleAndContent() {
		NotificationActivity n = start(NotificationActivity.class,
				new Intent().putExtra(NotificationActivity.TITLE, "停诊通知").putExtra(NotificationActivity.CONTENT, "<p>周五停诊</p>"));
		assertEquals("停诊通知", n.<TextView>findViewById(R.id.head_title).getText().toString());
		// The content string is loaded into the web view as data, unchanged.
		assertEquals("<p>周五停诊</p>", shadowOf(n.<WebView>findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
	}
}
