/*
 * Fetches the user's total comment count in the background. On a 200 reply it stores the count on
 * the menu activity and shows a badge for comments beyond the previously seen count.
 */
package com.eltalia.csa;

import android.os.AsyncTask;

import com.eltalia.csa.api.ApiResponse;
import com.eltalia.csa.api.UserTotalCommentRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentCountTask extends AsyncTask {
	final MenuActivity activity;

	CommentCountTask(final MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return (new UserTotalCommentRequest(this.activity.url, "",
				this.activity.context)).execute();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		ApiResponse resp = (ApiResponse) result;
		super.onPostExecute(resp);
		// Non-200 replies leave both the stored count and the badge untouched.
		if (resp.getStatusCode() == 200) {
			String data = resp.getBody();

			try {
				JSONObject obj = new JSONObject(data);
				obj = obj.getJSONObject("GetUserTotalCommentResult");
				int total = obj.getInt("TotalCommentCount");
				// The total is stored whenever the JSON parses, even when no badge is shown.
				this.activity.totalCommentCount = total;
				// The badge shows only the increase: a total of 7 with 4 previously seen displays
				// 3, and an equal or lower total changes nothing.
				if (total > this.activity.previousCommentCount) {
					MenuActivity.showBadge(this.activity);
					this.activity.badgeView.setText(String.valueOf(total
							- this.activity.previousCommentCount));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
