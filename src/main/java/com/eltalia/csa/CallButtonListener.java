/*
 * Handles taps on the call screen's single button, which both starts and ends a call depending on
 * its current label. With no network it only shows an alert. Otherwise it launches a
 * CallRequestTask and locks the button until that task's result re-enables it or resets the
 * screen.
 */
package com.eltalia.csa;

import android.view.View;
import android.widget.Toast;

import com.eltalia.csa.dialogs.DialogHelper;

final class CallButtonListener implements View.OnClickListener {
	final CallActivity screen;

	CallButtonListener(final CallActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final View view) {
		final String btnText = this.screen.callButton.getText().toString();
		boolean isNetworkPresent = DialogHelper.isNetworkAvailable(this.screen.context);
		if (isNetworkPresent) {
			final String number = this.screen.numberEdit.getText()
					.toString();
			// The label is the state: a tap ends the call only when the label reads the hang_up
			// string, and any other label is treated as a call request.
			if (btnText.equalsIgnoreCase(this.screen.getResources()
					.getString(R.string.hang_up))) {
				new CallRequestTask(this.screen, "hangup").execute();
				this.screen.callButton.setClickable(false);
			} else if (number.length() > 9) {
				this.screen.number = number;
				new CallRequestTask(this.screen, "callme").execute();
				this.screen.callButton.setClickable(false);
			} else {
				Toast.makeText(this.screen.context, "Enter Valid Number",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			DialogHelper.showAlert(this.screen.context.getResources()
					.getString(R.string.internet_problem), "NetWork Problem",
					this.screen.context);
		}
	}
}
