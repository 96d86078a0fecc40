package com.pelravo.simplecalculatorx10;

/**
 * Details row holding a title string resource id and its value.
 */
public class ModelDetails {

	private int titleResource;
	private String value;

	public ModelDetails(int titleResource, String value) {
		this.titleResource = titleResource;
		this.value = value;
	}

	public int getTitle() {
		return titleResource;
	}

	public String getValue() {
		return value;
	}
}
