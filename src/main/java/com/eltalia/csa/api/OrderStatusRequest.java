/*
 * Fetches one page of a user's order statuses, filtered by PO id and status, and returns the raw
 * response text. The constructor fixes the filters and page into a JSON body. sendRequest posts
 * that body with a per-call client and returns the text only for status 200. It returns null when
 * offline, when the url is null, on any other status, or when any exception is swallowed, so
 * callers must check for null.
 */
package com.eltalia.csa.api;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.eltalia.csa.dialogs.DialogHelper;

public final class OrderStatusRequest {
	private HttpPost post;
	private DefaultHttpClient client;
	private String requestBody = "";
	private Context context;
	private int pageNo = 0;
    private String url = ServiceClient.serverUrl("http://mobile.supportapi.example/CCIssueDetailsAdd.svc/GetOrderStatusbyUserID");

	public OrderStatusRequest(String userID, String poidNo, String sStatus, int pageNo, Context context) {
		JSONObject jsonbodyobj = new JSONObject();
		this.context = context;
		this.pageNo = pageNo;

		try	{
			jsonbodyobj.put("iUserID",userID);
			jsonbodyobj.put("iPOID",poidNo);	
			jsonbodyobj.put("iStatus",sStatus);
			// The page number is sent as given, and the page size is always 10 per request.
			jsonbodyobj.put("PAGENO",pageNo);
			jsonbodyobj.put("PAGESIZE",10);	
			String signature = "$GetOrderStatusbyUserID$";
			// Base64 of a fixed signature string for this endpoint; Base64.DEFAULT ends it with a
			// newline.
			jsonbodyobj.put("NoSQL",Base64.encodeToString(signature.getBytes(),Base64.DEFAULT));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		requestBody = jsonbodyobj.toString();
	}
	
	public String sendRequest()	{
		boolean isConnected = DialogHelper.isNetworkAvailable(context);
		String strOutputData = null;
		if(isConnected && (url!= null)){
			try {
				BasicHttpParams params = new BasicHttpParams();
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
	            // Any status other than 200 leaves strOutputData null.
	            if(statusCode == 200) {
	            	InputStream os = response.getEntity().getContent();
	            	strOutputData = DialogHelper.readStream(os);
	            }
	            // Releases this call's connections, but only when nothing above has thrown.
	            client.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}
		return strOutputData;
	}
}
