/*
 * Fetches the fragment's next order page. The page number is incremented on the background thread
 * before the request, and on the main thread the reply is parsed unless it is null or the
 * fragment's view is destroyed. updatePage runs in every case, so the empty-list text is updated
 * even after a failure.
 */
package com.eltalia.csa;

import android.os.AsyncTask;

import com.eltalia.csa.api.OrderStatusRequest;

final class OrderPageTask extends AsyncTask {
	OrderStatusRequest request;
	final OrderListFragment fragment;

	OrderPageTask(final OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(final Object... userId) {
		this.fragment.pageNo++;
		this.request = new OrderStatusRequest(this.fragment.userId, "", "",
				this.fragment.pageNo, this.fragment.context);
		return this.request.sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		String data = (String) result;
		super.onPostExecute(data);
		if (data != null && !this.fragment.destroyed) {
			this.fragment.parseOrders(data);
		}
		this.fragment.updatePage(this.fragment.orders,
				this.fragment.listView);

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
