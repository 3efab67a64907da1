/*
 * Input element that also carries an array of values, stored and returned by reference rather than
 * copied.
 */
package com.dalmevio.beaver.vo;

public class EditorInputSelectElement extends EditorInputElement {
    private String[] values;

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }
}
