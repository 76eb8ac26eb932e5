/*
 * Home screen with four menu rows, each of which swaps a different fragment into content_frame,
 * highlights its own row and sets the top title. The starting choice comes from the integer extra
 * under categoryKey. Both the top menu button and the menu layout lead back to MenuActivity,
 * removing this activity from the application's list before finishing.
 */
package com.eltalia.csa;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltalia.csa.dialogs.DialogHelper;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Extra key read in onCreate for the index passed to showCategory. It is a mutable static, so
	 * any code can change the key before the next launch.
	 */
	public static String categoryKey = "CATEGORY_KEY";

	private LinearLayout menuLayout;
	private TextView callLabel, raiseIssueLabel;
	private TextView issueSummaryLabel;
	private TextView orderStatusLabel;
	private TextView titleText;
	private String[] categoryTitles;
	Button topMenuButton;
	Button topAccountButton;

	private TableRow menuRow1, menuRow2, menuRow3, menuRow4;
	int category = 0;
	View transparentView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		CCApplication.getInstance().registerActivity(this);
		Bundle extras = getIntent().getExtras();
		// Without this extra the first category, index 0, is shown. getExtras must not return
		// null, so the intent has to carry at least one extra.
		category = extras.getInt(categoryKey, 0);
		topMenuButton = (Button) findViewById(R.id.topMenu_Btn);
		topMenuButton.setOnClickListener(this);
		topAccountButton = (Button) findViewById(R.id.topAccount_Btn);
		topAccountButton.setOnClickListener(this);
		menuLayout = (LinearLayout) findViewById(R.id.Menu_layoutHide);
		menuLayout.setOnClickListener(this);
		menuRow1 = (TableRow) findViewById(R.id.tableRow1);
		menuRow2 = (TableRow) findViewById(R.id.tableRow2);
		menuRow3 = (TableRow) findViewById(R.id.tableRow3);
		menuRow4 = (TableRow) findViewById(R.id.tableRow4);
		menuRow1.setOnClickListener(this);
		menuRow2.setOnClickListener(this);
		menuRow3.setOnClickListener(this);
		menuRow4.setOnClickListener(this);
		transparentView = findViewById(R.id.menu_transparent_view);
		callLabel = (TextView) findViewById(R.id.call_label);
		raiseIssueLabel = (TextView) findViewById(R.id.raise_issue_label);
		issueSummaryLabel = (TextView) findViewById(R.id.issue_summarry_label);
		orderStatusLabel = (TextView) findViewById(R.id.order_status_label);
		titleText = (TextView) findViewById(R.id.topTileTxt);
		// Titles indexed by category and read by showCategory for setTitle, so the array needs an
		// entry for every index it may get, up to 4.
		categoryTitles = getResources().getStringArray(R.array.category_menu);
		showCategory(category);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onClick(View v) {
		// Handle item selection
		Intent intent;
		switch (v.getId()) {
		case R.id.topAccount_Btn:
			DialogHelper.showLogoutDialog(this);
			break;
		case R.id.Menu_layoutHide:
		case R.id.topMenu_Btn:
			intent = new Intent(this, MenuActivity.class);
			// CLEAR_TOP closes the activities above an existing MenuActivity in its task, so the
			// user returns to the menu rather than to a deeper stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Unregistered before finish, so finishActivities no longer reaches this activity.
			CCApplication.getInstance().unregisterActivity(this);
			finish();
			break;
		case R.id.tableRow1:
			showCategory(0);
			break;
		case R.id.tableRow2:
			showCategory(1);
			break;
		case R.id.tableRow3:
			showCategory(2);
			break;
		case R.id.tableRow4:
			showCategory(3);
			break;
		default:
			break;
		}
	}

	private void showCategory(int pos) {
		// All four rows and labels return to gray and black first, so only the chosen row ends up
		// highlighted.
		menuRow1.setBackgroundColor(getResources()
				.getColor(R.color.light_gray));
		menuRow4.setBackgroundColor(getResources()
				.getColor(R.color.light_gray));
		menuRow2.setBackgroundColor(getResources()
				.getColor(R.color.light_gray));
		menuRow3.setBackgroundColor(getResources()
				.getColor(R.color.light_gray));
		callLabel.setTextColor(Color.BLACK);
		raiseIssueLabel.setTextColor(Color.BLACK);
		issueSummaryLabel.setTextColor(Color.BLACK);
		orderStatusLabel.setTextColor(Color.BLACK);

		Fragment fragment = null;
		// For example, pos 2 creates IssueListFragment, turns the third row blue and titles the
		// screen with the issue summary string.
		switch (pos) {
		case 0:
			fragment = CallActivity.newInstance();
			menuRow1.setBackgroundColor(getResources().getColor(R.color.blue));
			callLabel.setTextColor(Color.WHITE);
			titleText.setText(R.string.cap_callme);
			break;
		case 1:
			fragment = RaiseIssueFragment.newInstance();
			menuRow2.setBackgroundColor(getResources().getColor(R.color.blue));
			raiseIssueLabel.setTextColor(Color.WHITE);
			titleText.setText(R.string.raise_issue);
			break;
		case 2:
			fragment = new IssueListFragment();
			menuRow3.setBackgroundColor(getResources().getColor(R.color.blue));
			issueSummaryLabel.setTextColor(Color.WHITE);
			titleText.setText(R.string.issue_summary);
			break;
		case 3:
			fragment = new OrderListFragment();
			menuRow4.setBackgroundColor(getResources().getColor(R.color.blue));
			orderStatusLabel.setTextColor(Color.WHITE);
			titleText.setText(R.string.order_status);
			break;
		// Index 4 has no menu row here, so it is reached only through the launch extra, and no row
		// is highlighted.
		case 4:
			fragment = FeedbackFragment.newInstance();
			titleText.setText(R.string.feedback);
			break;
		// Any other index leaves fragment null, so the content, title and menu layout are not
		// changed and every row stays gray.
		default:
			break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.content_frame, fragment);
			ft.commit();
			// setTitle uses the array entry, while titleText above uses a string resource, so the
			// two titles are set from separate sources.
			setTitle(categoryTitles[pos]);
			menuLayout.setVisibility(View.GONE);

		}
	}
}
