/*
 * Bundles a Fragment subclass with two int values, textRId and imageRId, all given at construction
 * and changeable through setters.
 */
package com.dalmevio.beaver.vo;

import android.support.v4.app.Fragment;

public class TabItem {

	/**
	 * A Class object, not an instance, so whoever reads it must create the Fragment itself.
	 */
	private Class<? extends Fragment> fragment;
	private int textRId;
	private int imageRId;

	public TabItem(Class<? extends Fragment> fragment, int textRId, int imageRId) {
		super();
		this.fragment = fragment;
		this.textRId = textRId;
		this.imageRId = imageRId;
	}

	public Class<? extends Fragment> getFragment() {
		return fragment;
	}

	public void setFragment(Class<? extends Fragment> fragment) {
		this.fragment = fragment;
	}

	public int getTextRId() {
		return textRId;
	}

	public void setTextRId(int textRId) {
		this.textRId = textRId;
	}

	public int getImageRId() {
		return imageRId;
	}

	public void setImageRId(int imageRId) {
		this.imageRId = imageRId;
	}

}
