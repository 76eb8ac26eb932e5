/*
 * Shows the user's orders in a list that loads further pages as the user scrolls to the end. Each
 * page is fetched by an OrderPageTask, which increments pageNo and parses the reply into the
 * shared orders list through parseOrders. It then calls updatePage to attach or refresh the
 * adapter and drop the loading footer. onScroll uses the loading flag and previousItemCount to
 * wait until a requested page has grown the list, and it requests more only while the server total
 * exceeds the loaded count. Tapping a row opens the order detail screen for that order.
 */
package com.eltalia.csa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.csa.dialogs.DialogHelper;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 */
public final class OrderListFragment extends Fragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	ListView listView;
	Context context;
	OrderList orders = new OrderList();
	/**
	 * Incremented by OrderPageTask on its background thread before each request.
	 */
	int pageNo;
	String userId;
	OrderListAdapter adapter;
	/**
	 * Set when the view is destroyed so that a late page reply is not parsed into the cleared
	 * list.
	 */
	boolean destroyed = false;
	private View footerView;
	/**
	 * True while a page is awaited; onScroll clears it once the loaded row count grows.
	 */
	private boolean loading = true;
	private int previousItemCount;
	private int loadCount;
	/**
	 * Added to the last visible position in onScroll; at 0 it has no effect.
	 */
	private int lastPage = 0;

	public final void updatePage(final OrderList theOrders,
			final ListView thelistView) {
		final int thePageNo = theOrders.getPageNo();
		// Page 0 means no page has been parsed yet, because parseOrders sets the page number only
		// after a whole page succeeds; in that case only the empty text changes.
		if (thePageNo != 0) {
			if (thePageNo == 1) {
				// The first page builds the adapter over this fragment's orders rather than the
				// passed list; later pages only refresh the existing adapter.
				this.adapter = new OrderListAdapter(this, this.orders);
				this.listView.setAdapter(this.adapter);
			} else {
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}
			}
			if (thelistView.getFooterViewsCount() > 0) {
				thelistView.removeFooterView(this.footerView);
			}
		}

		final View emptyView = thelistView.getEmptyView();
		// Replaces the loading message even when the request failed, so a list that is still empty
		// then reads No records.
		if (emptyView != null && emptyView instanceof TextView) {
			((TextView) emptyView).setText("No records");
		}
	}

	public final void parseOrders(final String data) {
		// Items gather in a local vector and are appended only after the whole array parses, so
		// one missing key drops the entire page. The total is set before the array is read and can
		// still change in that case.
		Vector list = new Vector();
		try {
			JSONObject obj = new JSONObject(data);
			obj = obj.getJSONObject("GetOrderStatusbyUserIDResult");
			final int total = obj.getInt("TotalOrderCount");
			this.orders.setTotalCount(total);

			final JSONArray array = obj.getJSONArray("POStatusCountListR");
			final int len = array.length();
			for (int i = 0; i < len; i++) {
				final OrderItem item = new OrderItem(this.orders);
				JSONObject orderObj = array.getJSONObject(i);

				final String poid = orderObj.getString("POID");
				final String sts = orderObj.getString("Status");
				final String created = orderObj.getString("CreatedDate");
				final String shipping = orderObj.getString("ShippingDate");
				final String modified = orderObj.getString("ModifiedDate");
				final String estimatedDeliveryDate = orderObj
						.getString("EstimateDeliveryDate");
				final String confirmedDate = orderObj.getString("ConfirmedDate");

				final String deliveryDate = orderObj.getString("DeliveryDate");
				final long netPayment = orderObj.getLong("NetPayment");
				// Each date is converted from the server's MM/dd/yyyy hh:mm:ss a form to
				// dd-MM-yyyy hh:mm a for display.
				item.setCreatedDate(DialogHelper.formatDate(
						"MM/dd/yyyy hh:mm:ss a", created, "dd-MM-yyyy hh:mm a"));
				item.setConfirmedDate(DialogHelper.formatDate(
						"MM/dd/yyyy hh:mm:ss a", confirmedDate,
						"dd-MM-yyyy hh:mm a"));
				item.setShippingDate(DialogHelper.formatDate(
						"MM/dd/yyyy hh:mm:ss a", shipping, "dd-MM-yyyy hh:mm a"));
				item.setModifiedDate(DialogHelper.formatDate(
						"MM/dd/yyyy hh:mm:ss a", modified, "dd-MM-yyyy hh:mm a"));
				item.setDeliveryDate(DialogHelper.formatDate(
						"MM/dd/yyyy hh:mm:ss a", deliveryDate,
						"dd-MM-yyyy hh:mm a"));
				item.setEstimatedDeliveryDate(DialogHelper.formatDate(
						"MM/dd/yyyy hh:mm:ss a", estimatedDeliveryDate,
						"dd-MM-yyyy hh:mm a"));
				item.setOrderId(poid);
				item.setStatus(sts);
				item.setNetPayment(netPayment);
				list.add(item);
			}
			this.orders.setPageNo(this.pageNo);
			this.orders.addOrders(list);
		} catch (JSONException e) {
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		this.context = this.getActivity();
		// A recreated view starts over from page 1.
		this.destroyed = false;
		// Resetting pageNo makes the first task fetch page 1, and setting loading to true keeps
		// onScroll from requesting until that page arrives.
		this.pageNo = 0;
		this.loading = true;
		this.previousItemCount = 0;
		this.userId = CCApplication.getInstance().getSession().userId;

		final View view = inflater.inflate(R.layout.order_list, container, false);
		this.listView = (ListView) view.findViewById(R.id.list);
		TextView emptyText = (TextView) view.findViewById(R.id.empty_placeholder);
		emptyText.setText(this.getString(R.string.msg_loading_data));
		this.listView.setEmptyView(emptyText);


		// The footer shows during the first load and is removed by updatePage once a page is
		// parsed.
		this.footerView = LayoutInflater.from(this.context).inflate(
				R.layout.load_more_button, null);
		this.listView.addFooterView(this.footerView);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnScrollListener(this);


		new OrderPageTask(this).execute(this.userId);
		this.footerView.setOnClickListener(new LoadMoreClickListener(this));
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		this.destroyed = true;
		// Emptying the list here means the next onCreateView starts from an empty OrderList.
		this.orders.clear();
	}

	@Override
	public final void onItemClick(final AdapterView items, final View view,
			final int position, final long id) {
		Intent localIntent = new Intent(this.context, OrderProcessAct.class);
		// The order is passed to the detail screen as a Serializable extra.
		localIntent.putExtra("ORDER_DETAILS", this.orders.getOrder(position));
		this.startActivity(localIntent);
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		ListView list = (ListView) view;
		final int headerCount = list.getHeaderViewsCount();
		final int footerCount = list.getFooterViewsCount();
		// Counts only data rows: with no header and one footer, a totalItemCount of 11 gives 10
		// loaded orders.
		int loadedItemCount = totalItemCount - headerCount - footerCount;

		if (this.loading) {
			// A rise above the last seen count marks the awaited page as arrived; going from 0 to
			// 10 rows clears loading and records 10.
			if (loadedItemCount > this.previousItemCount) {
				this.loading = false;
				this.previousItemCount = loadedItemCount;
				this.loadCount += 1;
			}
		}
		if (!this.loading) {
			boolean load = false;
			if (this.adapter != null) {
				OrderList theOrders = this.adapter.getOrders();
				if (theOrders != null) {
					load = theOrders.getTotalCount() > theOrders.getOrderCount();
				}
			}
			final int lastInScreen = firstVisibleItem + visibleItemCount
					+ this.lastPage;
			// Example: with 25 total and 10 loaded, a first visible row of 5 and 5 visible rows
			// give 10, which reaches 11 minus 1 footer, so the next page is requested.
			if (load && lastInScreen >= totalItemCount - footerCount) {
				this.loading = true;
				// The footer is re-added as unselectable while the next page loads, and updatePage
				// removes it again.
				this.listView.addFooterView(this.footerView, null, false);
				new OrderPageTask(this).execute(this.userId);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
	}
}
