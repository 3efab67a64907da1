/*
 * Base element plus an array of values, stored and returned by reference without copying.
 */
package com.dalmevio.beaver.vo;

public class EditorMutilSelecterElement extends EditorElement {
    private String[] values;

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }
}
