/*
 * Runs one call-control request, named by the action string (callme, hangup or getstatus), off the
 * main thread and turns the reply into screen state. The reply is JSON whose d field holds a
 * status. A successful callme switches the button to hang-up mode and schedules a status poll
 * through the screen's handler, which starts a getstatus task, and each in-progress status
 * schedules the next poll. An unrecognised status, an unparsable reply or a null result resets the
 * call screen.
 */
package com.eltalia.csa;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class CallRequestTask extends AsyncTask {
	final CallActivity screen;
	private String action;

	public CallRequestTask(final CallActivity screen, final String action) {
		this.screen = screen;
		this.action = action;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// Once the screen is destroyed no request is made, and the resulting null leads
		// onPostExecute to reset the call.
		if (this.screen.destroyed) {
			return null;
		} else {
			return this.screen.callApi(this.action);
		}
	}

	@Override
	protected final void onPostExecute(final Object result) {
		String resp = (String) result;

		super.onPostExecute(resp);
		// Any progress dialog opened in onPreExecute is closed before the reply is examined,
		// whatever the outcome.
		this.screen.dialogHelper.dismissProgress();
		if (resp != null) {
			try {
				final JSONObject jsonObject = new JSONObject(resp);
				final String status = jsonObject.getString("d");
				if (this.action.equalsIgnoreCase("callme")
						&& status.equalsIgnoreCase("done")) {
					this.screen.callButton.setClickable(true);
					this.screen.callButton.setText(this.screen
							.getResources().getString(R.string.hang_up));
					this.screen.callButton
							.setBackgroundResource(R.drawable.ic_red_buttun);
					this.screen.numberEdit.setEnabled(false);
					this.screen.statusText.setText("Calling");
					this.screen.handler.sendEmptyMessageDelayed(
							this.screen.MSG_POLL_STATUS, 5000L);
				} else if (status.equalsIgnoreCase("Ringing")
						|| status.equalsIgnoreCase("Dialing")
						|| status.equalsIgnoreCase("up")) {
					// This branch ignores the action, so a Ringing, Dialing or up status from any
					// request keeps polling, every 30 seconds instead of the 5 seconds used for
					// the first poll.
					this.screen.handler.sendEmptyMessageDelayed(
							this.screen.MSG_POLL_STATUS, 30000L);
				} else if (this.action.equalsIgnoreCase("hangup")
						&& status.equalsIgnoreCase("done")) {
					CallActivity.resetCall(this.screen);
				} else if (this.action.equalsIgnoreCase("callme")
						&& status
								.equalsIgnoreCase("channel unavailable")) {
					// Busy lines show a toast and free the button for another try; the screen is
					// not reset on this path.
					this.screen.callButton.setClickable(true);
					Toast.makeText(
							this.screen.context,
							"All customer care lines are busy. Please try again later.",
							Toast.LENGTH_SHORT).show();
				} else {
					// Reached, for example, by a getstatus reply of done: both done branches
					// require callme or hangup, so the call is reset.
					CallActivity.resetCall(this.screen);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CallActivity.resetCall(this.screen);
			}
		} else {
			CallActivity.resetCall(this.screen);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Any progress dialog still open is closed first; getstatus opens none, so polling runs
		// without a dialog.
		this.screen.dialogHelper.dismissProgress();
		if (this.action.equalsIgnoreCase("callme")) {
			this.screen.dialogHelper.showProgress("Calling...");
		} else if (this.action.equalsIgnoreCase("hangup")) {
			this.screen.dialogHelper.showProgress("Disconnecting...");
		}
	}
}
