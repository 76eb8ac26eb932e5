/*
 * Base for Robolectric tests that run the app against a local SupportServer, started before each
 * test and stopped after it. Tests open screens through openCategory, which builds MainActivity at
 * a category index, then use waitFor to pump the main looper until asynchronous replies have
 * landed. logIn writes the preferences a real login leaves behind. serverDown sends later requests
 * to a port with no listener, and nextStarted reports which activity an action launched.
 */
package com.eltalia.csa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.eltalia.csa.server.SupportServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test gets a freshly seeded support server that the app's requests go to. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected SupportServer server;
	protected CCApplication app;

	@Before
	public void startServer() throws Exception {
		server = SupportServer.start();
		app = (CCApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, where AsyncTask replies land, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// The condition is checked first, so one that already holds returns without idling.
		// Otherwise each pass sleeps 10 ms to let background threads progress, then runs the
		// queued main-thread work.
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Idling delivers the callbacks that background threads have posted, such as
			// onPostExecute.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Points requests built from now on at a closed local port; returns the live address. */
	protected static String serverDown() throws IOException {
		// The current address is read before the change so the caller can restore it. It is null
		// if csa.server was never set.
		String live = System.getProperty("csa.server");
		// Binding port 0 picks a free port. Closing the socket at the end of the try leaves that
		// port with no listener, so connections to it fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("csa.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		return live;
	}

	protected static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A stored session, as a past login of seeded user 101 leaves it. */
	protected void logIn() {
		// Mode 0 is MODE_PRIVATE, so this writes the same userprofiledata file that the request
		// classes read USERID from.
		app.getSharedPreferences("userprofiledata", 0).edit().putString("USERID", "101")
				.putString("USERNAME", "asha@example.com").putBoolean("IS_LOGGEDIN", true).commit();
	}

	protected static MainActivity openCategory(int category) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra(MainActivity.categoryKey, category);
		// setup runs the activity through create, start and resume, so the category fragment is in
		// content_frame on return.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	protected static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// This consumes the next started intent, and returns null when nothing was started.
		return next == null ? null : next.getComponent().getClassName();
	}
}
