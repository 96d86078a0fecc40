/*
 * Holds one option of a single-choice list: a title resource id fixed at construction, and a
 * selected flag that stays false until setSelected is called.
 */
package com.pelravo.simplecalculatorx10;

public class ModelSingleChoice {

    private int titleResource;
    private boolean selected;

    public ModelSingleChoice(int titleResource) {
        this.titleResource = titleResource;
    }

    public int getTitle() {
        return titleResource;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
