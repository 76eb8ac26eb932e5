/*
 * Adapts the shared IssueList to a ListView of issue rows for IssueListFragment. The row count is
 * a snapshot taken at construction and refreshed only in notifyDataSetChanged. When the list
 * grows, that call must follow before the view shows the new rows. hasMore compares the server's
 * total with the rows loaded, to tell whether another page can be requested.
 */
package com.eltalia.csa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of one shared IssueList: title, date, status and the number of comments not viewed yet.
 * count is cached and refreshed only in notifyDataSetChanged, like the adapters beside it.
 */
final class IssueListAdapter extends BaseAdapter {
	private final IssueList list;
	final IssueListFragment fragment;
	/**
	 * getCount reports this snapshot, not the live size, so the ListView never asks for rows it
	 * has not been told about.
	 */
	int count;

	IssueListAdapter(final IssueListFragment fragment, final IssueList list) {
		this.fragment = fragment;
		this.list = list;
		this.count = list.getSize();
	}

	/**
	 * True while the server holds more issues than the rows loaded so far.
	 */
	final boolean hasMore() {
		// For example, with total 23 and 20 rows loaded this is true, while 23 of 23 gives false.
		return this.list.total > this.list.getSize();
	}

	@Override
	public final int getCount() {
		return this.count;
	}

	@Override
	public final Object getItem(final int position) {
		return this.list.getItem(position);
	}

	@Override
	public final long getItemId(final int position) {
		return 0L;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A new row is inflated only when the ListView has no recycled row to reuse.
			row = View.inflate(this.fragment.context, R.layout.issue_row, null);
		}
		IssueItem item = this.list.getItem(position);
		((TextView) row.findViewById(R.id.issueTitleTxt)).setText(item.title);
		((TextView) row.findViewById(R.id.issueDateTxt)).setText(item.createdDate);
		((TextView) row.findViewById(R.id.issueStatusTxt)).setText(item.status);
		TextView newCount = (TextView) row.findViewById(R.id.issueCountTxt);
		// For example, 7 comments with 4 viewed shows 3. Equal counts, or a negative difference,
		// hide the number.
		long unseen = item.commentCount - item.viewedCount;
		newCount.setText(String.valueOf(unseen));
		newCount.setVisibility(unseen > 0 ? View.VISIBLE : View.GONE);
		return row;
	}

	@Override
	public final void notifyDataSetChanged() {
		// The count is refreshed before super, so observers that call getCount see the new size.
		this.count = this.list.getSize();
		super.notifyDataSetChanged();
	}
}
