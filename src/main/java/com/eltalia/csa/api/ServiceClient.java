/*
 * Central HTTP path for the app's requests. serverUrl redirects a fixed address to the host named
 * by the csa.server property, which the tests set. send posts a UTF-8 JSON body and returns an
 * ApiResponse with a status code and text. A missing network and each kind of failure inside the
 * request become ApiResponse codes taken from DialogHelper constants, so callers branch on the
 * code instead of catching exceptions.
 */
package com.eltalia.csa.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.eltalia.csa.dialogs.DialogHelper;

/**
 * Posts a JSON body to the support server, the way the request classes beside it do, and keeps the
 * reply's status code and text.
 */
public final class ServiceClient {

	/**
	 * The "csa.server" system property, when set (for example "http://127.0.0.1:8080"), takes the
	 * place of the scheme and host of url; unset, url stays as it is.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("csa.server");
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}

	public static ApiResponse send(String url, String requestBody, Context context) {
		// The network check comes first, so no connection is tried offline. Callers then get
		// STATUS_CONTINUE with the text No network.
		if (!DialogHelper.isNetworkAvailable(context)) {
			return new ApiResponse(DialogHelper.STATUS_CONTINUE, "No network");
		}
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpConnectionParams.setConnectionTimeout(params, DialogHelper.TIMEOUT_MILLIS);
			HttpConnectionParams.setSoTimeout(params, DialogHelper.TIMEOUT_MILLIS);
			HttpConnectionParams.setSocketBufferSize(params, 8192);
			// A new client is built per call, so no connection is shared between requests.
			DefaultHttpClient client = new DefaultHttpClient(params);
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/json; charset=utf-8");
			post.setEntity(new StringEntity(requestBody, "UTF-8"));

			HttpResponse response = client.execute(post);
			InputStream os = response.getEntity().getContent();
			// The reply text is read for every status code, not only 200, so callers get error
			// text as well as success JSON.
			return new ApiResponse(response.getStatusLine().getStatusCode(), DialogHelper.readStream(os));
		} catch (ClientProtocolException e) {
			// Each failure kind returns a different DialogHelper constant as its code, with the
			// exception message as the body text.
			return new ApiResponse(DialogHelper.TIMEOUT_MILLIS, e.getMessage());
		} catch (IOException e) {
			return new ApiResponse(DialogHelper.STATUS_PAYMENT_REQUIRED, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(DialogHelper.STATUS_FORBIDDEN, e.getMessage());
		}
	}
}
