/*
 * Builds a control proxy when the service is created and tears it down when it is destroyed. The
 * control class is the first type argument of the direct superclass, so only a subclass that names
 * that type directly gets a control. Otherwise mControl, mModel and messageProxy stay null.
 */
package com.dalmevio.beaver.service;

import android.app.Service;

import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.proxy.ControlFactory;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.proxy.handler.ServiceHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 持有控制层的后台服务：控制类型取自父类的泛型参数，回调按方法名调回本服务
 */
public abstract class BaseAnsyService<T extends BaseControl> extends Service {
    protected T mControl;
    protected ModelMap mModel;
    protected MessageProxy messageProxy;
    private boolean isDestory;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate() {
        super.onCreate();
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            // Messages the control sends through messageProxy go to a ServiceHandler built on this
            // service.
            messageProxy = new MessageProxy(new ServiceHandler<T>(this));
            mControl = ControlFactory.getControlInstance((Class<T>) item, messageProxy);
            mModel = new ModelMap();
            mControl.setModel(mModel);
        }
    }

    public boolean isDestory() {
        return isDestory;
    }

    @Override
    public void onDestroy() {
        // The flag is set first, so isDestory already returns true while the control shuts down.
        isDestory = true;
        // mControl is null when onCreate found no type argument, and in that case teardown is
        // skipped.
        if (mControl != null) {
            mControl.onDestroy();
            mModel.clear();
        }
        super.onDestroy();
    }
}
