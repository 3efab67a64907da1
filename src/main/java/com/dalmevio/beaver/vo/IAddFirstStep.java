/*
 * Declares what an implementation must provide: hiding a dialog, validation and its callback, a
 * resource id and several strings. The nested ValidateBackListener declares only hideDialog.
 */
package com.dalmevio.beaver.vo;

public interface IAddFirstStep {

    interface ValidateBackListener {
        void hideDialog();
    }

    public void hideDialog();

    public void valide();

    public void validateCallback();

    public int getResourceNameHit();

    public String getPreferenceNew();

    public String getPreferenceAppellation();

    public String getPreferenceTelDesc();

    public String getTelephoneToast();
}
