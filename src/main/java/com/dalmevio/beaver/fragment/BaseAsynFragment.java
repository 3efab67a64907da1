/*
 * Base fragment that creates a control and a ModelMap in onCreate, shows and hides a blocking
 * progress dialog, and passes stop and destroy events on to the control. Only the concrete class's
 * direct superclass is inspected, so a subclass must call super.onCreate before it uses mControl
 * or mModel, and both stay null if no BaseControl type argument is found there.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;

import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.proxy.ControlFactory;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.proxy.handler.AsyObjHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 持有控制层的 Fragment：控制类型取自父类的第一个控制类泛型参数，回调按方法名调回本 Fragment
 */
public abstract class BaseAsynFragment<T extends BaseControl> extends BaseFragment {
    protected T mControl;
    protected ModelMap mModel;
    protected MessageProxy messageProxy;
    protected SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
    private DialogsProgressFragment dialog;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, if Foo extends BaseAsynPullFragment<X>, the type arguments are [X].
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            for (Type item : ((ParameterizedType) type).getActualTypeArguments()) {
                // Only a concrete Class can be checked against BaseControl, so type variables and
                // nested parameterized types are skipped; break stops at the first match.
                if (item instanceof Class && BaseControl.class.isAssignableFrom((Class<?>) item)) {
                    // Each fragment instance gets its own proxy and handler bound to itself.
                    messageProxy = new MessageProxy(new AsyObjHandler(this));
                    mControl = ControlFactory.getControlInstance((Class<T>) item, messageProxy);
                    mModel = new ModelMap();
                    // The control gets the same ModelMap the fragment holds, so both read and
                    // write one shared model.
                    mControl.setModel(mModel);
                    break;
                }
            }
        }
    }

    public void showDialog() {
        // Any dialog already showing is dismissed first, so repeated calls reuse one instance
        // instead of stacking dialogs.
        hideDialog();
        if (dialog == null) {
            dialog = new DialogsProgressFragment();
        }
        // Not cancelable, so the dialog stays until hideDialog runs.
        dialog.setCancelable(false);
        dialog.show(getSupportActivity());
    }

    public void hideDialog() {
        if (dialog != null && !dialog.isHidden())
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
    }

    public Object getSystemService(String name) {
        // getActivity() returns null once the fragment is detached, so calling this then throws a
        // NullPointerException.
        return getActivity().getSystemService(name);
    }

    @Override
    public void onStop() {
        // mControl is null when no BaseControl type argument was found in onCreate.
        if (mControl != null) {
            mControl.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mControl != null) {
            // The model is created together with the control, so the control's null check also
            // guards mModel.clear().
            mControl.onDestroy();
            mModel.clear();
        }
        super.onDestroy();
    }
}
