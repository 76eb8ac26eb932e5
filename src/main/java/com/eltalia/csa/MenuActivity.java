/*
 * Home screen that maps its five buttons to category indexes by their order in CATEGORY_BUTTONS,
 * then starts MainActivity with the chosen index. onCreate remembers the comment count stored in
 * the session and starts CommentCountTask. It starts DeviceRegisterTask only when GCMRegistrar
 * holds an id that the gcm preferences do not mark as onServer. previousCommentCount and
 * totalCommentCount together decide when the badge is cleared.
 */
package com.eltalia.csa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

/**
 * The home screen: one entry per category, each opening MainActivity at that category. It shows
 * the number of new comments on its badge and registers the device for push messages.
 */
public class MenuActivity extends Activity implements View.OnClickListener {
	/**
	 * Order matters: a button's index here is the category sent to MainActivity. Index 0 is call,
	 * 1 raise issue, 2 issue summary and 4 feedback.
	 */
	private static final int[] CATEGORY_BUTTONS = { R.id.btnMenu_call, R.id.btnMenu_raiseIssue,
			R.id.btnMenu_issueSummary, R.id.btnMenu_orderStatus, R.id.btnMenu_feedback };

	String url = "http://mobile.supportapi.example/CCIssueDetailsAdd.svc/";
	Context context;
	DeviceRegisterTask registerTask;
	/**
	 * This is the comment count already taken as seen, loaded from the session in onCreate.
	 * onClick raises it to totalCommentCount when the summary is opened.
	 */
	long previousCommentCount;
	int totalCommentCount;
	TextView badgeView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_screen);
		CCApplication.getInstance().registerActivity(this);
		context = this;
		badgeView = (TextView) findViewById(R.id.badgeTxt);
		for (int id : CATEGORY_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		previousCommentCount = CCApplication.getInstance().getSession().commentCount;
		// A push registration that the support server does not hold yet is sent to it.
		String regId = GCMRegistrar.getRegistrationId(this);
		// An empty id means the device has no push registration, so nothing is sent. onServer
		// defaults to false when it was never written.
		if (!regId.equals("") && !getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getBoolean("onServer", false)) {
			registerTask = new DeviceRegisterTask(this, regId);
			registerTask.execute();
		}
		new CommentCountTask(this).execute();
	}

	/**
	 * This only makes the badge visible; the badge text is not changed here.
	 */
	static void showBadge(MenuActivity activity) {
		activity.badgeView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int category = 0;
		// onCreate sets this listener only on the ids in CATEGORY_BUTTONS, so the linear search
		// stops inside the array.
		while (CATEGORY_BUTTONS[category] != v.getId()) {
			category++;
		}
		// Opening the issue summary takes the new comments on the badge as seen.
		if (category == 2 && totalCommentCount > previousCommentCount) {
			// For example, with 5 stored and a server total of 8, the session is set to 8 and the
			// badge is hidden. Opening the summary again at 8 changes nothing.
			CCApplication.getInstance().getSession().setCommentCount(totalCommentCount);
			previousCommentCount = totalCommentCount;
			badgeView.setVisibility(View.GONE);
		}
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(MainActivity.categoryKey, category);
		startActivity(intent);
	}
}
