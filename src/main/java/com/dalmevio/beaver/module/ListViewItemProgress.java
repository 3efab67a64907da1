/*
 * Handles one list item's view for a progress task: a data change is pushed to the item, which
 * then redraws its view.
 */
package com.dalmevio.beaver.module;

/**
 * Description:ListViewItemProgress
 * <p/>
 * listView 的item 处理接口
 */
public interface ListViewItemProgress<T extends ProgressInterface> extends ViewProgressInterface<T> {

    public void notifyChange(T data);

    public void dispathChangeView(T data);

}
