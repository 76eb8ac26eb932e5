/*
 * Checks the raise-issue and feedback screens end to end. A valid submission must reach the test
 * server with the session's user id and the chosen values, clear the text field and show a
 * confirmation. An invalid one must show its validation toast and send nothing. One test makes the
 * server unreachable and leaves the screen before the reply, to show the failure is still
 * reported.
 */
package com.eltalia.csa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class IssueAndFeedbackTest extends AppTestBase {

	@Before
	public void loggedIn() {
		logIn();
	}

	/**
	 * Category 1 is raise issue, matching MenuActivity's button order.
	 */
	private static RaiseIssueFragment raiseIssueScreen() {
		return (RaiseIssueFragment) openCategory(1).getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Category 4 is feedback.
	 */
	private static FeedbackFragment feedbackScreen() {
		return (FeedbackFragment) openCategory(4).getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void raisedIssueIsStoredAndItsTicketShown() throws Exception {
		// The size is taken first so the new issue can be found at that index, whatever the server
		// was seeded with.
		int issuesBefore = server.issues.size();
		RaiseIssueFragment screen = raiseIssueScreen();
		// Spinner position 2 must reach the server as the reason Damaged product.
		screen.issueSpinner.setSelection(2);
		screen.descriptionEdit.setText("The lid of the blender is cracked");
		screen.submitButton.performClick();
		// The progress dialog is an AlertDialog too: wait for the ticket alert itself.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Thank You"));

		JSONObject issue = server.issues.get(issuesBefore);
		assertEquals("101", issue.getString("UserID"));
		assertEquals("Damaged product", issue.getString("Reason"));
		assertEquals("The lid of the blender is cracked", issue.getString("ITitle"));
		assertEquals("Follow Up", issue.getString("IStatus"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The ticket number in the alert must be the id the server gave the stored issue.
		assertTrue(shadowOf(alert).getMessage().toString()
				.startsWith("Thank You. The ticket number for your issue is " + issue.getInt("IIssueID") + "."));
		// A successful submit clears the description field.
		assertEquals("", screen.descriptionEdit.getText().toString());
	}

	@Test
	public void failedIssueIsReportedAfterTheScreenIsLeft() throws Exception {
		// The activity is built through an ActivityController instead of openCategory, so the test
		// can drive its lifecycle afterwards.
		Intent intent = new Intent(app, MainActivity.class).putExtra(MainActivity.categoryKey, 1);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		RaiseIssueFragment screen = (RaiseIssueFragment) main.get().getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		screen.issueSpinner.setSelection(2);
		screen.descriptionEdit.setText("The lid of the blender is cracked");
		// Request classes read csa.server when they are built, so this must come before the click.
		serverDown();
		screen.submitButton.performClick();
		// The activity is destroyed while the request is still out, yet the failure toast must
		// still appear afterwards.
		main.pause().stop().destroy();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Your issue could not be raised. Please try again.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void issueNeedsReasonAndDescription() {
		RaiseIssueFragment screen = raiseIssueScreen();
		screen.descriptionEdit.setText("Something broke");
		screen.submitButton.performClick();
		assertEquals("Please select a reason for issue", ShadowToast.getTextOfLatestToast());
		// Position 1 is a real reason, so this round passes the reason check. A description of
		// only spaces counts as empty.
		screen.issueSpinner.setSelection(1);
		screen.descriptionEdit.setText("   ");
		screen.submitButton.performClick();
		assertEquals("Please enter description of issue", ShadowToast.getTextOfLatestToast());
		// Pending main-thread work runs first. The count must then equal the seeded size, showing
		// that neither attempt reached the server.
		idleMain();
		assertEquals(16, server.issues.size());
	}

	@Test
	public void feedbackIsStoredAndThanked() throws Exception {
		FeedbackFragment screen = feedbackScreen();
		// Rating position 1 must be sent as the text Excellent.
		screen.ratingSpinner.setSelection(1);
		screen.feedbackEditText.setText("Quick and friendly help");
		screen.submitButton.performClick();
		// This waits for this exact toast rather than for any toast.
		waitFor(() -> "Thank you for giving your valuable feedback.".equals(ShadowToast.getTextOfLatestToast()));

		// Index 0 works because the seeded server holds no feedback, which the validation test's
		// isEmpty check also relies on.
		JSONObject feedback = server.feedback.get(0);
		assertEquals("101", feedback.getString("iUserID"));
		assertEquals("Excellent", feedback.getString("iRating"));
		assertEquals("Quick and friendly help", feedback.getString("iFeedBack"));
		assertEquals("", screen.feedbackEditText.getText().toString());
	}

	@Test
	public void feedbackNeedsRatingAndTwoCharacters() {
		FeedbackFragment screen = feedbackScreen();
		screen.feedbackEditText.setText("Fine");
		screen.submitButton.performClick();
		assertEquals("Please select ratings", ShadowToast.getTextOfLatestToast());
		screen.ratingSpinner.setSelection(3);
		// This text is three characters with the spaces, yet it is refused even with a rating
		// chosen. So the two-character minimum is measured without the surrounding spaces.
		screen.feedbackEditText.setText(" a ");
		screen.submitButton.performClick();
		assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
		idleMain();
		// Neither attempt reached the server.
		assertTrue(server.feedback.isEmpty());
	}
}
