/*
 * Wraps the area filter options as a list of SettingTitle entries. The list is null until setArea
 * runs.
 */
package com.dalmevio.beaver.entity;

import java.util.ArrayList;

public class SettingArea {

	private ArrayList<SettingTitle> area;

	public ArrayList<SettingTitle> getArea() {
		return area;
	}

	public void setArea(ArrayList<SettingTitle> area) {
		this.area = area;
	}

}
