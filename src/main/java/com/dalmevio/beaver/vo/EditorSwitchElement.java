/*
 * An editor element type that adds no fields to EditorElement.
 */
package com.dalmevio.beaver.vo;

public class EditorSwitchElement extends EditorElement {

}
