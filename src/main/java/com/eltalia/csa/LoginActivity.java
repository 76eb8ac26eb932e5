/*
 * Login screen that sends an already logged-in session straight to MenuActivity, fills in saved
 * credentials when remember-me is set, and registers with GCM if no registration id is stored.
 * attemptLogin checks the input, saves the remember-me choice on the shared session and starts
 * LoginTask, which onDestroy cancels.
 */
package com.eltalia.csa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.eltalia.csa.database.DatabaseHelper;
import com.eltalia.csa.dialogs.DialogHelper;
import com.google.android.gcm.GCMRegistrar;

public class LoginActivity extends Activity {
	Context context;
	DialogHelper dialogHelper = null;
	UserProfile session;

	private Button loginButton;
	CheckBox rememberMeCheckBox;
	private EditText emailField;
	private EditText passwordField;
	AsyncTask loginTask;

	public String username;
	AlertDialog alertDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = CCApplication.getInstance().getSession();
		if(session.loggedIn) {
			Intent intent = new Intent(this, MenuActivity.class);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.login_screen);
		// The writable database is opened and closed straight away without being used, so only the
		// work of opening it happens here.
		DatabaseHelper db = new DatabaseHelper();
		SQLiteDatabase writableDatabase = db.getWritableDatabase();
		writableDatabase.close();
		context = this;
		dialogHelper = new DialogHelper(context);
		emailField = (EditText) findViewById(R.id.editText1);
		passwordField = (EditText) findViewById(R.id.editText2);
		loginButton = (Button) findViewById(R.id.btnlogin);
		rememberMeCheckBox = (CheckBox) findViewById(R.id.login_chkRemeberme);
		if(session.rememberMe) {
			emailField.setText(session.userName);
			passwordField.setText(session.password);
			rememberMeCheckBox.setChecked(true);
		}
		String regId = GCMRegistrar.getRegistrationId(this);
		// Registration is requested only when the stored id is empty; once an id exists, this step
		// is skipped on later starts.
		if(regId.equals("")){
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
		loginButton.setOnClickListener(new LoginClickListener(this));
	}



	public final void attemptLogin() {
		String email = emailField.getText().toString().trim();

		String password = passwordField.getText().toString().trim();

		// Checks run in order and stop at the first failure: the email pattern first, then the
		// password. The password length is taken from the field text before trimming and must be
		// at least 4.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Toast.makeText(context,
					"Email is invaild", Toast.LENGTH_SHORT).show();
		}
		else if (passwordField.length() < 4) {
			Toast.makeText(context,
					"Please enter password", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The choice is stored before the login runs, so it holds even if the login fails.
			if (rememberMeCheckBox.isChecked()) {
				session.setRememberMe(true);
			}
			else {
				session.setRememberMe(false);
			}
			loginTask = new LoginTask(this, email, password).execute();
		}
	}

	@Override
	protected void onDestroy() {
		if(loginTask != null) {
			loginTask.cancel(true);
		}
		// Any exception from GCMRegistrar.onDestroy is ignored so that super.onDestroy still runs.
		try {
			GCMRegistrar.onDestroy(this);
		}
		catch (Exception e) {
		}

		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		dialogHelper = new DialogHelper(context);
	}
}
