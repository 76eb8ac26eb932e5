/*
 * Fetches the next page of comments for the issue shown by IssueThreadAct and hands it to the
 * activity. onPreExecute turns the load-more button into a loading label that cannot be tapped and
 * puts the loading text on the empty view. doInBackground raises the activity's pageCount and
 * sends a CommentListRequest for that page. onPostExecute passes a 200 body to parseComments and
 * always ends by calling showComments.
 */
package com.eltalia.csa;

import android.os.AsyncTask;
import android.widget.TextView;

import com.eltalia.csa.api.ApiResponse;
import com.eltalia.csa.api.CommentListRequest;
import com.eltalia.csa.dialogs.DialogHelper;

final class LoadCommentsTask extends AsyncTask {
    CommentListRequest request;
    final IssueThreadAct activity;

    LoadCommentsTask(IssueThreadAct activity) {
        this.activity = activity;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        TextView emptyView = (TextView) this.activity.findViewById(R.id.empty_placeholder);
        emptyView.setText(this.activity.getString(R.string.msg_loading_data));
        this.activity.threadList.setEmptyView(emptyView);
        // While loading, the button is restyled as a plain black label on a transparent background
        // and made non-clickable.
        this.activity.loadMoreButton.setText(this.activity.getString(R.string.msg_loading_data));
        this.activity.loadMoreButton.setTextSize(15.0f);
        this.activity.loadMoreButton.setTextColor(this.activity.getResources().getColor(R.color.black));
        this.activity.loadMoreButton.setClickable(false);
        this.activity.loadMoreButton.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
    }

    protected final Object doInBackground(Object... params) {
        // The page counter is raised before the request is built. A counter starting at 0
        // therefore asks for page 1 first. onPostExecute lowers it again when the request fails.
        this.activity.pageCount = this.activity.pageCount + 1;
        this.request = new CommentListRequest(this.activity.issueId, this.activity.pageCount, this.activity.context);
        return this.request.execute();
    }

    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        int statusCode = response.getStatusCode();
        if (statusCode != 200) {
            // The failed page is asked for again by the next load.
            this.activity.pageCount = this.activity.pageCount - 1;
        }
        if (statusCode == 200) {
            this.activity.parseComments(response.getBody());
        } else if (statusCode == DialogHelper.STATUS_CONTINUE) {
            DialogHelper.showAlert(this.activity.context.getResources().getString(R.string.internet_problem), "NetWork Problem", this.activity.context);
        }
        // Called for every status, so the thread view is redrawn after failures too.
        this.activity.showComments(this.activity.commentThread, this.activity.threadList);
    }
}
