/*
 * Checks the home screen. The banner image and each tile start the expected screen with the
 * expected typeId and title. The pull-to-refresh header stays open about two seconds after a drag.
 */
package com.garnorio.a1b24c1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.a1b24c1.R;
import com.garnorio.view.NLPullRefreshView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class HomeActivityTest extends AppTestBase {

	@Test
	public void homeTilesOpenTheirScreens() throws Exception {
		HomeActivity home = start(HomeActivity.class, new Intent());
		// The banner already has a drawable once setup has run.
		assertNotNull(((ImageView) home.findViewById(R.id.home_image_gallery)).getDrawable());

		home.findViewById(R.id.home_image_gallery).performClick();
		follow(home, QueryActivtity.class);

		home.findViewById(R.id.gh_layout).performClick();
		// peek leaves the intent queued, so follow can still take it after the extras are checked.
		Intent intent = shadowOf(home).peekNextStartedActivity();
		assertEquals("10382", intent.getStringExtra("typeId"));
		assertEquals("预约挂号", intent.getStringExtra("title"));
		follow(home, ModelTwentyFourActivity.class);

		home.findViewById(R.id.tjyy_layout).performClick();
		intent = shadowOf(home).peekNextStartedActivity();
		assertEquals("10383", intent.getStringExtra("typeId"));
		assertEquals("推荐医院", intent.getStringExtra("title"));
		follow(home, ModelTwentyFourActivity.class);

		home.findViewById(R.id.fjyy_layout).performClick();
		// The nearby tile uses type 10384 and opens the map rather than a list.
		assertEquals("10384", shadowOf(home).peekNextStartedActivity().getStringExtra("typeId"));
		follow(home, ModelThirteenMapActivity.class);

		home.findViewById(R.id.image_grzx).performClick();
		follow(home, PersonalCenterActivity.class);
		home.findViewById(R.id.image_gd).performClick();
		follow(home, MoreActivity.class);
	}

	@Test
	public void pullToRefreshClosesAfterTwoSeconds() {
		HomeActivity home = start(HomeActivity.class, new Intent());
		NLPullRefreshView refresh = (NLPullRefreshView) home.findViewById(R.id.refresh_root);
		long t = SystemClock.uptimeMillis();
		// A down at y=10 and a move to y=200 make a 190 pixel downward drag, which opens the
		// header.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		View header = refresh.getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());
		// Idling 1900 ms and then 200 ms more brackets the close: the header is still visible
		// before two seconds and gone by 2100 ms.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, header.getVisibility());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, header.getVisibility());
	}
}
