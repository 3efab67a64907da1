/*
 * Element for a single input that adds a description, an input_type string, placeholder text and a
 * reg string to the base fields. Setters store values without checking them, and all four stay
 * null until set.
 */
package com.dalmevio.beaver.vo;

public class EditorInputElement extends EditorElement {
    private String desc;
    private String input_type;
    private String placeholder;
    private String reg;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInput_type() {
        return input_type;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }
}
