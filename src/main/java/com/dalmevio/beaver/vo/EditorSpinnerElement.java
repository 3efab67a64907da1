/*
 * An editor element carrying a match string, a display string and a list of string values.
 */
package com.dalmevio.beaver.vo;

public class EditorSpinnerElement extends EditorElement {
	private String match;

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	private String display;
	private String[] values;

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String aDisplay) {
		this.display = aDisplay;
	}

	public String[] getValues() {
		// A null values array comes back as one empty string, so callers can read element 0
		// without a null check.
		return values == null ? new String[] { "" } : values;
	}

	public void setValues(String[] aValues) {
		this.values = aValues;
	}
}
