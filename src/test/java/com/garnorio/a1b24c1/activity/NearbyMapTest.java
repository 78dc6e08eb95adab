/*
 * Fakes a GPS fix and starts home so the app records it in DataApplication, then follows the
 * nearby tile to the map. It checks the map centres on the fix and shows four markers sorted
 * nearest first. It also checks that a marker's popup opens its detail and that the list and
 * search buttons work.
 */
package com.garnorio.a1b24c1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NearbyMapTest extends AppTestBase {

	@Test
	public void mapShowsNearbyCompaniesAndOpensThem() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(29.5566);
		here.setLongitude(106.5740);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The fix is set before home starts, and the next assert shows home stores its latitude as
		// text.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		HomeActivity home = start(HomeActivity.class, new Intent());
		assertEquals("29.5566", DataApplication.lat);
		home.findViewById(R.id.fjyy_layout).performClick();
		ModelThirteenMapActivity map = follow(home, ModelThirteenMapActivity.class);

		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// Map latitudes are in microdegrees: 29.5566 times one million is 29556600.
		assertEquals(29556600, view.getController().getCenter().getLatitudeE6());
		// Two overlays once the nearby answer arrives, with the company markers at index 1.
		waitFor(() -> view.getOverlays().size() == 2);
		ItemizedOverlay markers = (ItemizedOverlay) view.getOverlays().get(1);
		assertEquals(4, markers.size());
		assertEquals("渝中区人民医院", markers.getItem(0).getTitle()); // nearest first

		markers.onTap(1);
		// The marker popup is the newest child added to the map view.
		Button popup = (Button) view.getChildAt(view.getChildCount() - 1);
		assertEquals("江北社区医院", popup.getText().toString());
		popup.performClick();
		Intent detail = follow(map, ModelThirteenDetailActivity.class).getIntent();
		assertEquals("301", detail.getStringExtra("id"));
		assertEquals("江北社区医院", detail.getStringExtra("name"));

		map.findViewById(R.id.mapList).performClick();
		ModelThirteenActivity nearbyList = follow(map, ModelThirteenActivity.class);
		assertEquals("10384", nearbyList.getIntent().getStringExtra("typeId"));
		assertEquals("附近医院", ((android.widget.TextView) nearbyList.findViewById(R.id.head_title)).getText().toString());
		map.findViewById(R.id.map_search).performClick();
		follow(map, QueryActivtity.class);

		// With no stored position the map screen is started again to check that it still starts.
		DataApplication.lat = DataApplication.lng = null;
		start(ModelThirteenMapActivity.class, new Intent().putExtra("typeId", "10384"));
	}
}
