// Stands in for HoloEverywhere's app.Fragment: a support Fragment whose onCreateView gets org.holoeverywhere.LayoutInflater,
// with its activity's ActionBar, MenuInflater and LayoutInflater at hand.
package org.holoeverywhere.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.LayoutInflater;

public class Fragment extends android.support.v4.app.Fragment {

    public Activity getSupportActivity() {
        return (Activity) getActivity();
    }

    public ActionBar getSupportActionBar() {
        return getSupportActivity().getSupportActionBar();
    }

    public MenuInflater getMenuInflater() {
        return getSupportActivity().getMenuInflater();
    }

    public LayoutInflater getLayoutInflater() {
        return getSupportActivity().getLayoutInflater();
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater instanceof LayoutInflater ? (LayoutInflater) inflater
                : new LayoutInflater(inflater, inflater.getContext()), container, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
