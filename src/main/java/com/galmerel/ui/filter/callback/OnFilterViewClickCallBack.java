/*
 * Declares the callbacks a filter view fires when a selection is made from the more panel, the
 * price panel or a three-level list.
 */
package com.galmerel.ui.filter.callback;

import com.galmerel.ui.filter.entity.SelectionEntity;

import java.util.List;

public interface OnFilterViewClickCallBack {

	public void onClickMoreActionFilter(List<SelectionEntity[]> entities);

	public void onClickPriceActionFilter(SelectionEntity entity);

	public void onThreeListItemClicked(SelectionEntity selection,SelectionEntity[] entities);

}
