/*
 * Runs one login attempt as an AsyncTask. onPreExecute shows a progress dialog on the main thread,
 * and doInBackground sends LoginRequest off it. onPostExecute dismisses the dialog and reads the
 * reply. On status 200 with Status Success, it writes the credentials and server fields through
 * the session's preferences editor, commits them, opens MenuActivity and finishes the login
 * screen. Every other outcome leaves the session untouched and shows a message.
 */
package com.eltalia.csa;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eltalia.csa.api.ApiResponse;
import com.eltalia.csa.api.LoginRequest;
import com.eltalia.csa.dialogs.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the login off the main thread. Success stores the session in the "userprofiledata"
 * preferences and opens the menu; a refusal shows the server's message.
 */
final class LoginTask extends AsyncTask {
	final LoginActivity activity;
	String email;
	String password;

	LoginTask(final LoginActivity activity, final String email, final String password) {
		this.activity = activity;
		this.email = email;
		this.password = password;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.dialogHelper.showProgress("Loading...");
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// The ApiResponse returned here reaches onPostExecute unchanged as result.
		return new LoginRequest(this.email, this.password, this.activity.context).sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		ApiResponse response = (ApiResponse) result;
		super.onPostExecute(response);
		// The dialog is dismissed before any branch, so it closes whatever the outcome.
		this.activity.dialogHelper.dismissProgress();
		int statusCode = response.getStatusCode();
		if (statusCode == 200) {
			try {
				JSONObject data = new JSONObject(response.getBody()).getJSONObject("AuthenticateUserResult");
				// Status is compared ignoring case. A 200 reply with any other Status shows the
				// server's Message and returns, so the generic failure toast is skipped.
				if (!data.getString("Status").equalsIgnoreCase("Success")) {
					Toast.makeText(this.activity.context, data.getString("Message"), Toast.LENGTH_LONG).show();
					return;
				}
				UserProfile profile = CCApplication.getInstance().getSession();
				profile.editor.putString("USERNAME", this.email);
				profile.editor.putString("PASSWORD", this.password);
				// UserID is read with getString, so a success reply without it throws and ends in
				// the login-failed toast. The fields below use optString and store an empty string
				// when a field is missing.
				profile.editor.putString("USERID", data.getString("UserID"));
				profile.editor.putString("COUNTRY", data.optString("Country"));
				profile.editor.putString("AUTH", data.optString("AuthToken"));
				profile.editor.putString("EXPIRE", data.optString("ExpireDate"));
				profile.editor.putBoolean("IS_LOGGEDIN", true);
				// commit writes synchronously, so the stored session exists before MenuActivity
				// starts.
				profile.editor.commit();
				this.activity.startActivity(new Intent(this.activity, MenuActivity.class));
				this.activity.finish();
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (statusCode == DialogHelper.STATUS_CONTINUE) {
			DialogHelper.showAlert(this.activity.getString(R.string.internet_problem), "NetWork Problem", this.activity.context);
			return;
		}
		// This is reached for non-200 codes other than the no-network one, and for a 200 reply
		// that fails to parse.
		Toast.makeText(this.activity.context, this.activity.getString(R.string.login_failed), Toast.LENGTH_LONG).show();
	}
}
