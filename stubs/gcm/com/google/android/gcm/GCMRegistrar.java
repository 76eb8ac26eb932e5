/*
 * Stand-in for the GCM client library's registrar. Google's push service can't be reached from
 * here, so register() makes the registration itself: it hands a new registration id to the app's
 * GCMIntentService in the intent the push service would send.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** The stored registration id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		// Returns the stored id as it is, unlike the GCM library, which also discards the id once
		// the app version has changed.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra("registration_id", "stub-" + String.join(",", senderIds) + "-" + UUID.randomUUID());
		context.startService(intent);
	}

	/** The stand-in holds no receiver or connection, so there is nothing to release. */
	public static void onDestroy(Context context) {
	}
}
