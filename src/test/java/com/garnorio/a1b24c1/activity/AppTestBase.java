/*
 * Base for the Robolectric activity tests. Before every test it starts the stub data server at the
 * app's configured address. Its static helpers start activities and follow the intents they fire.
 * They also poll the main looper for answers that the server's replies post from another thread.
 * waitFor is the primitive the others build on, and settle checks that late answers do not change
 * a result already seen.
 */
package com.garnorio.a1b24c1.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.garnorio.a1b24c1.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.DataServer;

/** Starts the stub data server; waits for answers that arrive on the main thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startServer() throws Exception {
		DataServer.start(RuntimeEnvironment.getApplication().getString(R.string.data_server_url));
	}

	/** Runs the main looper until the condition holds (answers come from another thread). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 500 times with 20 ms sleeps, so a condition gets about ten seconds before
		// the final assert fails with "timed out".
		for (int i = 0; i < 500; i++) {
			// Idling first runs whatever background work has posted to the main thread, which is
			// where answers land.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Lets answers still on their way arrive, after the awaited one has. */
	static void settle() throws InterruptedException {
		// A fixed pause rather than a condition: pending work gets 300 ms to post its result,
		// which the idle then delivers.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The message of the newest dialog, once one shows. */
	static String latestDialog() throws InterruptedException {
		// Progress dialogs are skipped so that a loading spinner is not taken for the awaited
		// message dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses 确定 on the newest dialog. */
	static void confirmLatestDialog() throws InterruptedException {
		latestDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Forgetting this dialog makes the next latestDialog wait for a new one instead of
		// returning this one again.
		ShadowAlertDialog.reset();
		ShadowLooper.idleMainLooper();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs the activity through create, start and resume, so its views exist and accept
		// clicks.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that this one started last, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// followed once; the assert also checks its target class.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + next, next != null && next.getComponent().getClassName().equals(type.getName()));
		return start(type, next);
	}
}
