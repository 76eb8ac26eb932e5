/*
 * Checks the splash screen's delay and its choice of next screen. At 2.9 s nothing has started; by
 * 3 s the login screen has started and the splash is finishing. With a logged-in profile, the menu
 * starts instead.
 */
package com.eltalia.csa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void splashOpensLoginAfterThreeSeconds() {
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		// Advancing the paused main looper in two steps pins the delay between 2.9 and 3 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(nextStarted(flash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(LoginActivity.class.getName(), nextStarted(flash));
		assertTrue(flash.isFinishing());
	}

	@Test
	public void splashOpensMenuForLoggedInProfile() {
		logIn();
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MenuActivity.class.getName(), nextStarted(flash));
	}
}
