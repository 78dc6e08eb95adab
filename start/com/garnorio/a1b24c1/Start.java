/*
 * Runs the app once under Robolectric. It resolves the launcher through a MAIN/LAUNCHER query
 * limited to the app's own package and loads that class by name. It then sets the activity up like
 * a test would and walks the window's view tree depth first, printing visible text.
 */
package com.garnorio.a1b24c1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.DataServer;

/**
 * Starts the app in its host here, Robolectric: the stub data server, then the launcher activity
 * that the manifest names, under the manifest's application; prints what the screen shows.
 * Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		DataServer.start(app.getString(R.string.data_server_url));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first match is used; if the query finds none, get(0) throws and the run fails.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		System.out.println("application: " + app.getClass().getName());
		System.out.println("launcher:    " + info.activityInfo.name);
		System.out.println("data server: " + app.getString(R.string.data_server_url));
		// asSubclass fails at once if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Returning here skips the whole subtree of a view that is not visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextViews print their text and other views their content description. Null or empty text
		// prints nothing, but children are still visited.
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
		if (text != null && text.length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level down adds two spaces of indent.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
