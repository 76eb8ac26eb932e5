/*
 * Loads one page of either issue list and refreshes IssueListFragment when done. The string passed
 * to execute picks the list: STATUS_CLOSE asks for the resolved list with WORK_TYPE_B, and
 * anything else asks for the unresolved list with WORK_TYPE_A. On 200 the body goes to the
 * request's parseIssues, and then the matching button caption shows the list total and updateList
 * redraws the rows.
 */
package com.eltalia.csa;

import android.os.AsyncTask;

import com.eltalia.csa.api.ApiResponse;
import com.eltalia.csa.api.IssueCountRequest;
import com.eltalia.csa.dialogs.DialogHelper;

final class LoadIssuesTask extends AsyncTask {
    IssueCountRequest request;
    final IssueListFragment fragment;

    LoadIssuesTask(IssueListFragment fragment) {
        this.fragment = fragment;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    protected final Object doInBackground(Object... params) {
        String type = (String) params[0];
        // Case-insensitive match; the page asked for is pageNo + 1, so pageNo 0 requests page 1
        // and pageNo 2 requests page 3.
        if (type.equalsIgnoreCase(IssueCountRequest.STATUS_CLOSE)) {
            this.request = new IssueCountRequest(this.fragment.userId, IssueCountRequest.STATUS_CLOSE, IssueCountRequest.WORK_TYPE_B, this.fragment.closeData.pageNo + 1, IssueCountRequest.TYPE_CLOSED, this.fragment.context);
        } else {
            this.request = new IssueCountRequest(this.fragment.userId, IssueCountRequest.STATUS_FOLLOW_UP, IssueCountRequest.WORK_TYPE_A, this.fragment.openData.pageNo + 1, IssueCountRequest.TYPE_OPEN, this.fragment.context);
        }
        return this.request.execute();
    }

    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        if (!(response == null || this.request == null)) {
            int statusCode = response.getStatusCode();
            if (statusCode == 200) {
                this.request.parseIssues(response.getBody());
            } else if (statusCode == DialogHelper.STATUS_CONTINUE) {
                DialogHelper.showAlert(this.fragment.context.getResources().getString(R.string.internet_problem), "NetWork Problem", this.fragment.context);
            }
        }
        // The request's own list type decides which list is redrawn, whatever status came back.
        int issueType = this.request.getListType();
        int count;
        String head;
        if (issueType == IssueCountRequest.TYPE_OPEN) {
            if (this.fragment.openList != null) {
                this.fragment.updateList(this.fragment.openData, this.fragment.openList, issueType);
            }
            count = this.fragment.openData.total;
            if (count > 0) {
                // For example a total of 12 gives UNRESOLVED(12), while 0 or less leaves plain
                // UNRESOLVED.
                head = "(" + count + ")";
            } else {
                head = "";
            }
            this.fragment.openButton.setText("UNRESOLVED" + head);
        } else if (issueType == IssueCountRequest.TYPE_CLOSED) {
            count = this.fragment.closeData.total;
            if (count > 0) {
                head = "(" + count + ")";
            } else {
                head = "";
            }
            this.fragment.resolvedButton.setText("RESOLVED" + head);
            if (this.fragment.closeList != null) {
                this.fragment.updateList(this.fragment.closeData, this.fragment.closeList, issueType);
            }
        }
    }
}
