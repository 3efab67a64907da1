/*
 * Holds a name, a uri string and a checked flag; it is not Serializable.
 */
package com.dalmevio.beaver.entity;

public class RingtoneEntity {
    private String name;
    private String uri;
    /**
     * checked is false until set; nothing here keeps only one entry checked.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
