// Stands in for HoloEverywhere's app.Activity: an AppCompatActivity (v7 ActionBar) whose inflater is org.holoeverywhere.LayoutInflater.
package org.holoeverywhere.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.appcompat.R;
import android.view.ViewGroup;
import android.view.Window;

import org.holoeverywhere.LayoutInflater;

public class Activity extends AppCompatActivity {
    private LayoutInflater inflater;
    private boolean themeNoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompat needs its theme attributes: a theme without them gets them under its own values, and the
        // framework title bar gives way to AppCompat's action bar.
        TypedArray a = obtainStyledAttributes(R.styleable.AppCompatTheme);
        boolean appCompat = a.hasValue(R.styleable.AppCompatTheme_windowActionBar);
        a.recycle();
        if (!appCompat) {
            getTheme().applyStyle(R.style.Theme_AppCompat_Light_DarkActionBar, false);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            themeNoTitle = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // requestWindowFeature(FEATURE_NO_TITLE) from the activity also hides AppCompat's action bar; once an
        // action bar is installed (getSupportActionBar() before setContentView), AppCompat's own NO_TITLE is no request
        android.view.View decor = getWindow().peekDecorView();
        if (!themeNoTitle && getWindow().hasFeature(Window.FEATURE_NO_TITLE)
                && (decor == null || decor.findViewById(android.support.v7.appcompat.R.id.decor_content_parent) == null)) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.setContentView(layoutResID);
    }

    public void setTheme(int resid, boolean force) {
        setTheme(resid);
        if (force) {
            getTheme().applyStyle(resid, true);
        }
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        if (inflater == null) {
            inflater = new LayoutInflater((android.view.LayoutInflater) super.getSystemService(name), this);
        }
        return inflater;
    }

    public Object superGetSystemService(String name) {
        return super.getSystemService(name);
    }

    public ViewGroup getWindowDecorView() {
        return (ViewGroup) getWindow().getDecorView();
    }
}
