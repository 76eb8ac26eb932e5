package com.eltalia.csa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.ae;
import android.support.v4.app.af;
import android.util.Log;

import com.google.android.gcm.a;

/**
 * Each callback logs under the "GCMIntentService" tag and passes a text to MessageBroadcaster.
 */
public class GCMIntentService extends a {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected final void a(Context context, String registrationId) {
		Log.i("GCMIntentService", (new StringBuilder("Device registered: regId = "))
				.append(registrationId).toString());
		MessageBroadcaster.sendMessage(context,
				getString(R.string.gcm_registered, new Object[] { registrationId }));
	}

	@Override
	protected final void a(Context context) {
		Log.i("GCMIntentService", "Device unregistered");
		MessageBroadcaster.sendMessage(context, getString(R.string.gcm_unregistered));
	}

	@Override
	protected final void a(Context context, int total) {
		Log.i("GCMIntentService", "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, new Object[] { Integer
				.valueOf(total) });
		MessageBroadcaster.sendMessage(context, message);
	}

	/**
	 * The "message" extra is both broadcast and shown as a notification. getExtras() must be
	 * non-null here or this throws.
	 */
	@Override
	protected final void a(Context context, Intent intent) {
		Log.i("GCMIntentService", (new StringBuilder(
				"Received message. Extras: ")).append(intent.getExtras())
				.toString());
		String msg = intent.getExtras().getString("message");

		MessageBroadcaster.sendMessage(context, msg);

		af mBuilder = new af(this);
		mBuilder.r.icon = R.drawable.ic_launcher;
		mBuilder.c = msg;
		mBuilder.g = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher);

		ae bigtext = new ae();
		bigtext.a = msg;
		mBuilder.a(bigtext);

		Intent resultIntent = new Intent(this, MenuActivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 2 with FLAG_UPDATE_CURRENT keeps one PendingIntent and replaces its extras
		// on each message.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 2,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.d = resultPendingIntent;
		mBuilder.r.tickerText = msg;

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// FLAG_AUTO_CANCEL dismisses the notification when the user taps it.
		mBuilder.r.flags |= Notification.FLAG_AUTO_CANCEL;

		long when = System.currentTimeMillis();
		mBuilder.r.when = when;

		// The notification id is always 0, so each new message replaces the previous notification
		// rather than adding another.
		notificationManager.notify(0, android.support.v4.app.ab.a().a(mBuilder));
	}

	@Override
	public final void b(Context context, String errorId) {
		Log.i("GCMIntentService", (new StringBuilder("Received error: "))
				.append(errorId).toString());
		String message = getString(R.string.gcm_error, new Object[] { errorId });
		MessageBroadcaster.sendMessage(context, message);
	}

	@Override
	protected final boolean c(Context context, String errorId) {
		Log.i("GCMIntentService", (new StringBuilder(
				"Received recoverable error: ")).append(errorId).toString());
		String message = getString(R.string.gcm_recoverable_error,
				new Object[] { errorId });
		MessageBroadcaster.sendMessage(context, message);
		// The return value comes from the superclass. This override only adds logging and a
		// broadcast.
		return super.c(context, errorId);
	}

}
