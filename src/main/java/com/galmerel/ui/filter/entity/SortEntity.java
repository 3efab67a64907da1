/*
 * Sort option whose selection expands into an order parameter and a sorter parameter. It has no
 * children and no filter value, and its icon is stored as a plain field.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.core.entity.ParserEntity;
import com.galmerel.ui.filter.type.EFilterType;

import java.io.Serializable;
import java.util.List;

/**
 * 排序实体类
 */
public class SortEntity implements ParserEntity, Serializable,IFilterEntitySelections {
    private String sorter;
    private String order;
    private String title;
    /**
     * Defaults to 0 because no initializer is given, unlike SelectionEntity's -1.
     */
    private int icon;

    public SortEntity() {
        super();
    }

    public SortEntity(String sorter, String order, String title) {
        super();
        this.sorter = sorter;
        this.order = order;
        this.title = title;
    }

    public String getSorter() {
        return sorter;
    }

    public void setSorter(String sorter) {
        this.sorter = sorter;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }

	@Override
	public SelectionEntity[] warpEntity() {
        // Both entries share the title. For example, sorter "price" with order "asc" gives (title,
        // ORDER query, "asc") and (title, SORTER query, "price"), order first.
        return new SelectionEntity[]{new SelectionEntity(title, EFilterType.ORDER.getQuery(), order),new SelectionEntity(title, EFilterType.SORTER.getQuery(), sorter)};
	}

	@Override
	public List<IFilterEntitySelections> wrapChildList() {
		return null;
	}

	@Override
	public EFilterType getFilterType() {
		return EFilterType.SORT;
	}

	@Override
	public boolean isCustomEntity() {
		return false;
	}

	@Override
	public String getFilterTitle() {
		return title;
	}

	@Override
	public void setIcon(int icon) {
		this.icon = icon;
	}

	@Override
	public int getIcon() {
		return icon;
	}

	/**
	 * Returns null because the meaning is carried by the two pairs from warpEntity.
	 */
	@Override
	public String getFilterValue() {
		return null;
	}
    @Override
    public String getFilterParentKey() {
        return null;
    }

}
