/*
 * Posts a comment for an issue as JSON and hands back the server's status code and raw body. The
 * constructor builds the request body once, and sendRequest posts it. sendRequest first checks
 * connectivity, then builds a new client with timeouts, posts the body and wraps the result in an
 * ApiResponse. Every path returns a non-null ApiResponse. Failures are reported through
 * DialogHelper status codes rather than thrown, with the exception message or "No network" as the
 * body.
 */
package com.eltalia.csa.api;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.eltalia.csa.dialogs.DialogHelper;

public final class IssueCommentRequest {
	private HttpPost post;
	private DefaultHttpClient client;
	private String requestBody = "";
	private Context context;
	private int counter = 0;
    /**
     * serverUrl can give null, and sendRequest handles that the same way as having no network.
     */
    private String url = ServiceClient.serverUrl("http://mobile.supportapi.example/CCIssueDetailsAdd.svc/IssueCommentAddandGetDetails");
 
	public IssueCommentRequest(int iIssueID, String action, String sComment, String iCreatedBy, Context context) {
		JSONObject jsonbodyobj = new JSONObject();
		this.context = context;

		// A JSONException is only logged, and whatever was put before it is still serialized
		// below.
		try	{
			jsonbodyobj.put("iIssueID",iIssueID);
			jsonbodyobj.put("iAction",action);	
			jsonbodyobj.put("iCreatedBy",iCreatedBy);
			jsonbodyobj.put("iComment",sComment);
			jsonbodyobj.put("iCommentType","App");
			String signature = "$IssueCommentAddandGetDetails$";
			// NoSQL holds the Base64 form of a fixed signature for this endpoint. Base64.DEFAULT
			// adds a trailing newline to the encoded text.
			jsonbodyobj.put("NoSQL",Base64.encodeToString(signature.getBytes(),Base64.DEFAULT));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		requestBody = jsonbodyobj.toString();
	}
	
	public ApiResponse sendRequest() {
		boolean isConnected = DialogHelper.isNetworkAvailable(context);
		ApiResponse apiResponse = null;
		if(isConnected && (url!= null)){
			try {
				BasicHttpParams params = new BasicHttpParams();
				// Stale checking is turned off. Each call builds a new client, so no pooled
				// connection is carried over from an earlier call.
				HttpConnectionParams.setStaleCheckingEnabled(params, false);
				HttpConnectionParams.setConnectionTimeout(params, DialogHelper.TIMEOUT_MILLIS);
				HttpConnectionParams.setSoTimeout(params, DialogHelper.TIMEOUT_MILLIS);
				HttpConnectionParams.setSocketBufferSize(params, 8192);

				client = new DefaultHttpClient(params);
				
				StringEntity se = new StringEntity(requestBody);
				post = new HttpPost(url);
				post.setHeader("Content-Type", "application/json; charset=utf-8");
				post.setEntity(se);
				
				HttpResponse response = client.execute(post);
				int statusCode = response.getStatusLine().getStatusCode();
				
				// The body is read whatever the status code is, so error bodies also reach the
				// caller.
				InputStream os = response.getEntity().getContent();
				apiResponse = new ApiResponse(statusCode, DialogHelper.readStream(os));
			} catch (ClientProtocolException e) {
				apiResponse = new ApiResponse(DialogHelper.TIMEOUT_MILLIS, e.getMessage());
			} catch (IOException e) {
				apiResponse = new ApiResponse(DialogHelper.STATUS_PAYMENT_REQUIRED, e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				apiResponse = new ApiResponse(DialogHelper.STATUS_FORBIDDEN, e.getMessage());
			}
		}else{
			// When offline or without a url, the request is never sent and the caller gets
			// STATUS_CONTINUE with the body "No network".
			apiResponse = new ApiResponse(DialogHelper.STATUS_CONTINUE, "No network");
		}
		return apiResponse;
	}
}
