/*
 * Shows the comment thread of one issue, whose id, status, title and creation date come from the
 * launching intent. Comments arrive in pages. parseComments turns a JSON response into rows, puts
 * them at the front of the shared commentThread and sets its total and page; showComments reads
 * those fields to build or refresh the list. A "load more" button sits in a list header until
 * every comment is held, and then the issue itself is inserted as the first row. Closed issues
 * hide the reply box, and sending a reply starts AddCommentTask.
 */
package com.eltalia.csa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.csa.api.IssueCountRequest;
import com.eltalia.csa.dialogs.DialogHelper;

import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssueThreadAct extends Activity implements View.OnClickListener {

	Button topMenuButton;
	Button sendButton;
	Context context;
	DialogHelper dialogHelper;
	Button loadMoreButton;
	UserProfile userSession;

	LinearLayout replyLayout;
	CommentAdapter commentAdapter;

	private View loadMoreView;

	int pageCount;
	int issueId;
	EditText replyEditText;
	ListView threadList;

	/**
	 * Row for the issue itself. It is built in onCreate but put into commentThread only once every
	 * comment is loaded.
	 */
	PageCursor issueHeader;
	PagedList commentThread = new PagedList();

	String issueType;

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.thread_list);
		CCApplication.getInstance().registerActivity(this);
		context = this;
		dialogHelper = new DialogHelper(context);
		userSession = CCApplication.getInstance().getSession();
		replyLayout = (LinearLayout) findViewById(R.id.replylayout);
		Intent intent = getIntent();
		issueId = intent.getExtras().getInt("issue_id");
		issueType = intent.getExtras().getString("issue_type");
		// Only a type equal to STATUS_CLOSE, ignoring case, hides the reply box; a missing type
		// leaves replying open.
		if (issueType != null
				&& issueType.equalsIgnoreCase(IssueCountRequest.STATUS_CLOSE))
			replyLayout.setVisibility(View.GONE);
		else
			replyLayout.setVisibility(View.VISIBLE);
		// The header row fills the same fields as a comment row: the title as its text, no
		// department, the formatted date, and the issue id as its log id.
		issueHeader = new PageCursor(commentThread);
		String issueTitle = intent.getExtras().getString("title");
		String issueCreatedDate = intent.getExtras().getString("createdDate");
		issueHeader.text = issueTitle;
		issueHeader.loggedInDepartment = "";
		issueHeader.date = DialogHelper.formatDate(
				"dd-MM-yyyy hh:mm a",
				issueCreatedDate, "EEE, dd MMM yy hh:mm a");
		issueHeader.logId = issueId+"";
		threadList = (ListView) findViewById(R.id.list);
		topMenuButton = (Button) findViewById(R.id.topMenu_Btn);
		sendButton = (Button) findViewById(R.id.btnSend);

		replyEditText = (EditText) findViewById(R.id.issueReply_ed);
		sendButton.setOnClickListener(this);
		topMenuButton.setOnClickListener(this);
		findViewById(R.id.topAccount_Btn).setOnClickListener(this);

		loadMoreView = LayoutInflater.from(context).inflate(
				R.layout.load_comment, null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.bth_loadComments);
		// As a header, the button stays above the oldest loaded comment; showComments removes it
		// when nothing is left to load.
		threadList.addHeaderView(loadMoreView);
		loadMoreButton.setOnClickListener(new ThreadSendListener(this));
		new LoadCommentsTask(this).execute();

	}

	public final void parseComments(String jsonStr) {
		Vector commentList = new Vector<>();
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONObject issueListResponse = json
					.getJSONObject("GetCCCommentbyUserIDResult");
			// total is stored before any row is read. A JSONException later on therefore leaves
			// the new total in place but adds none of this response's rows, because rows only join
			// the list after the loop.
			int total = issueListResponse.getInt("TotalCommentCount");
			commentThread.total = total;
			JSONArray comments = issueListResponse
					.getJSONArray("CCIssueCommentDetailsListR");
			int count = comments.length();
			for (int i = 0; i < count; i++) {
				PageCursor row = new PageCursor(commentThread);
				JSONObject commentObj = comments.getJSONObject(i);
				String loggedInDept = commentObj
						.getString("ILoggedInDepartment");
				String comment = commentObj.getString("Icomment");
				String createdDate = commentObj.getString("ICreatedDate");

				int logId = commentObj.getInt("ILogID");

				row.text = comment;
				row.loggedInDepartment = loggedInDept;
				row.date = DialogHelper.formatDate(
						"MM/dd/yyyy hh:mm:ss a", createdDate, "EEE, dd MMM yy hh:mm a");
				row.logId = logId + "";
				commentList.add(row);

			}
			commentThread.page = pageCount;
			// Reversing the page and inserting it at index 0 puts it above the rows already held.
			// For example, a first response [B, A] gives A, B, and a second response [D, C] then
			// gives C, D, A, B.
			Collections.reverse(commentList);
			commentThread.items.addAll(0, commentList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * With page 0 the list is left untouched and only the empty-view text is set.
	 */
	public final void showComments(PagedList thread, ListView view) {
		int thePageNo = thread.page;
		if (thePageNo != 0) {
			if (thePageNo == 1) {
				commentAdapter = new CommentAdapter(this, thread);
				threadList.setAdapter(commentAdapter);
				int count = commentAdapter.getCount();
				// Scrolls toward the end of a first page: 10 rows select position 9, while 3 or
				// fewer rows stay at 0.
				count = count > 3 ? count - 1 : 0;
				threadList.setSelection(count);
			} else {
				if (commentAdapter != null)
					commentAdapter.notifyDataSetChanged();
			}

			int hCount = view.getHeaderViewsCount();
			// The button is reset to its clickable green style each time a page is shown, as long
			// as the header is still attached.
			if (hCount > 0 && loadMoreButton != null) {
				loadMoreButton.setText(getString(R.string.load_more_comment));
				loadMoreButton.setBackgroundResource(R.drawable.ic_green_btn);
				loadMoreButton.setTextColor(getResources().getColor(
						R.color.white));
				loadMoreButton.setTextSize(17);
				loadMoreButton.setClickable(true);
			}
			// Once items hold at least total rows, the load-more header is removed and the issue
			// row is inserted ahead of all comments.
			if (thread.total <= thread.items.size()) {
				view.removeHeaderView(loadMoreView);
				commentThread.items.add(0, issueHeader);
				if (commentAdapter != null)
					commentAdapter.notifyDataSetChanged();
			}
		}

		View emptyView = view.getEmptyView();
		if (emptyView != null && emptyView instanceof TextView) {
			TextView emptyTxt = (TextView) emptyView;
			if (issueType != null
					&& issueType
							.equalsIgnoreCase(IssueCountRequest.STATUS_FOLLOW_UP))
				emptyTxt.setText("Our customer care team will get back to you soon. If you have any query, you can post a comment.");
			else
				emptyTxt.setText("You don't have any messages.");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topMenu_Btn:
			finish();
			break;
		case R.id.topAccount_Btn:
			DialogHelper.showLogoutDialog(this);
			break;
		case R.id.btnSend:
			String message = replyEditText.getText().toString().trim();
			// At least two characters after trimming are needed; a single character gets the same
			// prompt as an empty box.
			if (message.length() > 1) {
				new AddCommentTask(this, message,"Issue Comment Add",userSession.userName).execute();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
			} else {
				Toast.makeText(context,
						 "Please enter message", Toast.LENGTH_LONG)
						.show();
			}
			break;
		default:
			break;
		}
	}

}
