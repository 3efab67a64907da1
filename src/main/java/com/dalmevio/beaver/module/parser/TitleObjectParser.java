/*
 * Generic single-object parser: fastjson maps the text onto a class given at construction, so no
 * subclass is needed per type. The title is optional and is stored together with that class.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import org.json.JSONException;

/**
 * 本Parser用于只有一个对象的情况，而不是列表数据
 * 
 * @param <T>
 */
public class TitleObjectParser<T> extends AbstractJSONParser<T> {
	/**
	 * Null when the one-argument constructor is used.
	 */
	private String mTitle;

	/**
	 * Target type for fastjson. It must be passed in because T is erased at runtime.
	 */
	private Class<T> mClazz;

	/**
	 * Delegates with a null title.
	 */
	public TitleObjectParser(final Class<T> clazz) {
		this(null, clazz);
	}

	public TitleObjectParser(final String title, final Class<T> clazz) {
		this.mTitle = title;
		this.mClazz = clazz;
	}

	@Override
	protected T parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
		// Each call maps the text onto the stored class.
		return JSON.parseObject(jsonString, mClazz);
	}

	@Override
	protected String getTitle() {
		return mTitle;
	}

	private void getmClazz(Class clazz) {
		Type type = clazz.getComponentType();
		Class[] clazzs = clazz.getDeclaredClasses();
		Type generic_clazz = clazz.getGenericSuperclass();

		Class clazzzz = clazz.getEnclosingClass();

		Object[] objects = clazz.getSigners();

		TypeVariable<Class<T>>[] typeVariables = clazz.getTypeParameters();

		if (type instanceof ParameterizedType) {
			ParameterizedType p = (ParameterizedType) type;
			Type[] arrayClasses = p.getActualTypeArguments();
			for (Type item : arrayClasses) {
				if (item instanceof Class) {
					Class<T> tClass = (Class) item;
					if (!tClass.getSuperclass().equals(BaseControl.class)) {

					} else if (tClass.equals(BaseControl.class)) {

					}
				}
			}
		}

		clazzs.getClass();
		generic_clazz.getClass();
		clazzzz.getClass();
		objects.getClass();
		typeVariables.getClass();
	}
}
