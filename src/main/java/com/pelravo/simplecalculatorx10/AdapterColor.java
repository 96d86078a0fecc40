package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Adapter of colour resource ids, each shown as a {@link WidgetColorPreview}. The one at the
 * selected position is marked.
 */
public class AdapterColor extends ArrayAdapter<Integer> {

	private final int mRow;
	private int mSelectedPosition;

	public AdapterColor(Context context, int row) {
		super(context, row);
		mRow = row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(mRow, parent, false);

		WidgetColorPreview preview = (WidgetColorPreview) convertView;
		preview.setColor(getItem(position));
		preview.setSelected(position == mSelectedPosition);
		return convertView;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

}
