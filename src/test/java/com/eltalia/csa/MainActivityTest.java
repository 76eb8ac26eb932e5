/*
 * Checks the category screen: which fragment a category shows, which side row is highlighted blue
 * while the others stay light gray, the title, and the buttons that return to the menu or log out.
 * background() assumes each row's background is a ColorDrawable and fails with a cast error if a
 * row gets any other kind.
 */
package com.eltalia.csa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {

	private static int background(MainActivity main, int rowId) {
		return ((ColorDrawable) main.findViewById(rowId).getBackground()).getColor();
	}

	@Test
	public void showsChosenCategoryHighlightsItsRowAndMenuGoesBack() {
		// Category 1 shows RaiseIssueFragment and highlights tableRow2; tableRow1 belongs to
		// CallActivity.
		MainActivity main = openCategory(1);
		int blue = main.getResources().getColor(R.color.blue);
		int gray = main.getResources().getColor(R.color.light_gray);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RaiseIssueFragment);
		assertEquals(blue, background(main, R.id.tableRow2));
		assertEquals("Raise Issue", ((TextView) main.findViewById(R.id.topTileTxt)).getText().toString());
		assertEquals("Raise Issue", main.getTitle().toString());
		// Menu_layoutHide is GONE when the screen opens.
		assertEquals(View.GONE, main.findViewById(R.id.Menu_layoutHide).getVisibility());

		main.findViewById(R.id.tableRow1).performClick();
		// Fragment transactions commit asynchronously, so the main looper is idled before the
		// content frame is read.
		idleMain();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CallActivity);
		assertEquals(blue, background(main, R.id.tableRow1));
		// Only one row is blue at a time; the previously highlighted row returns to gray.
		assertEquals(gray, background(main, R.id.tableRow2));

		main.findViewById(R.id.topMenu_Btn).performClick();
		assertEquals(MenuActivity.class.getName(), nextStarted(main));
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedbackCategoryHighlightsNoRow() {
		// Category 4, feedback, has no row of its own, so all four rows stay gray.
		MainActivity main = openCategory(4);
		int gray = main.getResources().getColor(R.color.light_gray);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FeedbackFragment);
		for (int row : new int[] { R.id.tableRow1, R.id.tableRow2, R.id.tableRow3, R.id.tableRow4 }) {
			assertEquals(gray, background(main, row));
		}
		assertEquals("Feedback", main.getTitle().toString());
	}

	@Test
	public void logoutClearsSessionOpensLoginAndFinishesScreens() {
		logIn();
		// The menu screen is opened first so the test can see that logging out finishes it too,
		// not only the screen holding the button.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		MainActivity main = openCategory(1);
		main.findViewById(R.id.topAccount_Btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to logout?", shadowOf(dialog).getMessage().toString());
		// Only the positive button of the confirmation dialog logs out. Idling afterwards lets the
		// queued logout work run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleMain();

		assertFalse(app.getSharedPreferences("userprofiledata", 0).getBoolean("IS_LOGGEDIN", true));
		assertEquals(LoginActivity.class.getName(), nextStarted(main));
		assertTrue(main.isFinishing());
		assertTrue(menu.isFinishing());
	}
}
