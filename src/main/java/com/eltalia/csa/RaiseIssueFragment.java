/*
 * Builds the raise-issue form: a spinner of issue types loaded from a string array, a description
 * field, and a submit button handled by SubmitIssueListener. The context, and the DialogHelper
 * created in onAttach, are read by that listener and by RaiseIssueTask for alerts and progress
 * dialogs.
 */
package com.eltalia.csa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.eltalia.csa.dialogs.DialogHelper;

public final class RaiseIssueFragment extends Fragment {
	Context context;
	DialogHelper uiHelper;
	Spinner issueSpinner;
	Button submitButton;
	EditText descriptionEdit;

	public static RaiseIssueFragment newInstance() {
		RaiseIssueFragment fr = new RaiseIssueFragment();
		final Bundle args = new Bundle();
		// The arguments bundle is empty; nothing is read from it.
		fr.setArguments(args);

		return fr;
	}

	@Override
	public final void onAttach(final Activity act) {
		super.onAttach(act);
		this.context = act;
		// Created on attach, so it already exists when a submit starts a task that uses it.
		this.uiHelper = new DialogHelper(context);
	}

	@Override
	public final void onCreate(final Bundle state) {
		super.onCreate(state);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup parent, final Bundle state) {
		this.context = this.getActivity();

		final View view = inflater.inflate(R.layout.raise_issue, parent, false);

		this.issueSpinner = (Spinner) view.findViewById(R.id.spinner1);


		// The first entry acts as "no selection", because SubmitIssueListener rejects index 0.
		String[] items = this.getResources().getStringArray(R.array.raise_issue_type);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text, items);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		issueSpinner.setAdapter(adapter);


		this.submitButton = (Button) view.findViewById(R.id.button1);
		this.descriptionEdit = (EditText) view.findViewById(R.id.editText1);

		this.submitButton.setOnClickListener(new SubmitIssueListener(this));
		return view;
	}

}
