/*
 * Replacement for the JSON support server (mobile.supportapi.example), which can't be had here.
 * It runs in-process on a free local port, keeps users, issues, comments, orders, feedback, push
 * devices and the call-me line in memory, seeded from support-data.json beside it, and answers
 * every call the app makes from that data. The call-me line is telephony: there it is a plain
 * stand-in that steps one call through Dialing, Ringing and up.
 * start() sets the "csa.server" system property, which points the app's requests at it.
 */
package com.eltalia.csa.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SupportServer {
	private static final String[] CALL_STEPS = { "Dialing", "Ringing", "up" };

	private final HttpServer http;
	public final List<JSONObject> users = new ArrayList<>();
	public final List<JSONObject> issues = new ArrayList<>();
	public final List<JSONObject> comments = new ArrayList<>();
	public final List<JSONObject> orders = new ArrayList<>();
	public final List<JSONObject> feedback = new ArrayList<>();
	public final JSONObject devices = new JSONObject();
	private String callNumber = null;
	private int callStep = 0;

	private SupportServer() throws IOException, JSONException {
		try (InputStream in = SupportServer.class.getResourceAsStream("/support-data.json")) {
			JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			addAll(users, data.getJSONArray("users"));
			addAll(issues, data.getJSONArray("issues"));
			addAll(comments, data.getJSONArray("comments"));
			addAll(orders, data.getJSONArray("orders"));
		}
		for (int i = 0; i < comments.size(); i++) {
			comments.get(i).put("ILogID", i + 1);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
	}

	/** Starts a freshly seeded server and points the app's requests at it. */
	public static SupportServer start() throws IOException, JSONException {
		SupportServer server = new SupportServer();
		server.http.start();
		System.setProperty("csa.server", "http://127.0.0.1:" + server.http.getAddress().getPort());
		return server;
	}

	public void stop() {
		System.clearProperty("csa.server");
		http.stop(0);
	}

	private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		int status = 200;
		String reply;
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Object result = answer(method, request);
			if (result == null) {
				status = 404;
				reply = "{}";
			} else if (path.contains(".asmx/")) {
				reply = new JSONObject().put("d", result).toString();
			} else {
				reply = new JSONObject().put(method + "Result", result).toString();
			}
		} catch (JSONException e) {
			status = 400;
			reply = "{}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Object answer(String method, JSONObject req) throws JSONException {
		switch (method) {
		case "AuthenticateUser":
			return authenticate(req.optString("Email"), req.optString("Password"));
		case "RegisterDeviceIDForPushNotification":
			if (find(users, u -> u.optString("UserID").equals(req.optString("iUserID"))) == null) {
				return "failure";
			}
			devices.put(req.getString("iUserID"), req.getString("iDeviceID"));
			return "success";
		case "GetUserTotalComment":
			return new JSONObject().put("TotalCommentCount", userComments(req.optString("iUserID"), req.optString("iIssueID")).size());
		case "IssueDetailsAdd":
			return addIssue(req);
		case "FeedBackRatingAdd":
			feedback.add(req);
			return "success";
		case "GetIssueDetailsbyUserID":
			return listIssues(req);
		case "GetCCCommentbyUserID":
			return listComments(req);
		case "IssueCommentAddandGetDetails":
			return addComment(req);
		case "GetOrderStatusbyUserID":
			return listOrders(req);
		case "callme":
			if (callNumber != null) {
				return "channel unavailable";
			}
			callNumber = req.getString("number");
			callStep = 0;
			return "done";
		case "getstatus":
			if (callNumber != null && callStep < CALL_STEPS.length) {
				return CALL_STEPS[callStep++];
			}
			callNumber = null;
			return "ended";
		case "hangup":
			callNumber = null;
			return "done";
		default:
			return null;
		}
	}

	private JSONObject authenticate(String email, String password) throws JSONException {
		JSONObject user = find(users, u -> u.optString("Email").equalsIgnoreCase(email));
		if (user == null || !user.getString("Password").equals(password)) {
			return new JSONObject().put("Status", "Failure").put("Message", "Invalid email or password");
		}
		return new JSONObject().put("Status", "Success").put("Message", "Welcome")
				.put("UserID", user.getString("UserID")).put("Country", user.optString("Country"))
				.put("AuthToken", "token-" + user.getString("UserID") + "-" + System.nanoTime())
				.put("ExpireDate", now());
	}

	private int addIssue(JSONObject req) throws JSONException {
		if (find(users, u -> u.optString("UserID").equals(req.optString("iUierID"))) == null) {
			return 0;
		}
		int id = 0;
		for (JSONObject issue : issues) {
			id = Math.max(id, issue.getInt("IIssueID"));
		}
		issues.add(new JSONObject().put("IIssueID", id + 1).put("UserID", req.getString("iUierID"))
				.put("ITitle", req.getString("iComment")).put("Reason", req.getString("iSourceID"))
				.put("IStatus", "Follow Up").put("ICreatedDate", now()));
		return id + 1;
	}

	private JSONObject listIssues(JSONObject req) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (int i = issues.size() - 1; i >= 0; i--) {
			JSONObject issue = issues.get(i);
			if (issue.getString("UserID").equals(req.optString("iUserID"))
					&& issue.getString("IStatus").equalsIgnoreCase(req.optString("iStatus"))) {
				rows.add(new JSONObject(issue.toString()).put("ICommentCount",
						userComments(issue.getString("UserID"), issue.getString("IIssueID")).size()));
			}
		}
		return new JSONObject().put("TotalIssueCount", rows.size()).put("CCIssueDetailsListR", page(rows, req));
	}

	private JSONObject listComments(JSONObject req) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			if (comments.get(i).getInt("IIssueID") == req.optInt("iIssueID")) {
				rows.add(comments.get(i));
			}
		}
		return new JSONObject().put("TotalCommentCount", rows.size()).put("CCIssueCommentDetailsListR", page(rows, req));
	}

	private JSONObject addComment(JSONObject req) throws JSONException {
		JSONObject result = new JSONObject().put("ILogCommentDetailsListR", new JSONArray());
		if (find(issues, i -> i.optInt("IIssueID") == req.optInt("iIssueID")) == null) {
			return result.put("IsSucess", "Failure");
		}
		JSONObject comment = new JSONObject().put("IIssueID", req.getInt("iIssueID"))
				.put("ILoggedInDepartment", "").put("Icomment", req.getString("iComment"))
				.put("ICreatedDate", now()).put("ILogID", comments.size() + 1);
		comments.add(comment);
		result.getJSONArray("ILogCommentDetailsListR").put(new JSONObject()
				.put("LoggedInDepartment", "").put("Comment", comment.getString("Icomment"))
				.put("CreatedDate", comment.getString("ICreatedDate")).put("LogID", comment.getInt("ILogID")));
		return result.put("IsSucess", "Sucess");
	}

	private JSONObject listOrders(JSONObject req) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject order : orders) {
			if (order.getString("UserID").equals(req.optString("iUserID"))
					&& (req.optString("iPOID").isEmpty() || order.getString("POID").equals(req.optString("iPOID")))
					&& (req.optString("iStatus").isEmpty() || order.getString("Status").equalsIgnoreCase(req.optString("iStatus")))) {
				rows.add(order);
			}
		}
		return new JSONObject().put("TotalOrderCount", rows.size()).put("POStatusCountListR", page(rows, req));
	}

	/** Comments on the user's issues; on one of them only when issueId is not "". */
	private List<JSONObject> userComments(String userId, String issueId) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject comment : comments) {
			String commentIssue = comment.getString("IIssueID");
			JSONObject issue = find(issues, i -> i.optString("IIssueID").equals(commentIssue));
			if (issue != null && issue.getString("UserID").equals(userId)
					&& (issueId.isEmpty() || issueId.equals(commentIssue))) {
				rows.add(comment);
			}
		}
		return rows;
	}

	private static JSONArray page(List<JSONObject> rows, JSONObject req) {
		int size = req.optInt("PAGESIZE", 10);
		int from = Math.max(0, (req.optInt("PAGENO", 1) - 1) * size);
		JSONArray pageRows = new JSONArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			pageRows.put(rows.get(i));
		}
		return pageRows;
	}

	private static JSONObject find(List<JSONObject> rows, Predicate<JSONObject> match) {
		for (JSONObject row : rows) {
			if (match.test(row)) {
				return row;
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date());
	}
}
