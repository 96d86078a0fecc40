/*
 * Settings entry that stores a colour choice as an int list position under its key. A click opens
 * DialogColor on the current position. Picking a colour persists it, and the reset action removes
 * the key so the default applies again. Binding draws the stored choice in the row's preview
 * widget. It must live in ActivitySettings, whose fragment manager shows the dialog.
 */
package com.pelravo.simplecalculatorx10;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

public class PreferenceColor extends Preference implements DialogColor.OnDialogColorListener {

    /**
     * Fallback for getPersistedInt when nothing is stored.
     */
    private int mDefaultValue;

    public PreferenceColor(Context context) {
        this(context, null);
    }

    public PreferenceColor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceColor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        WidgetColorPreview widget = (WidgetColorPreview) view.findViewById(R.id.widget);
        // The row layout must contain a WidgetColorPreview with id widget. The stored position is
        // mapped to a colour through HelperAppearance.
        widget.setColor(HelperAppearance.getColorResource(getPersistedInt(mDefaultValue)));
    }

    @Override
    protected void onClick() {
        DialogColor dialog = new DialogColor();
        dialog.setOnDialogColorListener(this);
        dialog.setSelectedPosition(getPersistedInt(mDefaultValue));
        dialog.show(getFragmentManager(), null);
    }

    @Override
    public void onItemClick(int position) {
        persistInt(position);
        notifyChanged();
    }

    @Override
    public void onDefaultClick() {
        // After removal, getPersistedInt returns mDefaultValue.
        getEditor().remove(getKey()).commit();
        notifyChanged();
    }

    protected FragmentManager getFragmentManager() {
        // The cast fails if the preference is hosted by any other context.
        return ((ActivitySettings) getContext()).getFragmentManager();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Android calls this only when a default value is declared. 40 is used if that value
        // cannot be read as an int.
        mDefaultValue = a.getInt(index, 40);
        return mDefaultValue;
    }

}
