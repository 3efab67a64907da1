package com.galmerel.ui.filter.view.drop;

import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.entity.SelectionEntity;

import java.util.List;

/**
 * 更多条件视图的接口
 * 
 * */
public interface IMoreCondition {

	/**
	 * 填充数据
	 */
	void fillData(List<IFilterEntitySelections> filterList);

	/**
	 * 重置
	 */
	void resetSelect();

	/** 获取选中的数据 */
	SelectionEntity[] getSelectFilterEntity();

}
