/*
 * Lets the user pick one entry from a list in a dialog, reports the tapped index to a listener,
 * then closes. Before showing it, the caller supplies the title resource, items, preselected index
 * and listener through the setters. onCreate copies the items into an adapter and marks the
 * preselected one. onCreateDialog binds that adapter to the inflated list, and onItemClick
 * forwards the tapped position and dismisses.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class DialogSingleChoice extends DialogFragment implements
		AdapterView.OnItemClickListener {

	public interface DialogSingleChoiceListener {
		void onItemSelected(int position);
	}

	private DialogSingleChoiceListener mListener;
	private AdapterSingleChoice mAdapterSingleChoice;

	private int mTitleResource;
	private ArrayList<ModelSingleChoice> mItems;
	private int mSelectedPosition;

	/**
	 * Retained so the title, items, selection and listener given through the setters survive a
	 * configuration change.
	 */
	public DialogSingleChoice() {
		super();
		setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system after the process died, the setters' values are gone: close.
		if (mItems == null) {
			// Turning off the dialog before dismissing keeps the fragment from building a dialog
			// around the adapter, which is never created on this path.
			setShowsDialog(false);
			dismiss();
			return;
		}
		mAdapterSingleChoice = new AdapterSingleChoice(getActivity(),
				R.layout.dialog_single_choice_child,
				new ArrayList<ModelSingleChoice>());
		mAdapterSingleChoice.addAll(mItems);
		// mSelectedPosition must index an existing item. Its default of 0 marks the first entry.
		mAdapterSingleChoice.getItem(mSelectedPosition).setSelected(true);
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_single_choice, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setView(view);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(mTitleResource);

		ListView list = (ListView) view.findViewById(R.id.list);
		list.setOnItemClickListener(this);
		list.setAdapter(mAdapterSingleChoice);

		return builder.create();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The listener must be set before any tap, because it is called here without a null check.
		mListener.onItemSelected(position);
		dismiss();
	}

	public void setOnItemSelectListener(DialogSingleChoiceListener listener) {
		mListener = listener;
	}

	public void setTitleResource(int titleResource) {
		mTitleResource = titleResource;
	}

	public void setItems(ArrayList<ModelSingleChoice> items) {
		mItems = items;
	}

	public void setSelectedPosition(int selectedPosition) {
		mSelectedPosition = selectedPosition;
	}

	/**
	 * This override disowns the dialog, so the retained dialog is not dismissed when its view is
	 * destroyed.
	 */
	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

}
