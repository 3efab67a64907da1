/*
 * Extends the base list adapter with a protected inflater for subclasses, a constructor that
 * preloads a list through addALL, and an add that appends to the backing list.
 */
package com.galmerel.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * galmerel 库中的列表适配器基类，即 com.dalmevio.beaver.adaper.BaseListAdapter。
 */
public abstract class BaseListAdapter<T> extends com.dalmevio.beaver.adaper.BaseListAdapter<T> {
    protected LayoutInflater mInflater;

    public BaseListAdapter(Context context) {
        super(context);
        // Copies the superclass's inflater, which super(context) must already have set.
        mInflater = inflater;
    }

    public BaseListAdapter(Context context, List<T> list) {
        this(context);
        addALL(list);
    }

    public void add(T item) {
        // Nothing here calls notifyDataSetChanged, so the caller must call it for views to show
        // the new item.
        getData().add(item);
    }
}
