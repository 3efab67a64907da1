/*
 * Contract shared by filter entries that can be shown in a list, turned into query selections, and
 * expanded into child entries.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.ui.filter.type.EFilterType;

import java.util.List;

public interface IFilterEntitySelections {
    /**
     * Returns the selections this entry adds when chosen; one entry can yield several.
     */
    public SelectionEntity [] warpEntity();
   
    /**
     * Returns sub-entries, or null for a leaf.
     */
    public List<IFilterEntitySelections> wrapChildList();
    /**
     * 获取筛选类型
     * @return
     */
    public EFilterType getFilterType();
    /**
     * 是否自定义的类型
     * @return
     */
    public boolean isCustomEntity();
    /**
     * 获取筛选的标题
     * @return
     */
    public String getFilterTitle();
    /**
     * 设置Icon图标
     */
    public void setIcon(int icon);
    /**
     * 获取筛选的Icon图标资源
     * @return
     */
    public int getIcon();
    /**
     * 获取筛选的值
     * @return
     */
    public String getFilterValue();
    
    
    /**
     * Returns the parent entry's value, or null when there is none.
     */
    public String getFilterParentKey();
}
