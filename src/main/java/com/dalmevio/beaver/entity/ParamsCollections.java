/*
 * Groups three parts of parameter data: a supplement string, a flat list of EditorElement base
 * entries and a nested list of ExtraElement extras. Each part has a plain getter and setter, and
 * each reads null until it is set.
 */
package com.dalmevio.beaver.entity;

import com.dalmevio.beaver.vo.EditorElement;

import java.util.ArrayList;

public class ParamsCollections {
	
	/**
	 * 附加信息
	 */
	private String suplement;

	public String getSuplement() {
		return suplement;
	}

	public void setSuplement(String suplement) {
		this.suplement = suplement;
	}

	private ArrayList<EditorElement> base;

	/**
	 * Outer list holds groups and each inner list holds one group's ExtraElement entries. The
	 * setter stores the caller's list reference, so later changes to that list show through the
	 * getter.
	 */
	private ArrayList<ArrayList<ExtraElement>> extra;

	public ArrayList<EditorElement> getBase() {
		return base;
	}

	public void setBase(ArrayList<EditorElement> base) {
		this.base = base;
	}

	public ArrayList<ArrayList<ExtraElement>> getExtra() {
		return extra;
	}

	public void setExtra(ArrayList<ArrayList<ExtraElement>> extra) {
		this.extra = extra;
	}

}
