/*
 * Runs the call-back screen as a support Fragment. onAttach keeps the activity as context and
 * builds a DialogHelper. onCreateView binds the number field, button and status text, creates a
 * CallScreenHandler, puts the screen in its idle state and hands button clicks to
 * CallButtonListener. callApi is the single network path for every call action: it posts the
 * current number and the session's user id to url plus the action name. resetCall and
 * onDestroyView both clear handler messages, so no status poll outlives an ended call or the view.
 */
package com.eltalia.csa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalia.csa.api.ApiResponse;
import com.eltalia.csa.api.ServiceClient;
import com.eltalia.csa.dialogs.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call-me screen: the user enters a number and the care team's line calls it back. The button
 * places the call and, while one is up, hangs it up; CallScreenHandler polls the call's status.
 */
public final class CallActivity extends Fragment {
	/**
	 * These are the message codes for handler. MSG_POLL_STATUS is the code that resetCall removes
	 * and that the tests look for with hasMessages.
	 */
	final int MSG_RESET = 0;
	final int MSG_POLL_STATUS = 1;

	Context context;
	DialogHelper dialogHelper;
	Button callButton;
	EditText numberEdit;
	TextView statusText;
	/**
	 * callApi sends this field rather than reading numberEdit, so it must already hold the number
	 * before any action is posted.
	 */
	String number;
	CallScreenHandler handler;
	/**
	 * Set when the view goes, so that pending requests are not sent.
	 */
	boolean destroyed = false;
	/**
	 * This is the base that callApi appends the action name to. serverUrl lets the csa.server
	 * property replace its scheme and host.
	 */
	private String url = ServiceClient.serverUrl("http://mobile.supportapi.example/CallService.asmx/");

	public static CallActivity newInstance() {
		CallActivity fragment = new CallActivity();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		this.dialogHelper = new DialogHelper(this.context);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.call_screen, container, false);
		this.numberEdit = (EditText) view.findViewById(R.id.callNumber_edTxt);
		this.callButton = (Button) view.findViewById(R.id.btnCall);
		this.statusText = (TextView) view.findViewById(R.id.callStatusTxt);
		this.handler = new CallScreenHandler(this);
		// A fragment whose view is rebuilt after onDestroyView would otherwise keep destroyed set
		// to true.
		this.destroyed = false;
		// This must come after handler is created, because resetCall removes messages from handler
		// and would fail on null.
		resetCall(this);
		this.callButton.setOnClickListener(new CallButtonListener(this));
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		this.destroyed = true;
		// Passing null removes every pending message and runnable, so no poll runs against a view
		// that is gone.
		this.handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Posts one action ("callme", "hangup" or "getstatus") for the number and the session's user.
	 * Returns the reply text, {"d": status}, or null when the request fails.
	 */
	final String callApi(final String action) {
		JSONObject body = new JSONObject();
		try {
			body.put("number", this.number);
			body.put("userId", CCApplication.getInstance().getSession().userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiResponse response = ServiceClient.send(this.url + action, body.toString(), this.context);
		// Any status other than 200 yields null, including the code send returns when no network
		// is found, so callers treat null as failure.
		return response.getStatusCode() == 200 ? response.getBody() : null;
	}

	/**
	 * Puts the screen back to idle: call label on a green button, number editable, status cleared,
	 * no pending status poll.
	 */
	static void resetCall(final CallActivity screen) {
		screen.callButton.setText(R.string.cap_callme);
		screen.callButton.setBackgroundResource(R.drawable.ic_green_btn);
		screen.callButton.setClickable(true);
		screen.numberEdit.setEnabled(true);
		screen.statusText.setText("");
		// Without this, an ended call would keep asking the server for its status.
		screen.handler.removeMessages(screen.MSG_POLL_STATUS);
	}
}
