/*
 * Gives a non-UI object its control layer. The constructor reads the concrete BaseControl type
 * from the subclass's generic declaration. It then builds a MessageProxy whose AsyObjHandler
 * points back at this object, gets the control from ControlFactory with that proxy, and gives the
 * control a new ModelMap. Subclasses use mControl, mModel and messageProxy once construction
 * returns.
 */
package com.dalmevio.beaver.common;

import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.proxy.ControlFactory;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.proxy.handler.AsyObjHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 非界面对象持有控制层：控制类型取自父类的泛型参数，回调按方法名调回本对象
 */
public abstract class BaseAsynObject<T extends BaseControl> {
    protected T mControl;
    protected ModelMap mModel;
    protected MessageProxy messageProxy;

    @SuppressWarnings("unchecked")
    public BaseAsynObject() {
        // Walks up from the runtime class until a control is made. For Foo extends
        // BaseAsynObject<XControl>, the first step sees BaseAsynObject<XControl> and picks
        // XControl.
        for (Class<?> c = getClass(); c != null && mControl == null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type item : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Type variables and arguments that are not BaseControl subclasses are
                    // skipped. A generic subclass therefore resolves at whichever subclass names
                    // the concrete control, and if none does, mControl, mModel and messageProxy
                    // stay null.
                    if (item instanceof Class && BaseControl.class.isAssignableFrom((Class<?>) item)) {
                        messageProxy = new MessageProxy(new AsyObjHandler(this));
                        mControl = ControlFactory.getControlInstance((Class<T>) item, messageProxy);
                        mModel = new ModelMap();
                        // The control gets this same ModelMap instance, so mModel and the
                        // control's model are one object.
                        mControl.setModel(mModel);
                        break;
                    }
                }
            }
        }
    }

}
