/*
 * Binds details rows: the base adapter, built with the value view id, inflates or reuses each row,
 * then getView writes the title from its string resource id and the value text.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter that shows each {@link ModelDetails} as its title above its value.
 */
public class AdapterDetails extends ArrayAdapter<ModelDetails> {

	public AdapterDetails(Context context, int row, ArrayList<ModelDetails> items) {
		super(context, row, R.id.value, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base call has already put the item's toString into the value view, so the value set
		// below replaces it.
		View view = super.getView(position, convertView, parent);
		ModelDetails item = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.value)).setText(item.getValue());
		return view;
	}

}
