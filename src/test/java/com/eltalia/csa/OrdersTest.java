/*
 * Checks the order list, category 3. It covers the first page, loading the next page on scroll,
 * the detail screen opened from a row with every date labelled, a list whose view is torn down and
 * rebuilt, and a user with no orders. Loads run in the background, so each check waits on the
 * adapter or on the empty view's text first.
 */
package com.eltalia.csa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrdersTest extends AppTestBase {

	private static String text(OrderProcessAct details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersPageOnScrollAndTapShowsDetails() {
		logIn();
		OrderListFragment orders = (OrderListFragment) openCategory(3).getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		waitFor(() -> orders.adapter != null);
		// The first page holds 10 rows, while getTotalCount reports the server's total of 12.
		assertEquals(10, orders.adapter.getCount());
		assertEquals(12, orders.orders.getTotalCount());

		// Selecting row 9, the last of page 1, fetches the remaining 2 orders.
		orders.listView.setSelection(9);
		waitFor(() -> orders.adapter.getCount() == 12);

		// Row 1 is PO-1002. The server lists orders in stored order, not newest first as it does
		// issues and comments.
		orders.listView.performItemClick(null, 1, 0);
		Intent opened = shadowOf(orders.getActivity()).getNextStartedActivity();
		// The recorded intent is built into the detail screen by hand, because started activities
		// are only recorded.
		OrderProcessAct details = Robolectric.buildActivity(OrderProcessAct.class, opened).setup().get();
		assertEquals("Order no.: PO-1002", text(details, R.id.orderIdTxt));
		assertEquals("Order Status: Shipped", text(details, R.id.orderStatusTxt));
		assertEquals("Created: 02-11-2026 10:00 AM", text(details, R.id.createdDateTxt));
		assertEquals("Confirmed: 02-11-2026 11:00 AM", text(details, R.id.confirmedDateTxt));
		assertEquals("Shipped: 03-11-2026 09:00 AM", text(details, R.id.shippingDateTxt));
		assertEquals("Estimated delivery: 06-11-2026 06:00 PM", text(details, R.id.estimatedDeliveryTxt));
		assertEquals("Delivered: 05-11-2026 05:00 PM", text(details, R.id.deliveryDateTxt));

		details.findViewById(R.id.topMenu_Btn).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void recreatedViewStartsAgainFromTheFirstPage() {
		logIn();
		MainActivity main = openCategory(3);
		FragmentManager fragments = main.getSupportFragmentManager();
		OrderListFragment orders = (OrderListFragment) fragments.findFragmentById(R.id.content_frame);
		waitFor(() -> orders.adapter != null);
		// Detaching and then attaching tears down the fragment's view and builds it again, while
		// the fragment object and its fields live on.
		fragments.beginTransaction().detach(orders).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(orders).commit();
		fragments.executePendingTransactions();

		TextView empty = (TextView) orders.listView.getEmptyView();
		// The empty view's text being set marks the rebuilt list as loaded. The list must then
		// hold only page 1's 10 rows, and scrolling must still reach 12.
		waitFor(() -> "No records".equals(empty.getText().toString()));
		assertEquals(10, orders.listView.getAdapter().getCount());
		orders.listView.setSelection(9);
		waitFor(() -> orders.adapter.getCount() == 12);
	}

	@Test
	public void userWithoutOrdersSeesNoRecords() {
		// The profile's user id is set to 103 directly, without logging in, and that user's list
		// ends with 0 rows.
		app.getSharedPreferences("userprofiledata", 0).edit().putString("USERID", "103").commit();
		OrderListFragment orders = (OrderListFragment) openCategory(3).getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		TextView empty = (TextView) orders.listView.getEmptyView();
		waitFor(() -> "No records".equals(empty.getText().toString()));
		assertEquals(0, orders.adapter.getCount());
	}
}
