package com.eltalia.csa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter over the fragment's shared OrderList. Each row shows the order id, created date and
 * status.
 */
final class OrderListAdapter extends BaseAdapter {
	private OrderList orders = null;
	final OrderListFragment fragment;
	/**
	 * A snapshot of the order count, refreshed only in notifyDataSetChanged. Orders appended to
	 * the list stay hidden until that is called.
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
		// Every id is 0. BaseAdapter reports ids as not stable by default.
		return 0L;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {

		final OrderItem rd = this.getOrder(position);
		View vi = convertView;

		if (convertView == null) {
			vi = View.inflate(this.fragment.context, R.layout.order_row, null);
		}

		// The view ids decide what goes where: orderDateTxt gets the created date and
		// orderStatusTxt gets the status, whatever the local names say.
		final TextView poIDTxt = (TextView) vi.findViewById(R.id.orderNoTxt);
		final TextView poStsTxt = (TextView) vi.findViewById(R.id.orderDateTxt);
		final TextView poDateTxt = (TextView) vi.findViewById(R.id.orderStatusTxt);

		poIDTxt.setText(rd.getOrderId());
		poStsTxt.setText(rd.getCreatedDate());
		poDateTxt.setText(rd.getStatus());

		return vi;
	}

	@Override
	public final void notifyDataSetChanged() {
		// The count is refreshed before the base notification, so the list reads the new size.
		this.count = this.orders.getOrderCount();
		super.notifyDataSetChanged();
	}
}
