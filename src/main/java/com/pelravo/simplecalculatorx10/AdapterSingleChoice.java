/*
 * Shows single-choice rows whose whole layout is one CheckedTextView, setting its text and check
 * mark from each item.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Adapter that shows each {@link ModelSingleChoice} title and checks the selected one.
 */
public class AdapterSingleChoice extends ArrayAdapter<ModelSingleChoice> {

	public AdapterSingleChoice(Context context, int row, ArrayList<ModelSingleChoice> items) {
		super(context, row, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No text view id is passed to the constructor, so the row layout itself must be a
		// CheckedTextView or the base adapter cannot bind it.
		CheckedTextView title = (CheckedTextView) super.getView(position, convertView, parent);
		ModelSingleChoice item = getItem(position);
		title.setText(item.getTitle());
		title.setChecked(item.isSelected());
		return title;
	}

}
