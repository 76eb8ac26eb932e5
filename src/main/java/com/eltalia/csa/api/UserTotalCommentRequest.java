/*
 * Asks the server how many comments the user's issues carry. The constructor reads USERID from the
 * userprofiledata preferences at build time, puts it in the body with the issue id, and appends
 * the method name to the given base URL. execute posts the body and returns the raw response for
 * the caller to parse.
 */
package com.eltalia.csa.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the number of comments on the logged-in user's issues: on one issue, or on all of them
 * when issueId is "".
 */
public final class UserTotalCommentRequest {
	private String url;
	private String requestBody = "";
	private Context context;

	public UserTotalCommentRequest(String serviceUrl, String issueId, Context context) {
		this.url = ServiceClient.serverUrl(serviceUrl + "GetUserTotalComment");
		this.context = context;
		JSONObject jsonbodyobj = new JSONObject();
		try {
			jsonbodyobj.put("iUserID", context.getSharedPreferences("userprofiledata", Context.MODE_PRIVATE).getString("USERID", ""));
			jsonbodyobj.put("iIssueID", issueId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBody = jsonbodyobj.toString();
	}

	public ApiResponse execute() {
		return ServiceClient.send(url, requestBody, context);
	}
}
