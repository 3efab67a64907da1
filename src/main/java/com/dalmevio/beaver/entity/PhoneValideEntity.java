/*
 * Pairs a phone result string with a validity flag that is false until set; nothing links the two,
 * so a caller must set both.
 */
package com.dalmevio.beaver.entity;

public class PhoneValideEntity {
    private String phoneResult;
    private boolean valide;

    public String getPhoneResult() {
        return phoneResult;
    }

    public void setPhoneResult(String phoneResult) {
        this.phoneResult = phoneResult;
    }

    public boolean isValide() {
        return valide;
    }

    public void setValide(boolean valide) {
        this.valide = valide;
    }
}
