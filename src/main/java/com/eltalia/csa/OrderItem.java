/*
 * Serializable record of one order, shown in the order list and passed to the detail screen. Date
 * fields hold display text and start empty, while the id and status start null.
 */
package com.eltalia.csa;

import java.io.Serializable;

public final class OrderItem implements Serializable {
	String orderId;
	String status;
	/**
	 * Dates are stored exactly as given; OrderListFragment passes them already reformatted for
	 * display.
	 */
	String createdDate = "";
	String confirmedDate = "";
	String shippingDate = "";
	String deliveryDate = "";
	String modifiedDate = "";
	String estimatedDeliveryDate = "";
	/**
	 * Set during parsing but has no getter in this class.
	 */
	long netPayment;
	/**
	 * OrderList is also Serializable and this field is not transient, so serializing one item, as
	 * the order list's item click does, also writes the owning list and every order in it.
	 */
	final OrderList owner;

	/**
	 * Repeats the field initialisers, so a new item has empty dates and a null id and status.
	 */
	public OrderItem(final OrderList theOwner) {
		this.owner = theOwner;
		this.createdDate = "";
		this.confirmedDate = "";
		this.shippingDate = "";
		this.deliveryDate = "";
		this.modifiedDate = "";
		this.estimatedDeliveryDate = "";
		this.orderId = null;
		this.status = null;
	}

	public final String getCreatedDate() {
		return this.createdDate;
	}

	public final void setNetPayment(final long netPayment) {
		this.netPayment = netPayment;
	}

	public final void setCreatedDate(final String mCreatedDate) {
		this.createdDate = mCreatedDate;
	}

	public final String getOrderId() {
		return this.orderId;
	}

	public final void setOrderId(final String mOrderId) {
		this.orderId = mOrderId;
	}

	public final String getStatus() {
		return this.status;
	}

	public final void setStatus(final String mStatus) {
		this.status = mStatus;
	}

	public final String getConfirmedDate() {
		return this.confirmedDate;
	}

	public final void setConfirmedDate(final String mConfirmedDate) {
		this.confirmedDate = mConfirmedDate;
	}

	public final String getShippingDate() {
		return this.shippingDate;
	}

	public final void setShippingDate(final String mShippingDate) {
		this.shippingDate = mShippingDate;
	}

	public final String getDeliveryDate() {
		return this.deliveryDate;
	}

	public final void setDeliveryDate(final String mDeliveryDate) {
		this.deliveryDate = mDeliveryDate;
	}

	public final String getModifiedDate() {
		return this.modifiedDate;
	}

	public final void setModifiedDate(final String mModifiedDate) {
		this.modifiedDate = mModifiedDate;
	}

	public final String getEstimatedDeliveryDate() {
		return this.estimatedDeliveryDate;
	}

	public final void setEstimatedDeliveryDate(final String mEstimatedDeliveryDate) {
		this.estimatedDeliveryDate = mEstimatedDeliveryDate;
	}
}
