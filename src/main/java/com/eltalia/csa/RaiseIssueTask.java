/*
 * Sends one issue report in the background and reports the outcome. A positive Integer result is a
 * ticket number: it clears the description and is shown in an alert, while zero or less shows a
 * failure toast. A cancelable progress dialog covers the request.
 */
package com.eltalia.csa;

import android.os.AsyncTask;
import android.widget.Toast;

import com.eltalia.csa.api.IssueDetailsAddRequest;
import com.eltalia.csa.dialogs.DialogHelper;

final class RaiseIssueTask extends AsyncTask {
	String description;
	String reason;
	String userId;
	final RaiseIssueFragment fragment;

	public RaiseIssueTask(final RaiseIssueFragment fragment,
			final String theDescription, final String theReason,
			final String theUserId) {
		this.fragment = fragment;
		this.description = theDescription;
		this.reason = theReason;
		this.userId = theUserId;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return new IssueDetailsAddRequest(this.userId, this.reason,
				this.description, this.fragment.context).sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		Integer resCode = (Integer) result;
		super.onPostExecute(resCode);
		this.fragment.uiHelper.dismissProgress();

		// A result of 1234, for example, appears as ticket number 1234 in the alert. On failure
		// the description is kept so it can be sent again.
		if (resCode > 0) {
			this.fragment.descriptionEdit.setText("");
			DialogHelper
					.showAlert(
							"Thank You. The ticket number for your issue is "
									+ resCode
									+ ". Our Care team shall respond to you shortly.",
							"", this.fragment.context);
		} else {
			Toast.makeText(
					this.fragment.context,
					this.fragment.context.getResources().getString(
							R.string.issue_not_raise), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.fragment.uiHelper.showCancelableProgress("Loading...");
	}
}
