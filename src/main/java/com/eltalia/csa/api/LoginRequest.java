/*
 * Sends an email and password to the authentication endpoint with ValidateOnly set. It returns the
 * server's status code and raw body as an ApiResponse. The constructor builds the JSON body once.
 * sendRequest checks connectivity, posts with a client built for that call, and reads the body for
 * any status. Failures and the offline case become ApiResponse values with DialogHelper codes and
 * a message body instead of exceptions, so the caller always gets a non-null result.
 */
package com.eltalia.csa.api;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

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

public final class LoginRequest {
	private HttpPost post;
	private DefaultHttpClient client;
	/**
	 * If serverUrl returns null, sendRequest skips the request and reports "No network".
	 */
	private String url = ServiceClient.serverUrl("https://mobile.supportapi.example/AuthService.svc/json/AuthenticateUser");
	private String requestBody = "";
	private Context context;
	private int timeoutMs = DialogHelper.TIMEOUT_MILLIS;

	public LoginRequest(String email, String password, Context context) {
		JSONObject jsonbodyobj = new JSONObject();
		this.context = context;

		try	{
			// Every field, including the RememberMe and ValidateOnly flags, is sent as a JSON
			// string rather than a boolean.
			jsonbodyobj.put("ApplicationType","1");
			jsonbodyobj.put("Email",email);	
			jsonbodyobj.put("Password",password);
			jsonbodyobj.put("LoginType","Login");
			jsonbodyobj.put("RememberMe","false");	
			jsonbodyobj.put("ValidateOnly","true");
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// If a put failed above, the fields added before it are still sent.
		requestBody = jsonbodyobj.toString();
	}

	/**
	 * Appends "\n" after each line and reads with the platform default charset. It closes the
	 * stream in finally, so a read error still closes it and returns the partial text.
	 */
	private static String readStream(InputStream is) {
		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		StringBuilder ans = new StringBuilder();
		String line;
		try {
			while((line = r.readLine())!= null)
				ans.append(line+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ans.toString();
	}

	public ApiResponse sendRequest() {
		boolean isConnected = DialogHelper.isNetworkAvailable(context);
		ApiResponse apiResponse = null;
		if(isConnected && (url!= null)) {
			try {
				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setStaleCheckingEnabled(params, false);
				HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
				HttpConnectionParams.setSoTimeout(params, timeoutMs);
				HttpConnectionParams.setSocketBufferSize(params, 8192);
				client = new DefaultHttpClient(params);
				StringEntity se = new StringEntity(requestBody);
				post = new HttpPost(url);
				post.setHeader("Content-Type", "application/json; charset=utf-8");
				post.setEntity(se);

				HttpResponse response = client.execute(post);
				int statusCode = response.getStatusLine().getStatusCode();
				// The body is read and returned for every status, so the caller decides what
				// counts as success.
				InputStream os = response.getEntity().getContent();
				apiResponse = new ApiResponse(statusCode, readStream(os));
			} catch (ClientProtocolException e) {
                apiResponse = new ApiResponse(DialogHelper.TIMEOUT_MILLIS, e.getMessage());
            } catch (IOException e) {
                apiResponse = new ApiResponse(DialogHelper.STATUS_PAYMENT_REQUIRED, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                apiResponse = new ApiResponse(DialogHelper.STATUS_FORBIDDEN,
                        e.getMessage());
            }
		}else{
			// Offline or with a null url, the caller gets STATUS_CONTINUE with the body "No
			// network".
			apiResponse = new ApiResponse(DialogHelper.STATUS_CONTINUE, "No network");
		}
		return apiResponse;
	}
}
