/*
 * Posts a reply to the issue thread of IssueThreadAct in the background and, when the server
 * accepts it, shows the returned comment in the thread. onPreExecute opens a cancelable progress
 * dialog, doInBackground sends an IssueCommentRequest built from the activity's issue id and
 * context, and onPostExecute closes the dialog and parses the JSON reply. On success it appends
 * one PageCursor to the comment adapter's list, raises the session comment count and bumps the
 * issue's Comment_count row in the local Counter table. The activity's dialogHelper,
 * commentAdapter, threadList and replyEditText are read directly, so they must exist before
 * execute is called.
 */
package com.eltalia.csa;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eltalia.csa.api.ApiResponse;
import com.eltalia.csa.api.IssueCommentRequest;
import com.eltalia.csa.database.DatabaseHelper;
import com.eltalia.csa.dialogs.DialogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AddCommentTask extends AsyncTask {
    /**
     * Request inputs captured at construction and passed unchanged to IssueCommentRequest; action
     * is sent alongside the text and createdBy.
     */
    String comment;
    String createdBy;
    String action;
    final IssueThreadAct activity;

    public AddCommentTask(IssueThreadAct activity, String comment, String action, String createdBy) {
        this.activity = activity;
        this.comment = comment;
        this.action = action;
        this.createdBy = createdBy;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.dialogHelper.showCancelableProgress("Loading...");
    }

    protected final Object doInBackground(Object... params) {
        IssueCommentRequest request = new IssueCommentRequest(this.activity.issueId, this.action, this.comment, this.createdBy, this.activity.context);
        return request.sendRequest();
    }

    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        // Dismissed before the status check, so the dialog closes on every status.
        this.activity.dialogHelper.dismissProgress();
        int statusCode = response.getStatusCode();
        if (statusCode == 200) {
            String jsonString = response.getBody();
            try {
                // The payload sits under IssueCommentAddandGetDetailsResult; a missing key or a
                // body that is not a JSON object throws JSONException, which skips the thread and
                // database update.
                JSONObject data = new JSONObject(jsonString).getJSONObject("IssueCommentAddandGetDetailsResult");
                // The flag is compared case-insensitively with the literal exactly as written; any
                // other value leaves the thread unchanged.
                if (data.getString("IsSucess").equalsIgnoreCase("Sucess")) {
                    JSONArray commentArray = data.getJSONArray("ILogCommentDetailsListR");
                    // Only element 0 is read; an empty array leaves the reply text and both counts
                    // unchanged.
                    if (commentArray.length() > 0) {
                        this.activity.replyEditText.setText("");
                        PageCursor pageCursor = new PageCursor(this.activity.commentThread);
                        JSONObject commentObj = commentArray.getJSONObject(0);
                        String loggedInDepartment = commentObj.getString("LoggedInDepartment");
                        String commentMsg = commentObj.getString("Comment");
                        String commentDate = commentObj.getString("CreatedDate");
                        int logId = commentObj.getInt("LogID");
                        pageCursor.text = commentMsg;
                        pageCursor.loggedInDepartment = loggedInDepartment;
                        // Converts the server's month-first 12-hour timestamp into the shorter
                        // weekday form shown in the thread rows.
                        pageCursor.date = DialogHelper.formatDate("MM/dd/yyyy hh:mm:ss a", commentDate, "EEE, dd MMM yy hh:mm a");
                        pageCursor.logId = String.valueOf(logId);
                        // The item goes straight into the adapter's list, and notifyDataSetChanged
                        // then refreshes the count that CommentAdapter caches; without that call
                        // getCount would leave out the new row.
                        this.activity.commentAdapter.getList().items.add(pageCursor);
                        this.activity.commentAdapter.notifyDataSetChanged();
                        int threadCount = this.activity.commentAdapter.getCount();
                        // Jumps to the new last row once there are more than three rows; for
                        // example 5 rows select position 4, while 3 or fewer select 0.
                        this.activity.threadList.setSelection(threadCount > 3 ? threadCount - 1 : 0);
                        this.activity.userSession.setCommentCount(this.activity.userSession.commentCount + 1);
                        // Bump the locally stored comment count of this issue
                        long issueId = this.activity.issueId;
                        SQLiteDatabase db = new DatabaseHelper().getWritableDatabase();
                        // Reads this issue's Counter row. The update below writes back the same
                        // _id and label, so only Comment_count changes, by one; an issue without a
                        // row is left without one.
                        Cursor cursor = db.query("Counter", null, "_id=?", new String[]{Long.toString(issueId)}, null, null, null);
                        IssueItem issue;
                        if (cursor.moveToFirst()) {
                            issue = new IssueItem();
                            issue.id = cursor.getInt(cursor.getColumnIndex("_id"));
                            issue.title = cursor.getString(cursor.getColumnIndex("label"));
                            issue.commentCount = cursor.getInt(cursor.getColumnIndex("Comment_count"));
                        } else {
                            issue = null;
                        }
                        cursor.close();
                        if (issue != null) {
                            ContentValues values = new ContentValues();
                            values.put("_id", issue.id);
                            values.put("label", issue.title);
                            values.put("Comment_count", issue.commentCount + 1);
                            db.update("Counter", values, "_id=?", new String[]{Long.toString(issueId)});
                        }
                        db.close();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Shown for every 200 reply, including replies that fail to parse or do not report
            // success.
            Toast.makeText(this.activity.context, "Thank you, our team shall revert shortly.", Toast.LENGTH_LONG).show();
        } else if (statusCode == DialogHelper.STATUS_CONTINUE) {
            DialogHelper.showAlert(this.activity.context.getResources().getString(R.string.internet_problem), "NetWork Problem", this.activity.context);
        } else {
            // Any other status shows comment_failed; the thread and the counts are left as they
            // were.
            Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
        }
    }
}
