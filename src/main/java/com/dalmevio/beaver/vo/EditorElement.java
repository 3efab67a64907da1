/*
 * Base bean for one editor form element: an id, a type string, a display name, the current value
 * as text, a required flag, an integer star and a visibility flag. Subclasses add fields for
 * particular kinds of input.
 */
package com.dalmevio.beaver.vo;

public class EditorElement {
    private String id;
    private String type;
    private String name;
    private String current_value;
    private boolean required;
    private int star;
    /**
     * Starts visible unless a caller turns it off, unlike the other fields, which start at their
     * language defaults (null, false, zero).
     */
    private boolean visible = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrent_value() {
        return current_value;
    }

    public void setCurrent_value(String current_value) {
        this.current_value = current_value;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
