/*
 * Base for detail-screen sections: subclasses build their view in getView, then fill it in
 * setValue from a detail object.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.view.View;

abstract public class DetailBase {

    protected View mView;
    protected Activity mContext;

    public DetailBase(Activity context) {
        this.mContext = context;
    }

    abstract public View getView();

    abstract public void setValue(Object detail);

}
