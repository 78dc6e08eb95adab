/*
 * Covers the detail web page, favourites and sharing. Each test reaches a detail screen as a user
 * would, by loading the company list and tapping a row. Collecting flips the star image, and the
 * favourites screen, grouped by type, reflects each add and remove. Favourites persist across
 * screens, so later screens for the same id start in the collected state.
 */
package com.garnorio.a1b24c1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnorio.a1b24c1.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DetailCollectShareTest extends AppTestBase {

	static int shownRes(ImageView image) {
		// Reports which drawable resource the image was created from; this tells the collected and
		// uncollected icons apart.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Opens the detail of the company list's row, as a tap on it does. */
	static ModelNineDetailActivity detailFromList(int row) throws Exception {
		ModelTwentyFourActivity list = start(ModelTwentyFourActivity.class, new Intent().putExtra("typeId", "10382"));
		android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.listview);
		waitFor(() -> CompanyListTest.rows(rows).getCount() == 10);
		// Adding the header count turns a data row index into a list position.
		rows.performItemClick(null, rows.getHeaderViewsCount() + row, row);
		return follow(list, ModelNineDetailActivity.class);
	}

	@Test
	public void detailPageLoadsTheServersPage() throws Exception {
		ModelNineDetailActivity detail = detailFromList(2);
		String url = shadowOf((WebView) detail.findViewById(R.id.a_content)).getLastLoadedUrl();
		// The web view must ask for the product detail of row 2, id 103. Fetching that address
		// directly checks that the stub server serves that company's page.
		assertTrue(url, url.contains("method=queryProductDetail") && url.endsWith("&objectId=103"));
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("同济医院内科"));
		}
	}

	@Test
	public void collectTogglesFavouritesListedInPersonalCentre() throws Exception {
		ModelWebViewActivity first = detailFromList(0);
		ImageView collect = (ImageView) first.findViewById(R.id.collect);
		collect.performClick();
		waitForToast("收藏成功!");
		// xx_ysc is the icon shown once collected; xx_sc, checked further down, is the one shown
		// when not collected.
		assertEquals(R.drawable.xx_ysc, shownRes(collect));

		PersonalCenterActivity personal = start(PersonalCenterActivity.class, new Intent());
		((LinearLayout) personal.findViewById(R.id.list_id)).getChildAt(0).performClick();
		// The first row of the personal centre opens the favourites screen.
		CollectActivity favourites = follow(personal, CollectActivity.class);
		ExpandableListView groups = (ExpandableListView) favourites.findViewById(R.id.expandablelist);
		assertEquals("详情", ((com.garnorio.business.CollectModel) groups.getItemAtPosition(0)).getTypeName());
		// Two flattened rows: the type group at 0 and its one collected child at 1, so the group
		// is shown expanded.
		assertEquals(2, groups.getCount());
		assertEquals("仁和医院内科", ((com.garnorio.business.CollectModel) groups.getItemAtPosition(1)).getObjectName());
		// Tapping flattened position 1, the child, opens its detail with the stored id and name.
		groups.performItemClick(null, 1, 0);
		Intent opened = follow(favourites, ModelWebViewActivity.class).getIntent();
		assertEquals("101", opened.getStringExtra("id"));
		assertEquals("仁和医院内科", opened.getStringExtra("name"));

		start(ModelWebViewActivity.class, new Intent().putExtra("id", "102")).findViewById(R.id.collect).performClick();
		favourites = start(CollectActivity.class, new Intent());
		// Collecting id 102 adds a second child under the same group, three rows in all.
		assertEquals(3, ((ExpandableListView) favourites.findViewById(R.id.expandablelist)).getCount());

		ModelWebViewActivity again = start(ModelWebViewActivity.class, new Intent().putExtra("id", "101"));
		ImageView collected = (ImageView) again.findViewById(R.id.collect);
		// A fresh screen for 101 already shows the collected icon, so the state comes from storage
		// rather than the earlier screen.
		assertEquals(R.drawable.xx_ysc, shownRes(collected));
		collected.performClick();
		waitForToast("取消收藏成功!");
		assertEquals(R.drawable.xx_sc, shownRes(collected));
		favourites = start(CollectActivity.class, new Intent());
		assertEquals(2, ((ExpandableListView) favourites.findViewById(R.id.expandablelist)).getCount());

		start(ModelWebViewActivity.class, new Intent().putExtra("id", "102")).findViewById(R.id.collect).performClick();
		favourites = start(CollectActivity.class, new Intent());
		// With both children removed, the group row goes too, leaving zero rows.
		assertEquals(0, ((ExpandableListView) favourites.findViewById(R.id.expandablelist)).getCount());
	}

	@Test
	public void shareSendsTheEditedText() throws Exception {
		ModelWebViewActivity detail = detailFromList(0);
		detail.findViewById(R.id.share).performClick();
		ShareByAssignPlatFormActivity share = follow(detail, ShareByAssignPlatFormActivity.class);
		EditText content = (EditText) share.findViewById(R.id.content);
		// The share text starts prefilled with the company name followed by a fixed phrase.
		assertTrue(content.getText().toString().startsWith("仁和医院内科, 详情见挂号助手客户端："));

		// Text of only spaces counts as empty and is refused with a toast.
		content.setText("  ");
		share.findViewById(R.id.head_updata).performClick();
		waitForToast("分享的内容不能为空!");

		content.setText("推荐仁和医院内科");
		share.findViewById(R.id.head_updata).performClick();
		assertEquals("分享成功!", latestDialog());
		confirmLatestDialog();
		// Confirming the success dialog is followed by the share screen finishing.
		waitFor(share::isFinishing);
	}
}
