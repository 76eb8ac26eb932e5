/*
 * Shows the unresolved and resolved issue lists in two stacked frames, switched by two buttons,
 * with the rows held in IssueList objects owned by CCApplication. onCreateView wires each ListView
 * to its click and scroll listeners, adds the single load-more footer, and starts a LoadIssuesTask
 * for each list when the network is up. Each finished task calls updateList, which binds a new
 * adapter on page 1 and only refreshes it on later pages. The loading flags and last counts are
 * shared with the scroll listeners, which wait for a list's row count to grow before they ask for
 * another page.
 */
package com.eltalia.csa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.csa.api.IssueCountRequest;
import com.eltalia.csa.dialogs.DialogHelper;

public final class IssueListFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {
    Button openButton;
    Button resolvedButton;
    Context context;
    /**
     * Data row counts recorded by the scroll listeners when a page finishes loading.
     */
    int closeLastCount;
    FrameLayout closeFrame = null;
    ListView closeList = null;
    IssueList closeData;
    /**
     * Both loading flags start true, so neither scroll listener asks for a page until the first
     * load has added rows.
     */
    protected boolean closeLoading = true;
    protected boolean openLoading;
    FrameLayout openFrame = null;
    int openLastCount;
    ListView openList = null;
    IssueList openData;
    View footerView;
    String userId;
    IssueListAdapter openAdapter;
    IssueListAdapter closeAdapter;

    /**
     * The lists come from the application instance, so their rows outlive this fragment until
     * onDestroyView clears them.
     */
    public IssueListFragment() {
        this.openData = CCApplication.getInstance().getOpenIssues();
        this.closeData = CCApplication.getInstance().getClosedIssues();
        this.closeLastCount = 0;
        this.openLoading = true;
        this.openLastCount = 0;
    }

    /**
     * Replaces the loading message that onCreateView set with No records.
     */
    private static void showEmptyText(ListView listView) {
        View emptyView = listView.getEmptyView();
        if (emptyView != null && (emptyView instanceof TextView)) {
            ((TextView) emptyView).setText("No records");
        }
    }

    /**
     * When list.pageNo is 0 only the empty text changes. Page 1 binds a new adapter over the
     * shared data, and later pages refresh the existing one; for example a second open page calls
     * openAdapter.notifyDataSetChanged and then removes the footer.
     */
    public final synchronized void updateList(IssueList list, ListView listView, int issueType) {
        int thePageNo = list.pageNo;
        boolean isOpenList = issueType == IssueCountRequest.TYPE_OPEN;
        if (thePageNo != 0) {
            if (thePageNo == 1) {
                if (isOpenList) {
                    this.openAdapter = new IssueListAdapter(this, this.openData);
                    this.openList.setAdapter(this.openAdapter);
                } else {
                    this.closeAdapter = new IssueListAdapter(this, this.closeData);
                    this.closeList.setAdapter(this.closeAdapter);
                }
            } else if (isOpenList) {
                this.openAdapter.notifyDataSetChanged();
            } else {
                this.closeAdapter.notifyDataSetChanged();
            }
            // The footer is removed only if attached, because the scroll listeners add it back
            // before each page load.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(this.footerView);
            }
        }
        showEmptyText(listView);
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * button1 shows the unresolved frame and button2 the resolved one; the hidden frame is
     * INVISIBLE and so keeps its layout space.
     */
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                this.openButton.setBackgroundResource(R.drawable.ic_issue_redbuttun);
                this.resolvedButton.setBackgroundResource(R.drawable.ic_gray_buttun);
                this.closeFrame.setVisibility(View.INVISIBLE);
                this.openFrame.setVisibility(View.VISIBLE);
                break;
            case R.id.button2:
                this.openButton.setBackgroundResource(R.drawable.ic_gray_buttun);
                this.resolvedButton.setBackgroundResource(R.drawable.ic_issue_green);
                this.closeFrame.setVisibility(View.VISIBLE);
                this.openFrame.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        this.userId = CCApplication.getInstance().getSession().userId;
        View v = inflater.inflate(R.layout.issuelist, container, false);
        this.openList = (ListView) v.findViewById(R.id.openlistView);
        this.closeList = (ListView) v.findViewById(R.id.closelistView);
        this.closeFrame = (FrameLayout) v.findViewById(R.id.closeFrameLayout);
        this.openFrame = (FrameLayout) v.findViewById(R.id.openFrameLayout);
        this.openFrame.setVisibility(View.VISIBLE);
        TextView empty = (TextView) v.findViewById(R.id.empty_placeholder);
        empty.setText(getString(R.string.msg_loading_data));
        this.openList.setEmptyView(empty);
        TextView empty1 = (TextView) v.findViewById(R.id.empty_placeholder1);
        empty1.setText(getString(R.string.msg_loading_data));
        this.closeList.setEmptyView(empty1);
        this.openButton = (Button) v.findViewById(R.id.button1);
        this.resolvedButton = (Button) v.findViewById(R.id.button2);
        this.openButton.setOnClickListener(this);
        this.resolvedButton.setOnClickListener(this);
        // One footer view serves both lists, and tapping it always loads the next unresolved page.
        this.footerView = LayoutInflater.from(this.context).inflate(R.layout.load_more_button, null);
        this.openList.addFooterView(this.footerView);
        this.footerView.setOnClickListener(new LoadMoreListener(this));
        this.openList.setOnItemClickListener(new OpenItemClickListener(this));
        this.openList.setOnScrollListener(new OpenScrollListener(this));
        // The resolved list gets an adapter here, but the unresolved list gets its adapter only in
        // updateList when page 1 arrives, which is why OpenScrollListener checks openAdapter for
        // null.
        this.closeList.addFooterView(this.footerView);
        this.closeAdapter = new IssueListAdapter(this, this.closeData);
        this.closeList.setAdapter(this.closeAdapter);
        this.closeList.setOnItemClickListener(new ClosedItemClickListener(this));
        this.closeList.setOnScrollListener(new ClosedScrollListener(this));
        // Both first pages load in parallel tasks; offline, the alert appears and both lists show
        // No records at once.
        if (DialogHelper.isNetworkAvailable(this.context)) {
            new LoadIssuesTask(this).execute(IssueCountRequest.STATUS_FOLLOW_UP);
            new LoadIssuesTask(this).execute(IssueCountRequest.STATUS_CLOSE);
        } else {
            DialogHelper.showAlert(this.context.getResources().getString(R.string.internet_problem), "NetWork Problem", this.context);
            showEmptyText(this.openList);
            showEmptyText(this.closeList);
        }
        return v;
    }

    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clearing resets pageNo to 0, so a recreated view asks for page 1 again, since LoadIssuesTask
     * requests pageNo + 1.
     */
    public final void onDestroyView() {
        super.onDestroyView();
        this.openData.clear();
        this.closeData.clear();
    }

    /**
     * Refreshes both adapters on return and picks up the viewedCount changes made when a row was
     * tapped.
     */
    public final void onResume() {
        super.onResume();
        if (this.closeAdapter != null) {
            this.closeAdapter.notifyDataSetChanged();
        }
        if (this.openAdapter != null) {
            this.openAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty; paging runs in OpenScrollListener and ClosedScrollListener, which are set on the
     * lists.
     */
    public final void onScroll(AbsListView aview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView arg0, int arg1) {
    }
}
