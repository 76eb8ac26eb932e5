/*
 * Builds a push registration body from three values: the USERID stored in the userprofiledata
 * preferences, the device id, and the fixed device type Android. The constructor appends the
 * method name to the given service base URL, and execute posts the body. The user id is read when
 * the object is built, so it must be built after login has stored the session.
 */
package com.eltalia.csa.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device's push registration id for the logged-in user with the support server.
 */
public final class PushRegistrationRequest {
	private String url;
	private String requestBody = "";
	private Context context;

	public PushRegistrationRequest(String serviceUrl, String deviceId, Context context) {
		// The method name is appended directly, so serviceUrl needs its trailing slash. serverUrl
		// then swaps the host when csa.server is set.
		this.url = ServiceClient.serverUrl(serviceUrl + "RegisterDeviceIDForPushNotification");
		this.context = context;
		JSONObject jsonbodyobj = new JSONObject();
		try {
			jsonbodyobj.put("iUserID", context.getSharedPreferences("userprofiledata", Context.MODE_PRIVATE).getString("USERID", ""));
			jsonbodyobj.put("iDeviceID", deviceId);
			jsonbodyobj.put("iDeviceType", "Android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBody = jsonbodyobj.toString();
	}

	public ApiResponse execute() {
		return ServiceClient.send(url, requestBody, context);
	}
}
