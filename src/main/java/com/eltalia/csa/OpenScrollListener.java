/*
 * Drives endless scrolling for the unresolved list through the openLoading flag and openLastCount
 * that it shares with IssueListFragment. A load counts as finished once the data row count grows
 * past the recorded count. The next page is then requested when the last row is visible and the
 * adapter reports more pages.
 */
package com.eltalia.csa;

import android.widget.AbsListView;
import android.widget.ListView;

import com.eltalia.csa.api.IssueCountRequest;

final class OpenScrollListener implements AbsListView.OnScrollListener {
    final IssueListFragment fragment;

    OpenScrollListener(IssueListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListView listview = (ListView) view;
        int lastCount = totalItemCount - listview.getHeaderViewsCount() - listview.getFooterViewsCount();
        if (this.fragment.openLoading && lastCount > this.fragment.openLastCount) {
            this.fragment.openLoading = false;
            this.fragment.openLastCount = lastCount;
        }
        // openAdapter stays null until updateList binds page 1, so no page is requested before the
        // first load completes.
        if (!this.fragment.openLoading && this.fragment.openAdapter != null && this.fragment.openAdapter.hasMore() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            this.fragment.openLoading = true;
            this.fragment.openList.addFooterView(this.fragment.footerView, null, false);
            new LoadIssuesTask(this.fragment).execute(IssueCountRequest.STATUS_FOLLOW_UP);
        }
    }

    public final void onScrollStateChanged(AbsListView arg0, int arg1) {
    }
}
