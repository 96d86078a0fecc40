package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 
 * Adapter that inflate {@link ModelHistory} parameters and set it to the UI.
 */
public class AdapterHistory extends ArrayAdapter<ModelHistory> implements
		View.OnClickListener {

	// Region : Variables.
	private int mAccentColor;
	/**
	 * The colours and the menu resource stay 0 until their setters are called. They are applied
	 * only in getView, so a change shows only after the list redraws.
	 */
	private int mFontColor;

	private int mMenuResource;

	/**
	 * This must be set before any row menu can be clicked, because onClick calls it without a
	 * check.
	 */
	private OnAdapterClickListener mListener;

	// End Region

	/**
	 * Constructor that calls super of {@link #ArrayAdapter}.
	 * 
	 * @param context
	 * @param row
	 *            row resource layout.
	 * @param items
	 *            collection of items tha are to be present in list view.
	 */
	public AdapterHistory(Context context, int row, ArrayList<ModelHistory> items) {
		super(context, row, items);
	}

	/**
	 * Get view by passing to item at given position and adding needed app
	 * appearance operators.
	 * 
	 * @param position
	 *            item position.
	 * @param convertView
	 *            convertView.
	 * @param parent
	 *            parent view of list.
	 * @return created view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its holder as a tag, so the findViewById lookups run
		// only for newly inflated rows.
		ViewHolder holder = null;
		if (convertView != null)
			holder = (ViewHolder) convertView.getTag();

		// Item for the view.
		ModelHistory item = null;

		// If this view is new, then inflate it and ad tag to it.
		// Set all needed listeners, parameters and drawables to this view.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.fragment_history_child, parent, false);

			holder = new ViewHolder();
			holder.tv_result = (TextView) convertView
					.findViewById(R.id.result);
			holder.tv_expression = (TextView) convertView
					.findViewById(R.id.expression);
			holder.menu = (ImageView) convertView.findViewById(R.id.menu);
			// One listener, the adapter, serves every row. The clicked row is told apart by the
			// position tag.
			holder.menu.setOnClickListener(this);

			convertView.setTag(holder);
		}

		// Set result text and color to result {@link #TextView}.
		item = getItem(position);
		holder.tv_result.setText(item.getResult());
		holder.tv_result.setTextColor(mAccentColor);

		// Set expression text to expression {@link #TextView}.
		holder.tv_expression.setText(item.getExpression());
		holder.tv_expression.setTextColor(mFontColor);

		// Set drawable to image view and set tag so we can check which view it
		// is by its id.
		holder.menu.setTag(Integer.valueOf(position));
		holder.menu.setImageResource(mMenuResource);

		// Return view with inflated data.
		return convertView;
	}

	/**
	 * Use {@link #OnAdapterClickListener} to notify the listener
	 * that menu was clicked.
	 * 
	 * @param view
	 *            view that was clicked.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu:
			mListener.onMenuClick(view);
			break;

		default:
			break;
		}
	}

	/**
	 * Item ids are the database ids of the items.
	 * 
	 * @return true, item ids are stable.
	 */
	@Override
	public boolean hasStableIds() {
		// This holds because getItemId returns the stored row id, not the list position.
		return true;
	}

	/**
	 * 
	 * @param position
	 *            position of the item in the list view.
	 * @return database id of the element, putted at given position.
	 */
	@Override
	public long getItemId(int position) {
		ModelHistory item = getItem(position);
		return item.getId();
	}

	/**
	 * 
	 * Set {@link #mListener}.
	 * 
	 * @param callbacks
	 *            object that has interface {@link #OnAdapterClickListener}.
	 */
	public void setOnAdapterClickListener(OnAdapterClickListener callbacks) {
		mListener = callbacks;
	}

	/**
	 * 
	 * Set answer accent color.
	 * 
	 * @param accentColor
	 *            color used as answer color.
	 */
	public void setAccentColor(int accentColor) {
		mAccentColor = accentColor;
	}

	/**
	 * 
	 * Set expression font color.
	 * 
	 * @param fontColor
	 *            color applied to font.
	 */
	public void setFontColor(int fontColor) {
		mFontColor = fontColor;
	}

	/**
	 * 
	 * Set history item menu drawable resource.
	 * 
	 * @param menuResource
	 *            drawable resource of the menu.
	 */
	public void setMenuResource(int menuResource) {
		mMenuResource = menuResource;
	}

	/**
	 * 
	 * Recycle {@link #View} objects.
	 */
	protected static class ViewHolder {
		protected TextView tv_result;
		protected TextView tv_expression;
		protected ImageView menu;
	}

	/**
	 * 
	 * Interface that needs to be implemented when adapter is called.
	 */
	public interface OnAdapterClickListener {
		/**
		 * 
		 * Callback method that is to be fired when menu is clicked at given
		 * view.
		 * 
		 * @param view
		 *            menu image.
		 */
		void onMenuClick(View view);
	}

}
