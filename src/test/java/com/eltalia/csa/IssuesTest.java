/*
 * Drives the issue screens against the support server: the issue summary with its unresolved and
 * resolved tabs and paging, the comment thread opened from a row, posting replies, retrying a
 * failed comment page, and the rules for closed issues and too-short replies. Each test starts
 * logged in. Loading and posting run in the background, so the helpers and tests wait for the data
 * before asserting. After a reply, the CounterDao viewed count and the session's comment count are
 * checked to show how the reply is counted.
 */
package com.eltalia.csa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.eltalia.csa.api.IssueCountRequest;
import com.eltalia.csa.database.CounterDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class IssuesTest extends AppTestBase {

	@Before
	public void loggedIn() {
		logIn();
	}

	/**
	 * Opens category 2, the issue summary, and returns the fragment in the content frame. It waits
	 * until the open-issue adapter exists and the closed list has its first page, so assertions
	 * don't race the background loads.
	 */
	private IssueListFragment issueSummary() {
		IssueListFragment list = (IssueListFragment) openCategory(2).getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		waitFor(() -> list.openAdapter != null && list.closeData.pageNo == 1);
		return list;
	}

	/**
	 * Builds the thread screen from an intent carrying the issue id, status type, title and
	 * created date, then waits for the first comment page. This lets a test open any issue with a
	 * chosen status without going through the list.
	 */
	private IssueThreadAct openThread(int issueId, String type, String title) {
		Intent intent = new Intent(app, IssueThreadAct.class).putExtra("issue_id", issueId).putExtra("issue_type", type)
				.putExtra("title", title).putExtra("createdDate", "12-11-2026 01:15 AM");
		IssueThreadAct thread = Robolectric.buildActivity(IssueThreadAct.class, intent).setup().get();
		waitFor(() -> thread.commentThread.page == 1);
		return thread;
	}

	@Test
	public void tabsShowTotalsAndScrollingLoadsTheNextPage() {
		IssueListFragment list = issueSummary();
		assertEquals("UNRESOLVED(12)", list.openButton.getText().toString());
		assertEquals("RESOLVED(3)", list.resolvedButton.getText().toString());
		// The tab labels carry the full totals (12 unresolved), but only the first page of 10 open
		// issues is loaded; all 3 resolved issues fit on one page.
		assertEquals(10, list.openAdapter.getCount());
		assertEquals(3, list.closeAdapter.getCount());
		// Row 0 is the first issue the server lists; it walks its issue list from the end, so the
		// most recently added issue comes on top.
		assertEquals("Parcel not delivered yet", list.openData.getItem(0).title);
		assertEquals("12-11-2026 01:15 AM", list.openData.getItem(0).createdDate);

		// Selecting row 9, the last of page 1, fetches page 2; the wait ends when its 2 remaining
		// rows bring the count to 12.
		list.openList.setSelection(9);
		waitFor(() -> list.openAdapter.getCount() == 12);
		assertEquals(2, list.openData.pageNo);

		// The hidden tab's frame becomes INVISIBLE rather than GONE.
		list.resolvedButton.performClick();
		assertEquals(View.VISIBLE, list.closeFrame.getVisibility());
		assertEquals(View.INVISIBLE, list.openFrame.getVisibility());
	}

	@Test
	public void tapOpensThreadWithCommentsAndTheIssueOnTop() {
		IssueListFragment list = issueSummary();
		// Tapping row 0 starts the thread for issue 12 and stores a viewed count of 12, which
		// equals the 13 rows of the fully loaded thread minus the issue row.
		list.openList.performItemClick(null, 0, 0);
		Intent opened = shadowOf(list.getActivity()).getNextStartedActivity();
		assertEquals(12, opened.getIntExtra("issue_id", 0));
		assertEquals(12, CounterDao.getViewedCount(12));

		// Robolectric records started activities without launching them, so the recorded intent is
		// built into the thread screen by hand.
		IssueThreadAct thread = Robolectric.buildActivity(IssueThreadAct.class, opened).setup().get();
		waitFor(() -> thread.commentThread.page == 1);
		assertEquals(10, thread.commentAdapter.getCount());
		assertEquals(1, thread.threadList.getHeaderViewsCount());
		assertEquals("Thank you.", ((PageCursor) thread.commentAdapter.getItem(8)).text);

		// Loading the last page moves the issue itself from the header into the list. The header
		// count drops to 0, and row 0 becomes a PageCursor with the issue title and its created
		// date, rewritten as day name, day, month name, two-digit year and 12-hour time.
		thread.loadMoreButton.performClick();
		waitFor(() -> thread.commentThread.page == 2);
		assertEquals(13, thread.commentAdapter.getCount());
		assertEquals(0, thread.threadList.getHeaderViewsCount());
		PageCursor top = (PageCursor) thread.commentAdapter.getItem(0);
		assertEquals("Parcel not delivered yet", top.text);
		assertEquals("Thu, 12 Nov 26 01:15 AM", top.date);
		assertEquals("My parcel was due on Monday and has not come.", ((PageCursor) thread.commentAdapter.getItem(1)).text);
	}

	@Test
	public void replyIsPostedShownAndCounted() throws Exception {
		// A counter row for issue 12 with a viewed count of 12 is stored first, so the test can
		// see the reply raise it to 13.
		IssueItem item = new IssueItem();
		item.id = 12;
		item.viewedCount = 12;
		CounterDao.updateCounter(item);
		IssueThreadAct thread = openThread(12, IssueCountRequest.STATUS_FOLLOW_UP, "Parcel not delivered yet");
		thread.replyEditText.setText("Please call me when it ships");
		thread.sendButton.performClick();
		// The reply appears as row 11, after the 10 comments of page 1.
		waitFor(() -> thread.commentAdapter.getCount() == 11);

		PageCursor reply = (PageCursor) thread.commentAdapter.getItem(10);
		assertEquals("Please call me when it ships", reply.text);
		// The reply's own date must use the same display form as the thread: two-digit hour no
		// higher than 12, followed by AM or PM.
		assertTrue(reply.date.matches("\\w{3}, \\d{2} \\w{3} \\d{2} (0\\d|1[0-2]):\\d{2} [AP]M"));
		assertEquals("", thread.replyEditText.getText().toString());
		assertEquals(13, CounterDao.getViewedCount(12));
		// The session's comment count ends at 1 after this single reply.
		assertEquals(1, app.getSession().commentCount);
		// The server keeps the text under Icomment in the last entry of its comment list.
		assertEquals("Please call me when it ships", server.comments.get(server.comments.size() - 1).getString("Icomment"));
		assertEquals("Thank you, our team shall revert shortly.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replyToAnIssueWithoutACounterRowIsShownAndCounted() {
		// Issue 11 has no counter row. The reply still shows and counts for the session, but
		// CounterDao keeps reporting 0 for the issue.
		IssueThreadAct thread = openThread(11, IssueCountRequest.STATUS_FOLLOW_UP, "Screen cracked on arrival");
		// The row count is read first, so the test only requires that the reply adds exactly one
		// row, whatever the thread held before.
		int rows = thread.commentAdapter.getCount();
		thread.replyEditText.setText("Any news on the replacement?");
		thread.sendButton.performClick();
		waitFor(() -> thread.commentAdapter.getCount() == rows + 1);
		assertEquals(1, app.getSession().commentCount);
		assertEquals(0, CounterDao.getViewedCount(11));
	}

	@Test
	public void failedCommentPageIsAskedForAgain() throws Exception {
		IssueThreadAct thread = openThread(12, IssueCountRequest.STATUS_FOLLOW_UP, "Parcel not delivered yet");
		// The live address returned here is written back to csa.server before the second click, so
		// only the first load goes wherever serverDown() pointed it.
		String live = serverDown();
		thread.loadMoreButton.performClick();
		// The button becoming clickable again marks the end of the failed load. The retry must
		// then fetch page 2, not page 3, and end with the full 13 rows.
		waitFor(() -> thread.loadMoreButton.isClickable());
		System.setProperty("csa.server", live);
		thread.loadMoreButton.performClick();
		waitFor(() -> thread.commentThread.page > 1);
		assertEquals(2, thread.commentThread.page);
		assertEquals(13, thread.commentAdapter.getCount());
	}

	@Test
	public void closedIssueHasNoReplyBoxAndOneCharacterReplyIsRefused() {
		// A closed issue hides the whole reply area and shows 2 rows.
		IssueThreadAct closed = openThread(13, IssueCountRequest.STATUS_CLOSE, "Late delivery of headphones");
		assertEquals(View.GONE, closed.replyLayout.getVisibility());
		assertEquals(2, closed.commentAdapter.getCount());

		IssueThreadAct open = openThread(11, IssueCountRequest.STATUS_FOLLOW_UP, "Screen cracked on arrival");
		// A reply that is one character once trimmed is refused with a toast. After idling, the
		// server still holds 15 comments, so nothing was sent.
		open.replyEditText.setText(" k ");
		open.sendButton.performClick();
		assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
		idleMain();
		assertEquals(15, server.comments.size());
	}
}
