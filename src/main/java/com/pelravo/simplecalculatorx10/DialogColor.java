package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

/**
 * 
 * Class that displays dialog to user, with color choices of app accent color.
 */
public class DialogColor extends DialogFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	// Region : Variables.
	private AdapterColor mAdapter;

	/**
	 * This defaults to 0. It is copied into the adapter only in onCreate, so setSelectedPosition
	 * must be called before the dialog is created.
	 */
	private int mSelectedPosition;

	private OnDialogColorListener mListener;

	// End Region

	/**
	 * Retain instance across configuration changes.
	 */
	public DialogColor() {
		// Because the instance is retained, onCreate runs once and the adapter and listener
		// survive rotation. onCreateDialog still rebuilds the view each time.
		setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system after the process died, the listener is gone: close.
		if (mListener == null) {
			setShowsDialog(false);
			dismiss();
			return;
		}
		mAdapter = new AdapterColor(getActivity(), R.layout.dialog_color_child);
		mAdapter.setSelectedPosition(mSelectedPosition);

		// The order of adds fixes the positions reported to onItemClick: red_500 is 0, red_900 is
		// 1, and black is 33. Inserting or reordering colours changes which colour each position
		// means.
		mAdapter.add(R.color.red_500);
		mAdapter.add(R.color.red_900);

		mAdapter.add(R.color.pink_500);
		mAdapter.add(R.color.pink_900);

		mAdapter.add(R.color.purple_500);
		mAdapter.add(R.color.purple_900);

		mAdapter.add(R.color.purple_deep_500);
		mAdapter.add(R.color.purple_deep_900);

		mAdapter.add(R.color.indigo_500);
		mAdapter.add(R.color.indigo_900);

		mAdapter.add(R.color.blue_500);
		mAdapter.add(R.color.blue_900);

		mAdapter.add(R.color.blue_light_500);
		mAdapter.add(R.color.blue_light_900);

		mAdapter.add(R.color.cyan_500);
		mAdapter.add(R.color.cyan_900);

		mAdapter.add(R.color.teal_500);
		mAdapter.add(R.color.teal_900);

		mAdapter.add(R.color.green_500);
		mAdapter.add(R.color.green_900);

		mAdapter.add(R.color.green_light_500);
		mAdapter.add(R.color.green_light_900);

		mAdapter.add(R.color.orange_500);
		mAdapter.add(R.color.orange_900);

		mAdapter.add(R.color.orange_deep_500);
		mAdapter.add(R.color.orange_deep_900);

		mAdapter.add(R.color.brown_500);
		mAdapter.add(R.color.brown_900);

		mAdapter.add(R.color.grey_blue_500);
		mAdapter.add(R.color.grey_blue_900);

		mAdapter.add(R.color.white);
		mAdapter.add(R.color.grey_500);
		mAdapter.add(R.color.grey_900);
		mAdapter.add(R.color.black);
	}

	/**
	 * The root is null because the AlertDialog supplies the parent of the custom view.
	 */
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_color, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setView(view);

		// Set adapter to the grid view and set on item click listener.
		GridView grid = (GridView) view.findViewById(R.id.grid);
		grid.setOnItemClickListener(this);
		grid.setAdapter(mAdapter);

		// Set click listeners for negative and default buttons.
		TextView negative = (TextView) view.findViewById(R.id.negative);
		negative.setOnClickListener(this);

		TextView btn_default = (TextView) view.findViewById(R.id.btn_default);
		btn_default.setOnClickListener(this);

		return builder.create();
	}

	/**
	 * Fire interface method that is located in callback object.
	 * 
	 * @param adapter
	 *            adapter that fired the event.
	 * @param view
	 *            view selected.
	 * @param position
	 *            position of the view.
	 * @param id
	 *            id of the view.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The position follows the order of adds in onCreate. The listener must have been set.
		mListener.onItemClick(position);
		dismiss();
	}

	/**
	 * Implement proper behavior when button is clicked.
	 * 
	 * @param view
	 *            view that was clicked.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.negative:
			dismiss();
			break;

		case R.id.btn_default:
			mListener.onDefaultClick();
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Set selected position of color.
	 * 
	 * @param position
	 *            position of the current color.
	 */
	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

	/**
	 * Set object that implements {@link #OnDialogColorListener}, so we can pass
	 * back event.
	 * 
	 * @param listener
	 *            event listener.
	 */
	public void setOnDialogColorListener(OnDialogColorListener listener) {
		mListener = listener;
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

	/**
	 * Interfaces that handle situation when list item is clicked.
	 */
	public interface OnDialogColorListener {
		/**
		 * Handle item click on dialog.
		 * 
		 * @param position
		 *            position of color selected by user.
		 */
		void onItemClick(int position);

		/**
		 * Handle click on default text view, so dialog sends default event to
		 * caller object.
		 */
		void onDefaultClick();
	}

}
