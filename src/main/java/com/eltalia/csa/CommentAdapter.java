/*
 * Backs the issue thread ListView with the PageCursor items of a PagedList and picks one of two
 * row layouts for each comment. The row count is cached in count and refreshed only by
 * notifyDataSetChanged, so code that adds to getList().items must call it before the list reads
 * the new size.
 */
package com.eltalia.csa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class CommentAdapter extends BaseAdapter {
    int count;
    private PagedList list;
    final IssueThreadAct activity;

    public CommentAdapter(IssueThreadAct activity, PagedList list) {
        this.activity = activity;
        this.list = list;
        this.count = this.list.items.size();
    }

    private PageCursor getComment(int position) {
        return (PageCursor) this.list.items.get(position);
    }

    public final PagedList getList() {
        return this.list;
    }

    public final int getCount() {
        return this.count;
    }

    public final Object getItem(int position) {
        return getComment(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    /**
     * A fresh row view is inflated on every call; the convertView passed in is replaced in both
     * branches.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        PageCursor comment = getComment(position);
        // trim runs before the check, so loggedInDepartment must not be null here, and a
        // department made only of spaces counts as blank.
        String userType = comment.loggedInDepartment.trim();
        // A blank department uses the leftthread layout and any other value uses the thread
        // layout, so the two kinds of author show differently.
        if (userType == null || userType.length() == 0) {
            convertView = View.inflate(this.activity.context, R.layout.leftthread, null);
        } else {
            convertView = View.inflate(this.activity.context, R.layout.thread, null);
        }
        TextView commentTxt = (TextView) convertView.findViewById(R.id.commentTxt);
        TextView commentDateTxt = (TextView) convertView.findViewById(R.id.commentDateTxt);
        commentTxt.setText(comment.text);
        commentDateTxt.setText(comment.date);
        return convertView;
    }

    public final void notifyDataSetChanged() {
        this.count = this.list.items.size();
        super.notifyDataSetChanged();
    }
}
