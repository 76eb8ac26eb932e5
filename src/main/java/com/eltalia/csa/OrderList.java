package com.eltalia.csa;

import java.io.Serializable;
import java.util.Vector;

/**
 * Accumulates orders across pages, together with the server-reported total and the last loaded
 * page number. The order list compares the total with getOrderCount to decide whether more pages
 * exist.
 */
public final class OrderList implements Serializable {
	private int totalCount = 0;
	private int pageNo = 0;
	private Vector orders = new Vector();

	public final int getTotalCount() {
		return this.totalCount;
	}

	public final void setTotalCount(final int theTotal) {
		this.totalCount = theTotal;
	}

	public final void addOrders(final Vector theList) {
		// Appends after the existing orders, so page order is kept and duplicates are not removed.
		this.orders.addAll(theList);
	}

	public final int getPageNo() {
		return this.pageNo;
	}

	public final void setPageNo(final int thePageNo) {
		this.pageNo = thePageNo;
	}

	public final int getOrderCount() {
		return this.orders.size();
	}

	public final OrderItem getOrder(final int index) {
		// Elements are cast, so an index outside the loaded orders or a non-OrderItem element
		// fails here.
		return (OrderItem) this.orders.get(index);
	}

	public final void clear() {
		this.orders.removeAllElements();
		this.pageNo = 0;
		this.totalCount = 0;
	}
}
