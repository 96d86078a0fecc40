package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Adapter that shows each {@link ModelSingleChoice} title and checks the selected one.
 */
public class AdapterSingleChoice extends ArrayAdapter<ModelSingleChoice> {

	private final int mRow;

	public AdapterSingleChoice(Context context, int row, ArrayList<ModelSingleChoice> items) {
		super(context, row, items);
		mRow = row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(mRow, parent, false);

		ModelSingleChoice item = getItem(position);
		CheckedTextView title = (CheckedTextView) convertView;
		title.setText(item.getTitle());
		title.setChecked(item.isSelected());
		return convertView;
	}

}
