/*
 * Each click starts a new LoadCommentsTask, which fetches the thread's next comment page; it posts
 * no comment itself.
 */
package com.eltalia.csa;

import android.view.View;

final class ThreadSendListener implements View.OnClickListener {
    final IssueThreadAct activity;

    ThreadSendListener(IssueThreadAct activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        new LoadCommentsTask(this.activity).execute();
    }
}
