/*
 * Carries one feedback submission. The constructor packs the user id, rating, phone number,
 * feedback text and user name into the JSON body under the server's field names. execute posts
 * that body with ServiceClient.send and returns the raw response.
 */
package com.eltalia.csa.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackRatingRequest {
	private String url = ServiceClient.serverUrl("http://mobile.supportapi.example/CCIssueDetailsAdd.svc/FeedBackRatingAdd");
	private String requestBody = "";
	private Context context;

	public FeedbackRatingRequest(String userId, String rating, String phoneNumber, String message, String userName, Context context) {
		this.context = context;
		JSONObject jsonbodyobj = new JSONObject();
		try {
			// Every value goes in as a string, the user id and rating included. The feedback test
			// expects iRating to hold the rating's text, such as Excellent.
			jsonbodyobj.put("iUserID", userId);
			jsonbodyobj.put("iRating", rating);
			jsonbodyobj.put("iPhoneNumber", phoneNumber);
			jsonbodyobj.put("iFeedBack", message);
			jsonbodyobj.put("iUserName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBody = jsonbodyobj.toString();
	}

	public ApiResponse execute() {
		return ServiceClient.send(url, requestBody, context);
	}
}
