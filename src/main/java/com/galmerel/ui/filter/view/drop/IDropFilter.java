/*
 * Contract for a drop-down filter panel: inflate its layout, fill it with data, handle load
 * completion and reset.
 */
package com.galmerel.ui.filter.view.drop;

import android.view.ViewGroup;

import java.util.List;

public interface IDropFilter {
	
	/**
	 * 加载布局文件
	 * */
	void inflate(ViewGroup parentView);

	/**
	 * 填充数据
	 * */
	void fillData(List data);
	
	/**
	 * 当数据加载完毕后的调用方法。
	 * */
	void onLoadFinish();
	
	/**
	 * 复位
	 * */
	void reset();
	
}
