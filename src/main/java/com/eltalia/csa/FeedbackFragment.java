/*
 * Shows the feedback form: a rating spinner filled from feedback_rating_array, a text box, and a
 * submit button wired to FeedbackSubmitListener. onAttach stores the activity as context and
 * builds the DialogHelper before onCreateView runs. FeedbackSubmitListener and FeedbackSendTask
 * later read the context, the dialog helper, the text box, the spinner and the button straight
 * from these package-visible fields.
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

public final class FeedbackFragment extends Fragment {
    Context context;
    DialogHelper dialogHelper;
    EditText feedbackEditText;
    Spinner ratingSpinner;
    Button submitButton;

    public static FeedbackFragment newInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        // An empty arguments bundle is attached because the fragment takes no parameters.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.dialogHelper = new DialogHelper(this.context);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] feedbackRatings = getResources().getStringArray(R.array.feedback_rating_array);
        // The closed spinner uses spinner_text, while the open drop-down uses the platform's
        // simple drop-down item layout.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this.context, R.layout.spinner_text, feedbackRatings);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        View view = inflater.inflate(R.layout.feedback, container, false);
        this.ratingSpinner = (Spinner) view.findViewById(R.id.spinner1);
        this.ratingSpinner.setAdapter(spinnerArrayAdapter);
        this.submitButton = (Button) view.findViewById(R.id.btnFeedBack_submit);
        this.feedbackEditText = (EditText) view.findViewById(R.id.feedBack_edTxt);
        this.submitButton.setOnClickListener(new FeedbackSubmitListener(this));
        return view;
    }
}
