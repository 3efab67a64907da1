/*
 * Each constant describes one filter condition: display title, query key, dropdown kind, custom
 * and dropdown titles, unit, range and, for more tabs, the EMoreCondition it opens. Each constant
 * also acts as a view factory with three caches: tab views and dropdown views keyed by
 * EFilterList, and more-panel rows keyed by EMoreCondition. Enum constants live for the whole
 * process, so a view made on the first request is returned on every later request with the same
 * key. That view keeps the context and click listener supplied the first time. EFilterList and
 * EMoreCondition call these factories to assemble whole headers and more panels.
 */
package com.galmerel.ui.filter.type;

import android.content.Context;
import android.util.Log;

import com.galmerel.ui.filter.view.MoreConditionGirdView;
import com.galmerel.ui.filter.view.MoreConditionItemView;
import com.galmerel.ui.filter.view.TabFilterView;
import com.galmerel.ui.filter.view.drop.AbsDropFilter;
import com.galmerel.ui.filter.view.drop.AbsMoreConditionView;
import com.galmerel.ui.filter.view.drop.AreaDropFilterView;
import com.galmerel.ui.filter.view.drop.MoreDropFilterView;
import com.galmerel.ui.filter.view.drop.PriceDropFilterView;
import com.galmerel.ui.filter.view.drop.TaskStatusDropFilterView;
import com.galmerel.ui.filter.view.drop.TaskTimeDropFilterView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有用到过的筛选条件
 */

public enum EFilterType implements Serializable {
    /**
     * Five-argument form: title, query key, dropdown kind, custom title and dropdown title; unit
     * stays null and range stays -1.
     */
    DISTRICT("区域", "district_id",EPullListType.TYPE_AREA, "", "选择区域"), //区域
    /**
     * Seven-argument form adds unit and range: 100 here, 1000 for AVERAGE_PRICE and 10 for
     * SALE_PRICE, RENT_AREA and BUILDING_AREA.
     */
    RENT_PRICE("租金", "rental_price",EPullListType.TYPE_PRICE, "自定义租金范围", "选择租金范围", "元/月", 100), //租金
    TIME_PERIOD("全部时间段", "time_period", EPullListType.TYPE_TIME_CATEGORY, "", "选择时间段"), //时间段
    TASK_STATUS("全部状态", "task_status", EPullListType.TYPE_STATUS_CATEGORY, "", "选择状态"), //领取状态
    /**
     * Two-argument form keeps the default TYPE_LIST dropdown kind and leaves custom title,
     * dropdown title, unit and more type null.
     */
    RENT_TYPE("租赁方式", "rent_type"), // 租赁方式
    ROOM("户型 - 居室", "room"), // 居室
    RENT_AREA("面积 - 平米", "rent_area", EPullListType.TYPE_MORE, "自定义面积范围", "", "平米", 10), // 面积
    HEAT_WAY("供暖方式", "heat_way"), // 供暖方式
    SORT("显示顺序", ""), // 显示顺序
    HOUSE_FEATURES("房屋特色","house_features"),
    STATUS("房源状态", "status"), // 房源状态
    RECOVER_HOUSE("排序", "recover_house"),
    BIZ_AREA("区域", "biz_area_id"), // 区域
    ROOM_COUNT("户型 - 居室", "room_count"), // 居室
    BUILDING_AREA("面积 - 平米", "building_area", EPullListType.TYPE_MORE, "自定义面积范围", "", "平米", 10), // 面积
    TOWARDS("朝向", "towards"), // 朝向
    HALL_COUNT("室数","hall_count"),
    WASHROOM_COUNT("卫生间数", "washroom_count"),
    AVERAGE_PRICE("均价", "average_price", EPullListType.TYPE_PRICE, "自定义价格范围", "选择价格范围", "元/㎡", 1000), // 均价
    SALE_PRICE("总价", "sale_price", EPullListType.TYPE_PRICE, "自定义价格范围", "选择价格范围", "万", 10), // 总价
    /**
     * Three-argument form sets title, query key and custom title only; dropdown kind stays
     * TYPE_LIST.
     */
    EXPECT_PRICE("期望价格", "expect_price", "自定义价格范围"), // 期望价格
    PROPERTY_TYPE("房屋类型", "property_type"), // 房屋类型
    PROPERTY("房屋类型", "property"), // 房屋类型
    DECORATION("装修", "decoration"), // 装修
    PROPERTY_LIMIT("产权", "property_limit"), // 产权
    ORDER("排序", "order"),  // 排序
    SORTER("排序", "sorter"), // 排序
    DEAL_STATUS("成交状态", "deal_status"),
    VISIT_STATUS("带看状态", "visit_status"),
    /**
     * Six-argument form links a more tab to its EMoreCondition; all four such constants share the
     * query key "more", so that key alone does not tell them apart.
     */
    MORE_COMMUNITY_RENT("更多","more",EPullListType.TYPE_MORE,"","更多查找条件",EMoreCondition.MORE_COMMUNITY_RENT),
    MORE_COLLECT("查找房源","more",EPullListType.TYPE_MORE,"","更多查找条件",EMoreCondition.MORE_COLLECT),
    MORE_CHUFANG_CLIENT("查找客户","more",EPullListType.TYPE_MORE,"","更多查找条件",EMoreCondition.MORE_CHUFANG_CLIENT),
    MORE_RENT("更多","more", EPullListType.TYPE_MORE, "", "更多查找条件",EMoreCondition.MORE_RENT); // 更多

