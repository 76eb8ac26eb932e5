/*
 * Sends one feedback entry in the background and reports the outcome through FeedbackFragment. The
 * progress dialog opened in onPreExecute is closed first in onPostExecute. A 200 reply whose
 * FeedBackRatingAddResult equals success clears the text box and thanks the user, while other
 * statuses lead to a connectivity alert or a not-sent message.
 */
package com.eltalia.csa;

import android.os.AsyncTask;
import android.widget.Toast;

import com.eltalia.csa.api.ApiResponse;
import com.eltalia.csa.api.FeedbackRatingRequest;
import com.eltalia.csa.dialogs.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackSendTask extends AsyncTask {
    String message;
    String phoneNumber;
    String rating;
    final FeedbackFragment fragment;
    String userId;
    String userName;

    public FeedbackSendTask(FeedbackFragment fragment, String message, String rating, String userId, String phoneNumber, String userName) {
        this.fragment = fragment;
        this.message = message;
        this.rating = rating;
        this.userId = userId;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.dialogHelper.showCancelableProgress("Loading...");
    }

    protected final Object doInBackground(Object... params) {
        // FeedbackRatingRequest takes its values in a different order from this task's
        // constructor: user id, rating, phone, message, then name.
        FeedbackRatingRequest feedbackRatingRequest = new FeedbackRatingRequest(this.userId, this.rating, this.phoneNumber, this.message, this.userName, this.fragment.context);
        return feedbackRatingRequest.execute();
    }

    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        this.fragment.dialogHelper.dismissProgress();
        int statusCode = response.getStatusCode();
        if (statusCode == 200) {
            String jsonString = response.getBody();
            try {
                // A 200 reply with any other result value, or a body that fails to parse, ends
                // with no message after the dialog has closed.
                if (new JSONObject(jsonString).getString("FeedBackRatingAddResult").equalsIgnoreCase("success")) {
                    this.fragment.feedbackEditText.setText("");
                    Toast.makeText(this.fragment.context, "Thank you for giving your valuable feedback.", Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        if (statusCode == DialogHelper.STATUS_CONTINUE) {
            DialogHelper.showAlert(this.fragment.context.getResources().getString(R.string.internet_problem), "NetWork Problem", this.fragment.context);
        } else if (statusCode == DialogHelper.STATUS_FORBIDDEN || statusCode == DialogHelper.STATUS_PAYMENT_REQUIRED || statusCode == DialogHelper.STATUS_UNAUTHORIZED) {
            Toast.makeText(this.fragment.context, this.fragment.getResources().getString(R.string.feedback_not_send), Toast.LENGTH_LONG).show();
        }
    }
}
