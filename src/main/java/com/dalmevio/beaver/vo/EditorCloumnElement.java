/*
 * An editor element that holds nested child editor elements, stored as an array named children.
 */
package com.dalmevio.beaver.vo;

public class EditorCloumnElement extends EditorElement {

    private EditorElement[] children;

    public EditorElement[] getChildren() {
        return children;
    }

    public void setChildren(EditorElement[] aChildren) {
        this.children = aChildren;
    }

}
