/*
 * Displays a read-only summary of one order. onCreate registers the activity with CCApplication,
 * reads the serialized OrderItem from the intent, and writes each field through showValue as a
 * label followed by its value. The two top buttons share one click handler: the account button
 * opens the logout dialog, and any other click closes the screen.
 */
package com.eltalia.csa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltalia.csa.dialogs.DialogHelper;

/**
 * Shows one order's id, status and dates, from the OrderItem in the "ORDER_DETAILS" extra.
 */
public class OrderProcessAct extends Activity implements View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		CCApplication.getInstance().registerActivity(this);
		// The intent must carry this extra. Without it, order is null and the first getter call
		// throws.
		OrderItem order = (OrderItem) getIntent().getSerializableExtra("ORDER_DETAILS");
		((TextView) findViewById(R.id.topTileTxt)).setText(R.string.order_status);
		showValue(R.id.orderIdTxt, R.string.order_no, order.getOrderId());
		showValue(R.id.orderStatusTxt, R.string.order_status, order.getStatus());
		showValue(R.id.createdDateTxt, R.string.created_date, order.getCreatedDate());
		showValue(R.id.confirmedDateTxt, R.string.confirmed_date, order.getConfirmedDate());
		showValue(R.id.shippingDateTxt, R.string.shipping_date, order.getShippingDate());
		showValue(R.id.estimatedDeliveryTxt, R.string.estimated_delivery_date, order.getEstimatedDeliveryDate());
		showValue(R.id.deliveryDateTxt, R.string.delivery_date, order.getDeliveryDate());
		findViewById(R.id.topMenu_Btn).setOnClickListener(this);
		findViewById(R.id.topAccount_Btn).setOnClickListener(this);
	}

	/**
	 * For example, the label Status with the value Shipped gives "Status: Shipped". A null value
	 * shows as the text "null" through string concatenation.
	 */
	private void showValue(int viewId, int labelId, String value) {
		((TextView) findViewById(viewId)).setText(getString(labelId) + ": " + value);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.topAccount_Btn) {
			DialogHelper.showLogoutDialog(this);
		} else {
			// Any click except the account button, which here is the menu button, finishes the
			// activity.
			finish();
		}
	}
}
