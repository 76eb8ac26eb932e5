/*
 * Submits a new issue as JSON and returns the integer the server reports under
 * IssueDetailsAddResult. The constructor serializes the user, source and comment along with fixed
 * type codes. sendRequest posts that body with a per-call client, reads the body only on status
 * 200, and parses the count from it. It returns 0 when offline, when the url is null, on any other
 * status, on malformed JSON, or when any exception is swallowed. The caller therefore cannot tell
 * those cases apart from a server reply of 0.
 */
package com.eltalia.csa.api;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.eltalia.csa.dialogs.DialogHelper;

public final class IssueDetailsAddRequest {
	private HttpPost post;
	private DefaultHttpClient client;
	private String url = ServiceClient.serverUrl("http://mobile.supportapi.example/CCIssueDetailsAdd.svc/IssueDetailsAdd");
	private String requestBody = "";
	private Context context;
	/**
	 * Used for both the connect timeout and the socket read timeout.
	 */
	private int timeoutMs = DialogHelper.TIMEOUT_MILLIS;

	public IssueDetailsAddRequest(String userId, String reason, String description, Context context) {
		JSONObject jsonbodyobj = new JSONObject();
		this.context = context;
		
		try	{
			jsonbodyobj.put("iUierID",userId);
			jsonbodyobj.put("iComment",description);
			jsonbodyobj.put("iSourceID",reason);
			// The type codes are always sent as the string "0", not as numbers.
			jsonbodyobj.put("iMainType","0");	
			jsonbodyobj.put("iAppType","0");
			jsonbodyobj.put("iWorkTypeID","0");
			String signature = "$IssueDetailsAdd$";
			jsonbodyobj.put("NoSQL",Base64.encodeToString(signature.getBytes(),Base64.DEFAULT));
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		requestBody = jsonbodyobj.toString();
	}

	/**
	 * Reads the integer under the top-level key; for example, {"IssueDetailsAddResult":3} gives 3.
	 * A missing key or unparsable text is logged, and the method returns 0.
	 */
	private static int parseAddCount(String opResponse){
		int addCount = 0;
		try {
			JSONObject jobj = new JSONObject(opResponse);
			addCount = jobj.getInt("IssueDetailsAddResult");
			System.out.println("addCount = "+addCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return addCount;
	}
	
	/**
	 * Joins the lines with "\n" after each one, so the text always ends in a newline unless the
	 * body is empty. The reader uses the platform default charset. The stream is closed in
	 * finally, so a read error still closes it and returns the text gathered so far.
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
	
	public int sendRequest() {
		boolean isConnected = DialogHelper.isNetworkAvailable(context);
		int addCount = 0;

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

				// Only a 200 response is parsed; any other status leaves addCount at 0.
				if(statusCode == 200) {
					InputStream os = response.getEntity().getContent();
					
					String opStr = readStream(os);
					addCount = parseAddCount(opStr);
				} 
				// Releases the connections held by this call's client. This step is reached only
				// when execute and parsing finish without throwing.
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
			}

		}
		return addCount;
	}
}
