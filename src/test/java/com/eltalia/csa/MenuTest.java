/*
 * Checks the main menu. It covers the badge of new comments and how opening the issue summary
 * clears it, sending a stored push registration id to the server exactly once, and how a pushed
 * message is broadcast and shown as a notification that opens the menu. The push test runs
 * GCMIntentService directly on its worker looper with the intent the push service would deliver.
 */
package com.eltalia.csa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gcm.GCMBaseIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MenuTest extends AppTestBase {

	@Test
	public void badgeShowsNewCommentsUntilIssueSummaryIsOpened() {
		logIn();
		// With a stored count of 10, the badge shows 5. The session ends at 15 after the summary
		// opens, so the badge is the newer total of 15 minus the stored 10.
		app.getSharedPreferences("userprofiledata", 0).edit().putLong("user_comment_count", 10).commit();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		waitFor(() -> menu.badgeView.getVisibility() == View.VISIBLE);
		assertEquals("5", menu.badgeView.getText().toString());

		// Opening the issue summary starts MainActivity with category 2, hides the badge and takes
		// the new total into the session.
		menu.findViewById(R.id.btnMenu_issueSummary).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra(MainActivity.categoryKey, -1));
		assertEquals(View.GONE, menu.badgeView.getVisibility());
		assertEquals(15, app.getSession().commentCount);
	}

	@Test
	public void storedPushRegistrationIsSentToServerOnce() throws Exception {
		logIn();
		// A registration id already stored in the GCM preferences, with onServer not yet set, is
		// what makes the menu send the id.
		app.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "reg-1").commit();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// registerTask returns to null when the send finishes; by then the server has mapped user
		// 101 to the id.
		waitFor(() -> menu.registerTask == null);
		assertEquals("reg-1", server.devices.getString("101"));
		assertTrue(app.getSharedPreferences("com.google.android.gcm", 0).getBoolean("onServer", false));

		// With onServer now true, a second menu does not start the task at all.
		MenuActivity again = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertEquals(null, again.registerTask);
	}

	@Test
	public void pushedMessageIsBroadcastAndNotifiedOpeningMenu() {
		// A RECEIVE intent without the deleted_messages type reaches onMessage.
		Intent push = new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("message", "Your parcel is out for delivery");
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1).get();
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();

		assertEquals("Your parcel is out for delivery", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("message"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Your parcel is out for delivery", notification.tickerText);
		// The notification's content intent is read back to show that tapping it opens
		// MenuActivity.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MenuActivity.class.getName(), opens.getComponent().getClassName());
	}
}
