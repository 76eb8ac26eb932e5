/*
 * Receives Google Cloud Messaging callbacks from GCMBaseIntentService. Each registration, deletion
 * and error event is logged and turned into a localized string that MessageBroadcaster sends on.
 * onMessage also forwards the pushed text and shows it as a system notification that opens
 * MenuActivity.
 */
package com.eltalia.csa;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected final void onRegistered(Context context, String registrationId) {
		Log.i("GCMIntentService", "Device registered: regId = " + registrationId);
		MessageBroadcaster.sendMessage(context,
				getString(R.string.gcm_registered, registrationId));
	}

	@Override
	protected final void onUnregistered(Context context) {
		Log.i("GCMIntentService", "Device unregistered");
		MessageBroadcaster.sendMessage(context, getString(R.string.gcm_unregistered));
	}

	@Override
	protected final void onDeletedMessages(Context context, int total) {
		Log.i("GCMIntentService", "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		MessageBroadcaster.sendMessage(context, message);
	}

	@Override
	protected final void onMessage(Context context, Intent intent) {
		Log.i("GCMIntentService", "Received message. Extras: " + intent.getExtras());
		// The text travels in the "message" extra. If that extra is missing, getString yields
		// null, and that null is what gets broadcast and shown.
		String msg = intent.getExtras().getString("message");

		MessageBroadcaster.sendMessage(context, msg);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setContentText(msg);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher));

		// BigTextStyle lets the expanded notification show the whole message instead of one
		// cut-off line.
		NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
		bigtext.bigText(msg);
		mBuilder.setStyle(bigtext);

		Intent resultIntent = new Intent(this, MenuActivity.class);
		// SINGLE_TOP reuses a MenuActivity already at the top of its task instead of stacking a
		// new one.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 2 with FLAG_UPDATE_CURRENT keeps one matching PendingIntent and refreshes
		// its extras rather than creating a second one.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 2,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setTicker(msg);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mBuilder.setAutoCancel(true);

		long when = System.currentTimeMillis();
		mBuilder.setWhen(when);

		// Id 0 is used for every message, so a new push replaces the previous notification instead
		// of adding another; setAutoCancel removes it once tapped.
		notificationManager.notify(0, mBuilder.build());
	}

	@Override
	public final void onError(Context context, String errorId) {
		Log.i("GCMIntentService", "Received error: " + errorId);
		String message = getString(R.string.gcm_error, errorId);
		MessageBroadcaster.sendMessage(context, message);
	}

	@Override
	protected final boolean onRecoverableError(Context context, String errorId) {
		Log.i("GCMIntentService", "Received recoverable error: " + errorId);
		String message = getString(R.string.gcm_recoverable_error, errorId);
		MessageBroadcaster.sendMessage(context, message);
		// The base class's return value decides whether the library retries, so this override only
		// adds the log and the broadcast.
		return super.onRecoverableError(context, errorId);
	}

}
