/*
 * Single key, value and title choice, and the common unit every filter entry reduces to through
 * warpEntity. Its key names the query parameter and its value is sent with it. Equality and
 * hashing look only at the key, so choices with different titles or values but the same key count
 * as the same pick. This is what lets FilterConditionEntity hold one pick per key.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.core.entity.ParserEntity;
import com.galmerel.ui.filter.type.EFilterType;

import java.io.Serializable;
import java.util.List;

/**
 * 过滤条件单项选择实体
 */
public class SelectionEntity implements ParserEntity, Serializable, IFilterEntitySelections {
    private String title;
    private String key;
    private String value;
    private String parentKey;
    /**
     * Selected state for display; it plays no part in equality or parameter output.
     */
    private boolean isSelect;
    private boolean isCustom;
    /**
     * -1 means no icon; the three-argument constructor keeps this default.
     */
    private int icon = -1;

    public SelectionEntity() {
        super();
    }

    public SelectionEntity(String title, String key, String value) {
        super();
        this.title = title;
        this.key = key;
        this.value = value;
    }

    /**
     * Reuses the three-argument constructor, then replaces the default icon.
     */
    public SelectionEntity(String title, String key, String value, int icon) {
        this(title, key, value);
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setIsCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    @Override
    public String getFilterValue() {
        return value;
    }

    @Override
    public String getFilterParentKey() {
        return parentKey;
    }

    @Override
    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Title, value, parent key and flags are ignored, so ("1 room", "room", "1") equals ("2
     * rooms", "room", "2"). Two null keys are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SelectionEntity that = (SelectionEntity) o;

        if (key != null ? !key.equals(that.key) : that.key != null)
            return false;

        return true;
    }

    /**
     * Matches equals by hashing only the key, and a null key hashes to 0.
     */
    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    /**
     * Returns this same object, not a copy, so changing the result changes this entry.
     */
    @Override
    public SelectionEntity[] warpEntity() {
        return new SelectionEntity[] {this};
    }

    @Override
    public boolean isCustomEntity() {
        return isCustom;
    }

    @Override
    public String getFilterTitle() {
        return title;
    }

    @Override
    public List<IFilterEntitySelections> wrapChildList() {
        return null;
    }

    /**
     * Upper-cases the key to find the enum constant. A null key or a key with no matching constant
     * makes this throw.
     */
    @Override
    public EFilterType getFilterType() {
        return EFilterType.valueOf(key.toUpperCase());
    }
}