    /**
     * Defaults for any constructor that does not set them.
     */
    private int mRange = -1;
    private EPullListType mPullListType = EPullListType.TYPE_LIST;
    /**
     * These caches are only added to, never cleared. mapMore is keyed by panel, so RENT_TYPE gets
     * separate rows in MORE_RENT and MORE_COMMUNITY_RENT.
     */
    private Map<EFilterList, TabFilterView> mapTabV3 = new HashMap<>();
    private Map<EFilterList, AbsDropFilter> mapDropList = new HashMap<>();
    private Map<EMoreCondition, AbsMoreConditionView> mapMore = new HashMap<>();

    private String mFilteTilte;
    private String mQuery;
    private String mTitle;
    private String mCustomTitle;
    private String mUnit;
    private EMoreCondition mMoreType;

    EFilterType(String title) {
        mTitle = title;
    }

    EFilterType(String title, String query) {
        // Only this constructor logs, once for each constant built with it, when the class is
        // initialised.
        Log.i("----", "title:"+title+" create in " + System.currentTimeMillis());
        mTitle = title;
        mQuery = query;
    }

    EFilterType(String title, String query, EPullListType pullListType, String custom_title, String filter_title) {
        mTitle = title;
        mQuery = query;
        mPullListType = pullListType;
        mCustomTitle = custom_title;
        mFilteTilte = filter_title;
    }
    EFilterType(String title, String query, EPullListType pullListType, String custom_title, String filter_title,EMoreCondition moreType) {
        mTitle = title;
        mQuery = query;
        mPullListType = pullListType;
        mCustomTitle = custom_title;
        mFilteTilte = filter_title;
        mMoreType = moreType;
    }

    EFilterType(String title, String query, EPullListType pullListType, String custom_title, String filter_title, String unit, int range) {
        mTitle = title;
        mQuery = query;
        mPullListType = pullListType;
        mCustomTitle = custom_title;
        mFilteTilte = filter_title;
        mUnit = unit;
        mRange = range;
    }
    EFilterType(String title, String query, String custom_title) {
        mTitle = title;
        mQuery = query;
        mCustomTitle = custom_title;
    }

    public EMoreCondition getEMoreCondition() {
        // Null for any constant not built with the six-argument constructor.
        return mMoreType;
    }
    public String getQuery() {
        return mQuery;
    }

    public EPullListType getPullListType() {
        return mPullListType;
    }

    public String getCustomTitle() {
        return mCustomTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getFilteTilte() {
        return mFilteTilte;
    }

    public String getUnit() {
        return mUnit;
    }

    public int getRange() {
        // Returns -1 when the constant was built without a range.
        return mRange;
    }

    public AbsMoreConditionView getMoreConditionItemView(Context context,EMoreCondition moreType, MoreConditionItemView.OnCustomClickListener mOnClickListener) {
        // On a cache hit the existing row is returned unchanged, so a listener passed on a later
        // call is never applied.
        AbsMoreConditionView absMoreConditionView = mapMore.get(moreType);
        if (absMoreConditionView == null) {

            // HOUSE_FEATURES is shown as a grid and gets no click listener; every other type gets
            // an item row wired to the listener together with this constant.
            if (this == HOUSE_FEATURES) {
                absMoreConditionView = new MoreConditionGirdView(context);
            }else {
                absMoreConditionView = new MoreConditionItemView(context);
                absMoreConditionView.setCustom(mOnClickListener,this);
            }

            // The title is set only when the row is created.
            absMoreConditionView.setTitle(getTitle());
            mapMore.put(moreType, absMoreConditionView);
        }
        return absMoreConditionView;
    }

    /**
     * 获得筛选 tab 视图新方法
     * @param context 当前 context
     * @param listType listType tab 类型
     * @return 返回 tab 视图
     */
    public TabFilterView getTabFilterView(Context context, EFilterList listType) {
        TabFilterView tabFilterView = mapTabV3.get(listType);
        if (tabFilterView != null) {
            return tabFilterView;
        } else {
            TabFilterView tabFilterView1 = new TabFilterView(context, mTitle);
            // Tagging the view with this constant lets code holding only the tab view read back
            // which filter type it stands for.
            tabFilterView1.setTag(this);
            // Cached per header, so a type used in two headers gets two distinct tabs, e.g.
            // RENT_PRICE in TYPE_HOUSE_RENT and in TYPE_HOUSE_SEARCH_AGENT.
            mapTabV3.put(listType, tabFilterView1);
            return tabFilterView1;
        }
    }

    /**
     * 获得筛选阁内容视图
     * @param context 当前 context
     * @param filterList  listType 筛选内容类型
     * @return 返回筛选内容
     */
    public AbsDropFilter getFilterListView(Context context, EFilterList filterList) {
        AbsDropFilter absDropFilterView = mapDropList.get(filterList);
        if (absDropFilterView == null) {
            // The dropdown class is chosen by constant, not by mPullListType. The three price
            // types share PriceDropFilterView, and any type without its own case, including every
            // MORE_ type, gets MoreDropFilterView.
            switch (this) {
                case DISTRICT:
                    absDropFilterView = new AreaDropFilterView(context,this);
                    break;
                case TIME_PERIOD:
                    absDropFilterView = new TaskTimeDropFilterView(context, this);
                    break;
                case TASK_STATUS:
                    absDropFilterView = new TaskStatusDropFilterView(context, this);
                    break;
                case RENT_PRICE:
                case AVERAGE_PRICE:
                case SALE_PRICE:
                    absDropFilterView = new PriceDropFilterView(context, this);
                    break;
                default:
                    absDropFilterView = new MoreDropFilterView(context, this);
            }
            // Stored per header like the tabs, so later calls for the same header reuse this
            // dropdown.
            mapDropList.put(filterList, absDropFilterView);
        }
        return absDropFilterView;
    }

}
