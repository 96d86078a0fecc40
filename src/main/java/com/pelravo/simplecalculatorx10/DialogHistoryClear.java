/*
 * Confirms clearing the history. Only the positive button gets this listener, so onClick needs no
 * check of which; cancel just dismisses.
 */
package com.pelravo.simplecalculatorx10;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks before the whole history is cleared through {@link FragmentHistory#clearAll()}.
 */
public class DialogHistoryClear extends DialogFragment implements
		DialogInterface.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.dialog_history_clear)
				.setPositiveButton(R.string.dialog_clear, this)
				.setNegativeButton(R.string.dialog_cancel, null).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The history fragment must be in this activity's fragment manager under fragment_history
		// for clearAll to be reached.
		FragmentHistory fragmentHistory = (FragmentHistory) getFragmentManager()
				.findFragmentById(R.id.fragment_history);
		fragmentHistory.clearAll();
	}

}
