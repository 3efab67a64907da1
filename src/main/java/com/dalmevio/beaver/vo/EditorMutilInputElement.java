/*
 * Base element plus one integer row field, which is zero until set.
 */
package com.dalmevio.beaver.vo;

public class EditorMutilInputElement extends EditorElement {
    private int row;

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
