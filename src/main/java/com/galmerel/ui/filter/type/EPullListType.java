package com.galmerel.ui.filter.type;

/**
 * 筛选项列表类型
 */

public enum EPullListType {
    /**
     * 普通简单的筛选列表
     */
    @Deprecated
    TYPE_LIST,
    /**
     * 二级筛选列表
     */
    @Deprecated
    TYPE_TWO_LEVEL,
    /**
     * 区域列表
     */
    TYPE_AREA,
    /**
     * 价格类型
     */
    TYPE_PRICE,
    /**
     * 更多筛选
     */
    TYPE_MORE,
    /**
     * 时间类型
     */
    TYPE_TIME_CATEGORY,
    /**
     * 状态类型
     */
    TYPE_STATUS_CATEGORY

}
