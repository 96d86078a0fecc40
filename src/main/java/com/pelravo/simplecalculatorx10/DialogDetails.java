/*
 * Shows a result and its equation as two labelled rows in a dialog, closed by tapping its negative
 * text. Callers must pass both strings through setResult and setEquation before the fragment is
 * created, because onCreate reads them into the adapter. The instance is retained, so the rows
 * outlive a configuration change.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class DialogDetails extends DialogFragment implements
		View.OnClickListener {

	private AdapterDetails mAdapterDetails;

	private String mResult;
	private String mEquation;

	public DialogDetails() {
		super();
		setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rows are built only here. A retained fragment does not rerun onCreate on rotation, so
		// setter calls made after this point leave the list unchanged.
		mAdapterDetails = new AdapterDetails(getActivity(),
				R.layout.dialog_details_child, new ArrayList<ModelDetails>());
		mAdapterDetails.add(new ModelDetails(R.string.dialog_details_result,
				mResult));
		mAdapterDetails.add(new ModelDetails(R.string.dialog_details_equation,
				mEquation));
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_details, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setView(view);

		ListView list = (ListView) view.findViewById(R.id.list);
		list.setAdapter(mAdapterDetails);

		TextView negative = (TextView) view.findViewById(R.id.negative);
		negative.setOnClickListener(this);

		return builder.create();

	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public void setResult(String result) {
		mResult = result;
	}

	public void setEquation(String equation) {
		mEquation = equation;
	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message stops the retained dialog from being dismissed when its
		// view is torn down during a configuration change.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

}
