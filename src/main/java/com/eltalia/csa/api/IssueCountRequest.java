/*
 * Requests one page of ten issues for a user, status and work type, and turns the reply into
 * IssueItem rows. The rows go into the shared open or closed IssueList chosen by listType. execute
 * only sends the request; the caller then passes the reply body to parseIssues. parseIssues
 * records the server's total and the page just loaded, so paging and hasMore can continue from
 * there. Each row's viewed count comes from CounterDao, so it reflects the comments already seen
 * on this device.
 */
package com.eltalia.csa.api;

import android.content.Context;

import com.eltalia.csa.CCApplication;
import com.eltalia.csa.IssueItem;
import com.eltalia.csa.IssueList;
import com.eltalia.csa.database.CounterDao;
import com.eltalia.csa.dialogs.DialogHelper;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for one page of the user's issues in one status, and parses the reply into the matching
 * shared list: open issues into CCApplication's openIssues, closed ones into its closedIssues.
 */
public final class IssueCountRequest {
	/**
	 * Status and work type values are sent as given. TYPE_OPEN and TYPE_CLOSED are never sent;
	 * they only choose the target list in parseIssues.
	 */
	public static final String STATUS_FOLLOW_UP = "Follow Up";
	public static final String STATUS_CLOSE = "Close";
	public static final String WORK_TYPE_A = "1";
	public static final String WORK_TYPE_B = "2";
	public static final int TYPE_OPEN = 1;
	public static final int TYPE_CLOSED = 2;

	private String url = ServiceClient.serverUrl("http://mobile.supportapi.example/CCIssueDetailsAdd.svc/GetIssueDetailsbyUserID");
	private String requestBody = "";
	private Context context;
	/**
	 * The page is kept so that parseIssues can record it on the list once the page's rows are
	 * added.
	 */
	private int pageNo;
	private int listType;

	public IssueCountRequest(String userId, String status, String workType, int pageNo, int listType, Context context) {
		this.context = context;
		this.pageNo = pageNo;
		this.listType = listType;
		JSONObject jsonbodyobj = new JSONObject();
		try {
			jsonbodyobj.put("iUserID", userId);
			jsonbodyobj.put("iStatus", status);
			jsonbodyobj.put("iWorkTypeID", workType);
			jsonbodyobj.put("PAGENO", pageNo);
			jsonbodyobj.put("PAGESIZE", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBody = jsonbodyobj.toString();
	}

	public ApiResponse execute() {
		return ServiceClient.send(url, requestBody, context);
	}

	public int getListType() {
		return listType;
	}

	/**
	 * Rows are collected first and added only after the loop, so a page that fails to parse adds
	 * nothing and leaves pageNo as it was.
	 */
	public void parseIssues(String body) {
		// Any listType other than TYPE_OPEN fills the closed list, not only TYPE_CLOSED.
		IssueList list = listType == TYPE_OPEN ? CCApplication.getInstance().getOpenIssues()
				: CCApplication.getInstance().getClosedIssues();
		Vector items = new Vector();
		try {
			JSONObject result = new JSONObject(body).getJSONObject("GetIssueDetailsbyUserIDResult");
			// total is written before the rows are parsed, so it changes even when a later row
			// fails and no rows are added.
			list.total = result.getInt("TotalIssueCount");
			JSONArray issues = result.getJSONArray("CCIssueDetailsListR");
			for (int i = 0; i < issues.length(); i++) {
				JSONObject issueObj = issues.getJSONObject(i);
				IssueItem item = new IssueItem();
				item.id = issueObj.getInt("IIssueID");
				item.title = issueObj.getString("ITitle");
				item.status = issueObj.getString("IStatus");
				// Turns the server's month-first, 12-hour stamp with seconds into a day-first
				// stamp with minutes only.
				item.createdDate = DialogHelper.formatDate("MM/dd/yyyy hh:mm:ss a",
						issueObj.getString("ICreatedDate"), "dd-MM-yyyy hh:mm a");
				item.commentCount = issueObj.getLong("ICommentCount");
				// This is one database read per row. An issue never opened on this device counts
				// as 0 viewed, so all its comments show as new.
				item.viewedCount = CounterDao.getViewedCount(item.id);
				items.add(item);
			}
			list.addItems(items);
			list.pageNo = pageNo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
