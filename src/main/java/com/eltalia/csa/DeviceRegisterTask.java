/*
 * Registers a device id for push notifications in the background. When the server answers success,
 * it records in the com.google.android.gcm preferences that the device is on the server, together
 * with an expiry time.
 */
package com.eltalia.csa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.eltalia.csa.api.ApiResponse;
import com.eltalia.csa.api.PushRegistrationRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceRegisterTask extends AsyncTask<Object, Object, Object> {
	private final String deviceId;
	final MenuActivity activity;

	DeviceRegisterTask(final MenuActivity activity, final String deviceId) {
		this.activity = activity;
		this.deviceId = deviceId;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return new PushRegistrationRequest(this.activity.url, this.deviceId,
				this.activity.context).execute();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		ApiResponse resp = (ApiResponse) result;
		// The activity's reference is cleared before the reply is checked, so it is released on
		// success and failure alike.
		this.activity.registerTask = null;

		if (resp.getStatusCode() == 200) {
			String data = resp.getBody();
			try {
				JSONObject payload = new JSONObject(data);
				if (payload.getString("RegisterDeviceIDForPushNotificationResult")
						.equalsIgnoreCase("success")) {
					final Context context = this.activity.context;
					SharedPreferences.Editor editor = context
							.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit();
					editor.putBoolean("onServer", true);
					// The lifespan is read from the stored preferences rather than the pending
					// editor, falling back to 604800000 ms when absent, and the expiry is that
					// lifespan added to the current time.
					long expirationTime = context
							.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE)
							.getLong("onServerLifeSpan", 604800000L)
							+ System.currentTimeMillis();
					editor.putLong("onServerExpirationTime", expirationTime);
					// commit writes synchronously; nothing is recorded unless the result field
					// equals success, ignoring case.
					editor.commit();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
