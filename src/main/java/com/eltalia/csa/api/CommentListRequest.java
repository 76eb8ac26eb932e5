/*
 * Builds the JSON body once in the constructor from the issue id, the page number and a fixed page
 * size of 10. execute posts it through ServiceClient.send and returns the raw response for the
 * caller to parse.
 */
package com.eltalia.csa.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for one page of an issue's comments, newest first, with the issue's comment total.
 */
public final class CommentListRequest {
	private String url = ServiceClient.serverUrl("http://mobile.supportapi.example/CCIssueDetailsAdd.svc/GetCCCommentbyUserID");
	private String requestBody = "";
	private Context context;

	public CommentListRequest(int issueId, int pageNo, Context context) {
		this.context = context;
		JSONObject jsonbodyobj = new JSONObject();
		try {
			jsonbodyobj.put("iIssueID", issueId);
			jsonbodyobj.put("PAGENO", pageNo);
			jsonbodyobj.put("PAGESIZE", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is fixed here, so every later execute on the same instance sends the same page
		// again.
		requestBody = jsonbodyobj.toString();
	}

	public ApiResponse execute() {
		return ServiceClient.send(url, requestBody, context);
	}
}
