/*
 * Prints the name of each screen it reaches and asserts nothing. It fails only if the splash
 * starts no activity or the started screen cannot be built.
 */
package com.eltalia.csa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app the way its host would: the support-server replacement runs, the launcher screen
 * opens, the 3 s splash passes and the screen it asks for opens. Run with
 * mvn test -Dtest=StartExample
 */
public class StartExample extends AppTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		System.out.println("Showing: " + flash.getClass().getSimpleName() + " (splash)");
		// The main looper is paused under Robolectric; idleFor runs everything posted to it that
		// falls due within the 3 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(flash).getNextStartedActivity();
		// Whether the next screen is login or menu depends on the stored profile, so the class is
		// loaded by name. That unchecked cast is the reason for the suppressed warning.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(screen, next).setup().get();
		System.out.println("Showing: " + shown.getClass().getSimpleName());
	}
}
