/*
 * Tapping the shared load-more footer starts a LoadIssuesTask for the next unresolved page,
 * whichever list the footer was tapped in.
 */
package com.eltalia.csa;

import android.view.View;

import com.eltalia.csa.api.IssueCountRequest;

final class LoadMoreListener implements View.OnClickListener {
    final IssueListFragment fragment;

    LoadMoreListener(IssueListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        new LoadIssuesTask(this.fragment).execute(IssueCountRequest.STATUS_FOLLOW_UP);
    }
}
