/*
 * Drives endless scrolling for the resolved list through the closeLoading flag and closeLastCount
 * that it shares with IssueListFragment. A load is taken as finished once the data row count grows
 * past the last recorded count. A new page is then requested when the last row comes into view and
 * the adapter reports more pages.
 */
package com.eltalia.csa;

import android.widget.AbsListView;
import android.widget.ListView;

import com.eltalia.csa.api.IssueCountRequest;

final class ClosedScrollListener implements AbsListView.OnScrollListener {
    final IssueListFragment fragment;

    ClosedScrollListener(IssueListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListView listview = (ListView) view;
        // Header and footer views are subtracted, so the load-more footer is never counted as a
        // data row.
        int lastCount = totalItemCount - listview.getHeaderViewsCount() - listview.getFooterViewsCount();
        if (this.fragment.closeLoading && lastCount > this.fragment.closeLastCount) {
            this.fragment.closeLoading = false;
            this.fragment.closeLastCount = lastCount;
        }
        if (!this.fragment.closeLoading && this.fragment.closeAdapter.hasMore() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            this.fragment.closeLoading = true;
            this.fragment.closeList.addFooterView(this.fragment.footerView, null, false);
            new LoadIssuesTask(this.fragment).execute(IssueCountRequest.STATUS_CLOSE);
        }
    }

    public final void onScrollStateChanged(AbsListView arg0, int arg1) {
    }
}
