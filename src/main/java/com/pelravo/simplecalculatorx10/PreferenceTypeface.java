/*
 * Settings entry for picking one of five typeface weights, stored as an int position from 0 to 4
 * under its key. A click builds the choice list and shows it in DialogSingleChoice with the stored
 * position selected. A selection persists that position. The summary turns the stored position
 * back into the matching label. Hosting must be ActivitySettings, whose fragment manager shows the
 * dialog.
 */
package com.pelravo.simplecalculatorx10;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.ArrayList;

public class PreferenceTypeface extends Preference implements DialogSingleChoice.DialogSingleChoiceListener {

    /**
     * Fallback for getPersistedInt while nothing is stored. It stays 0 unless a default is
     * declared.
     */
    private int mDefaultValue;

    public PreferenceTypeface(Context context) {
        this(context, null);
    }

    public PreferenceTypeface(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceTypeface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onClick() {
        // List order defines the stored values: thin is 0 and bold is 4. It must match the switch
        // in getSummary.
        ArrayList<ModelSingleChoice> items = new ArrayList<ModelSingleChoice>();
        items.add(new ModelSingleChoice(R.string.pref_typeface_thin));
        items.add(new ModelSingleChoice(R.string.pref_typeface_light));
        items.add(new ModelSingleChoice(R.string.pref_typeface_regular));
        items.add(new ModelSingleChoice(R.string.pref_typeface_medium));
        items.add(new ModelSingleChoice(R.string.pref_typeface_bold));
        DialogSingleChoice dialog = new DialogSingleChoice();
        dialog.setOnItemSelectListener(this);
        dialog.setTitleResource(R.string.pref_typeface_title);
        dialog.setItems(items);
        // The dialog opens with the stored weight preselected.
        dialog.setSelectedPosition(getPersistedInt(mDefaultValue));
        dialog.show(getFragmentManager(), null);
    }

    @Override
    public void onItemSelected(int position) {
        persistInt(position);
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        String string;
        // Stored positions map to the same labels used in onClick. For example, 2 shows the
        // regular label.
        switch (getPersistedInt(mDefaultValue)) {
            case 0:
                string = getContext().getString(R.string.pref_typeface_thin);
                break;
            case 1:
                string = getContext().getString(R.string.pref_typeface_light);
                break;
            case 2:
                string = getContext().getString(R.string.pref_typeface_regular);
                break;
            case 3:
                string = getContext().getString(R.string.pref_typeface_medium);
                break;
            case 4:
                string = getContext().getString(R.string.pref_typeface_bold);
                break;
            // A stored value outside 0 to 4 shows an empty summary.
            default:
                string = "";
                break;
        }
        return string;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default is recorded for later getPersistedInt calls. It falls back to 0 (thin) when
        // the value cannot be read as an int.
        return mDefaultValue = a.getInt(index, 0);
    }

    protected FragmentManager getFragmentManager() {
        // The cast fails if the preference is hosted by any other context.
        return ((ActivitySettings) getContext()).getFragmentManager();
    }

}
