package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter that shows each {@link ModelDetails} as its title above its value.
 */
public class AdapterDetails extends ArrayAdapter<ModelDetails> {

	private final int mRow;

	public AdapterDetails(Context context, int row, ArrayList<ModelDetails> items) {
		super(context, row, items);
		mRow = row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(mRow, parent, false);

		ModelDetails item = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.value)).setText(item.getValue());
		return convertView;
	}

}
