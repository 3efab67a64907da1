/*
 * Progress callbacks plus initView, which hands a view its entity when bound.
 */
package com.dalmevio.beaver.module;

public interface ViewProgressInterface<T extends ProgressInterface> extends ProgressInterface{
    void initView(T entity);

}
