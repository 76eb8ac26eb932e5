/*
 * Adapts an OrderList to a ListView, filling each row with the order id, created date and status.
 */
package com.eltalia.csa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class OrderListAdapter extends BaseAdapter {
	private OrderList orders = null;
	final OrderListFragment fragment;
	/**
	 * Cached row count. Orders added to the list stay hidden until notifyDataSetChanged refreshes
	 * it, which keeps getCount in step with what the list has been told.
	 */
	int count = 0;

	public OrderListAdapter(final OrderListFragment orderListFragment,
			final OrderList theOrders) {
		this.fragment = orderListFragment;
		this.orders = theOrders;
		this.count = this.orders.getOrderCount();
	}

	private OrderItem getOrder(final int theOffset) {
		return this.orders.getOrder(theOffset);
	}

	public final OrderList getOrders() {
		return this.orders;
	}

	@Override
	public final int getCount() {
		return this.count;
	}

	@Override
	public final Object getItem(final int position) {
		return this.getOrder(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Every row reports id 0.
		return 0L;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {

		final OrderItem order = this.getOrder(position);
		View row = convertView;

		// A recycled row is reused as is; only a fresh row is inflated, with no parent attached.
		if (convertView == null) {
			row = View.inflate(this.fragment.context, R.layout.order_row, null);
		}

		final TextView poIDTxt = (TextView) row.findViewById(R.id.orderNoTxt);
		final TextView poDateTxt = (TextView) row.findViewById(R.id.orderDateTxt);
		final TextView poStsTxt = (TextView) row.findViewById(R.id.orderStatusTxt);

		poIDTxt.setText(order.getOrderId());
		poDateTxt.setText(order.getCreatedDate());
		poStsTxt.setText(order.getStatus());

		return row;
	}

	@Override
	public final void notifyDataSetChanged() {
		// The count must be refreshed before the base call, because the list reads getCount while
		// handling the change.
		this.count = this.orders.getOrderCount();
		super.notifyDataSetChanged();
	}
}
