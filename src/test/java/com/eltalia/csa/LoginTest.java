/*
 * Checks the login screen. A correct email and password finish the screen, open the menu and save
 * the profile, and the remember-me box refills the fields next time. A refused password keeps the
 * screen open with the server's message. A malformed email or short password is stopped before any
 * login task exists. Opening the screen registers for push messages through GCMRegistrar.
 * loginWith fills both fields, ticks remember-me and presses the button, and leaves the waiting to
 * the caller.
 */
package com.eltalia.csa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends AppTestBase {

	private LoginActivity loginWith(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editText1)).setText(email);
		((EditText) login.findViewById(R.id.editText2)).setText(password);
		((CheckBox) login.findViewById(R.id.login_chkRemeberme)).setChecked(true);
		login.findViewById(R.id.btnlogin).performClick();
		return login;
	}

	@Test
	public void goodLoginStoresSessionOpensMenuAndIsRemembered() {
		LoginActivity login = loginWith("asha@example.com", "asha1234");
		// The login call runs in the background, so the test waits for the screen to finish before
		// checking what it started.
		waitFor(login::isFinishing);
		assertEquals(MenuActivity.class.getName(), nextStarted(login));
		// The profile is kept in the "userprofiledata" preferences, and 101 is the user id the
		// server returns for this account.
		SharedPreferences prefs = app.getSharedPreferences("userprofiledata", 0);
		assertEquals("101", prefs.getString("USERID", ""));
		assertEquals("asha@example.com", prefs.getString("USERNAME", ""));
		assertTrue(prefs.getBoolean("IS_LOGGEDIN", false));

		// Clearing only the logged-in flag and opening a new login screen shows that remember-me
		// refilled both fields from the saved values.
		prefs.edit().putBoolean("IS_LOGGEDIN", false).commit();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("asha@example.com", ((EditText) again.findViewById(R.id.editText1)).getText().toString());
		assertEquals("asha1234", ((EditText) again.findViewById(R.id.editText2)).getText().toString());
	}

	@Test
	public void refusedPasswordShowsServerMessage() {
		LoginActivity login = loginWith("asha@example.com", "wrong-pass");
		waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(app.getSharedPreferences("userprofiledata", 0).getBoolean("IS_LOGGEDIN", false));
	}

	@Test
	public void badEmailOrShortPasswordSendsNothing() {
		LoginActivity login = loginWith("asha.example.com", "asha1234");
		// The email check comes first. Once the email is valid, a 3-character password is refused
		// as well.
		assertEquals("Email is invaild", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.editText1)).setText("asha@example.com");
		((EditText) login.findViewById(R.id.editText2)).setText("abc");
		login.findViewById(R.id.btnlogin).performClick();
		assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
		// loginTask staying null shows that neither attempt reached the server.
		assertEquals(null, login.loginTask);
	}

	@Test
	public void loginScreenRegistersForPushMessages() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The registration service start is only recorded, so the service is built from the
		// recorded intent and run by hand.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());

		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, registration).create()
				.startCommand(0, 1).get();
		// IntentService handles intents on its own worker looper, read here by reflection from
		// mServiceLooper. Idling that looper runs onHandleIntent.
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		String regId = GCMRegistrar.getRegistrationId(login);
		// This is the id GCMRegistrar.register put in the intent, stored by GCMBaseIntentService
		// before onRegistered ran.
		assertTrue(regId.startsWith("stub-"));
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.eltalia.fc.app.DISPLAY_MESSAGE", broadcast.getAction());
		assertEquals("Device registered: " + regId, broadcast.getStringExtra("message"));

		// A second login screen, opened after registration, starts no further registration
		// service.
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(null, shadowOf(app).getNextStartedService());
	}
}
