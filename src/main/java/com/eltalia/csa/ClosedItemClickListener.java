/*
 * Opens the thread of a tapped resolved issue: it marks every comment as seen by copying
 * commentCount into viewedCount, stores that through CounterDao, and starts IssueThreadAct with
 * the issue id, the STATUS_CLOSE type, the creation date and the title as extras.
 */
package com.eltalia.csa;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eltalia.csa.api.IssueCountRequest;
import com.eltalia.csa.database.CounterDao;

final class ClosedItemClickListener implements AdapterView.OnItemClickListener {
    final IssueListFragment fragment;

    ClosedItemClickListener(IssueListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView adapter, View v, int index, long id) {
        IssueItem item = this.fragment.closeData.getItem(index);
        item.viewedCount = item.commentCount;
        int issueid = item.id;
        CounterDao.updateCounter(item);
        Intent intent = new Intent(this.fragment.context, IssueThreadAct.class);
        intent.putExtra("issue_id", issueid);
        intent.putExtra("issue_type", IssueCountRequest.STATUS_CLOSE);
        intent.putExtra("createdDate", item.createdDate);
        intent.putExtra("title", item.title);
        this.fragment.startActivity(intent);
    }
}
