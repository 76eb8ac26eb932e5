/*
 * Exercises the call-back screen against the test server with a logged-in user. Placing a call
 * must switch the button to Hang Up and lock the number field. Status polling must be scheduled
 * with a delay, and hanging up must restore the idle state, as must a call the server ends by
 * itself. It also covers local refusal of a short number and the server refusing a second call
 * while another is up.
 */
package com.eltalia.csa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CallTest extends AppTestBase {

	@Before
	public void loggedIn() {
		logIn();
	}

	/**
	 * Category 0 places the call screen in content_frame.
	 */
	private static CallActivity callScreen() {
		MainActivity main = openCategory(0);
		return (CallActivity) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static void placeCall(CallActivity screen, String number) {
		screen.numberEdit.setText(number);
		screen.callButton.performClick();
	}

	private static String buttonText(CallActivity screen) {
		return screen.callButton.getText().toString();
	}

	@Test
	public void callIsPlacedPolledAndHungUp() {
		CallActivity screen = callScreen();
		assertEquals("Call Me", buttonText(screen));
		placeCall(screen, "9876543210");
		// The label changes only after the background request's reply reaches the main thread.
		waitFor(() -> buttonText(screen).equals("Hang Up"));
		assertEquals("Calling", screen.statusText.getText().toString());
		assertFalse(screen.numberEdit.isEnabled());

		// The first status poll comes 5 s after the call is placed; Dialing asks for another.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> screen.handler.hasMessages(screen.MSG_POLL_STATUS));
		assertEquals("Hang Up", buttonText(screen));

		screen.callButton.performClick();
		waitFor(() -> buttonText(screen).equals("Call Me"));
		assertTrue(screen.numberEdit.isEnabled());
		// Hanging up must also cancel the next poll, not just relabel the button.
		assertFalse(screen.handler.hasMessages(screen.MSG_POLL_STATUS));
	}

	@Test
	public void callEndsOnItsOwnAfterRingingAndUp() {
		CallActivity screen = callScreen();
		placeCall(screen, "9876543210");
		waitFor(() -> buttonText(screen).equals("Hang Up"));
		// Each pass advances the clock one second so the delayed polls run, and waitFor's time
		// limit bounds the loop.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return buttonText(screen).equals("Call Me");
		});
		// The idle state also clears the status text.
		assertEquals("", screen.statusText.getText().toString());
	}

	@Test
	public void shortNumberIsRefused() {
		CallActivity screen = callScreen();
		// The number has nine digits. The toast is checked without waitFor, so the refusal comes
		// straight from the click.
		placeCall(screen, "987654321");
		assertEquals("Enter Valid Number", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.callButton.isClickable());
	}

	@Test
	public void busyLineIsReported() {
		CallActivity first = callScreen();
		placeCall(first, "9876543210");
		waitFor(() -> buttonText(first).equals("Hang Up"));
		// A second screen is built while the first call is still up, so the server sees two calls
		// at once.
		CallActivity second = callScreen();
		placeCall(second, "9123456780");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("All customer care lines are busy. Please try again later.", ShadowToast.getTextOfLatestToast());
		// The refused screen stays idle, ready for another attempt.
		assertTrue(second.callButton.isClickable());
	}
}
