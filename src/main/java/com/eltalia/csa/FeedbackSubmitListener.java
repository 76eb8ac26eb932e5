/*
 * Validates the feedback form and, if it passes, hides the keyboard and starts a FeedbackSendTask
 * with the trimmed message, the chosen rating text, the stored user id and name, and the device's
 * line number.
 */
package com.eltalia.csa;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    FeedbackSubmitListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        String message = this.fragment.feedbackEditText.getText().toString().trim();
        UserProfile profile = new UserProfile(this.fragment.context);
        int ratingPos = this.fragment.ratingSpinner.getSelectedItemPosition();
        String rating = (String) this.fragment.ratingSpinner.getSelectedItem();
        // Spinner position 0 is refused, so the first entry of the rating array can never be sent.
        if (ratingPos == 0) {
            Toast.makeText(this.fragment.context, "Please select ratings", Toast.LENGTH_LONG).show();
            return;
        }
        String phoneNumber = ((TelephonyManager) this.fragment.context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        // At least two characters are needed after trimming; for example a two-letter message is
        // sent, while a single letter shows the please-enter toast.
        if (message.length() > 1) {
            ((InputMethodManager) this.fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.submitButton.getWindowToken(), 0);
            FeedbackSendTask feedbackSendTask = new FeedbackSendTask(this.fragment, message, rating, profile.userId, phoneNumber, profile.userName);
            feedbackSendTask.execute();
            return;
        }
        Toast.makeText(this.fragment.context, "Please enter your feedback", Toast.LENGTH_LONG).show();
    }
}
