/*
 * Validates the raise-issue form and starts a RaiseIssueTask with the trimmed description, the
 * selected issue text and the stored user id.
 */
package com.eltalia.csa;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.eltalia.csa.dialogs.DialogHelper;

final class SubmitIssueListener implements View.OnClickListener {
	final RaiseIssueFragment fragment;

	SubmitIssueListener(final RaiseIssueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		String message = this.fragment.descriptionEdit.getText().toString().trim();
		// The user id is read from preferences and is empty if none was stored.
		UserProfile uProfile = new UserProfile(this.fragment.context);
		final int index = this.fragment.issueSpinner.getSelectedItemPosition();
		String issue = (String) this.fragment.issueSpinner.getSelectedItem();

		// Index 0 is the placeholder entry and -1 means nothing is selected; both are rejected.
		if (index <= 0) {
			Toast.makeText(this.fragment.context,
					"Please select a reason for issue", Toast.LENGTH_LONG)
					.show();
		} else if (message.length() <= 0) {
			Toast.makeText(this.fragment.context,
					"Please enter description of issue", Toast.LENGTH_LONG)
					.show();
		} else {
			final boolean isNetworkPresent = DialogHelper.isNetworkAvailable(this.fragment.context);
			if (isNetworkPresent) {
				new RaiseIssueTask(this.fragment, message, issue,
						uProfile.userId).execute();
			} else {
				DialogHelper.showAlert(this.fragment.context.getResources()
						.getString(R.string.internet_problem), "NetWork Problem",
						this.fragment.context);

			}

			// The keyboard is hidden after a send attempt or a network alert, but stays open after
			// a validation toast.
			InputMethodManager inputManager = (InputMethodManager) this.fragment.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					this.fragment.submitButton.getWindowToken(), 0);
		}
	}
}
