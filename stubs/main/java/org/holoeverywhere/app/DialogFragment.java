// Stands in for HoloEverywhere's app.DialogFragment: a support DialogFragment shown on an activity.
package org.holoeverywhere.app;

import android.support.v4.app.FragmentActivity;

public class DialogFragment extends android.support.v4.app.DialogFragment {

    public Activity getSupportActivity() {
        return (Activity) getActivity();
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }
}
