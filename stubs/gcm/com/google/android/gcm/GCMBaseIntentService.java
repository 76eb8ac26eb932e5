/*
 * Stand-in for the GCM client library's base service. It turns the intents that the push service
 * (here GCMRegistrar's stand-in, or a test) delivers into the app's callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onDeletedMessages(Context context, int total);

	protected abstract void onError(Context context, String errorId);

	/** Returns whether to retry; the stand-in never retries, so the answer only says it may. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String error = intent.getStringExtra("error");
			if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				// The return value is ignored and nothing is scheduled, so SERVICE_NOT_AVAILABLE
				// is never retried here. The GCM client library instead retries with a backoff
				// when this callback returns true.
				onRecoverableError(context, error);
			} else if (error != null) {
				onError(context, error);
			} else if (intent.getStringExtra("unregistered") != null) {
				setRegistrationId(context, "");
				onUnregistered(context);
			} else {
				String registrationId = intent.getStringExtra("registration_id");
				setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			}
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
			} else {
				onMessage(context, intent);
			}
		}
	}

	private static void setRegistrationId(Context context, String registrationId) {
		context.getSharedPreferences(GCMRegistrar.PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(GCMRegistrar.PROPERTY_REG_ID, registrationId).commit();
	}
}
