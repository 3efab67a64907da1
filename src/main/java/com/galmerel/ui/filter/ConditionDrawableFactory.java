/*
 * Builds the fixed option lists for the filter tabs. Some lists hold SelectionEntity or SortEntity
 * objects, each pairing a shown text with a query key and a value string, and some also carry a
 * selector drawable. Other lists hold only drawable resource ids. Every method allocates a fresh
 * ArrayList on each call, so a caller may change its copy without touching any other caller's
 * list. Callers match entries by list position, so the order of the add calls is part of each
 * method's result.
 */
package com.galmerel.ui.filter;

import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.galmerel.ui.filter.entity.SortEntity;
import com.galmerel.ui.filter.type.EFilterList;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件背景装配工厂
 */
public class ConditionDrawableFactory {

    /**
     * 户型列表
     *
     * @return 户型列表
     */
    public static List<SelectionEntity> getListRoom() {
        // Starts with the "-" entry, whose value is empty. The last entry uses the "gt:5" form: an
        // operator prefix, then a colon, then the operand.
        List<SelectionEntity> list = new ArrayList<>();
        list.add(new SelectionEntity("-", "room_count", ""));
        list.add(new SelectionEntity("1", "room_count", "1"));
        list.add(new SelectionEntity("2", "room_count", "2"));
        list.add(new SelectionEntity("3", "room_count", "3"));
        list.add(new SelectionEntity("4", "room_count", "4"));
        list.add(new SelectionEntity("5", "room_count", "5"));
        list.add(new SelectionEntity("5+", "room_count", "gt:5"));
        return list;
    }

    /**
     * 面积列表
     *
     * @return 面积列表
     */
    public static List<SelectionEntity> getListArea() {
        List<SelectionEntity> list = new ArrayList<>();
        // The value strings use an operator prefix ("lt", "range", "ge") before a colon. A range
        // separates its two bounds with a semicolon, so "70-90" is sent as "range:70;90".
        list.add(new SelectionEntity("-", "building_area", "", R.drawable.selector_condition_no_limit));
        list.add(new SelectionEntity("<70", "building_area", "lt:70", R.drawable.selector_condition_area_mi1));
        list.add(new SelectionEntity("70-90", "building_area", "range:70;90", R.drawable.selector_condition_area_mi2));
        list.add(new SelectionEntity("90-110", "building_area", "range:90;110", R.drawable.selector_condition_area_mi3));
        list.add(new SelectionEntity("110-130", "building_area", "range:110;130", R.drawable.selector_condition_area_mi4));
        list.add(new SelectionEntity("130-150", "building_area", "range:130;150", R.drawable.selector_condition_area_mi5));
        list.add(new SelectionEntity("150-200", "building_area", "range:150;200", R.drawable.selector_condition_area_mi6));
        list.add(new SelectionEntity(">200", "building_area", "ge:200", R.drawable.selector_condition_area_mi7));
        return list;
    }

    /**
     * 物业类型
     *
     * @return 物业类型
     */
    public static List<SelectionEntity> getListProperty() {
        List<SelectionEntity> list = new ArrayList<>();
        // Apart from the "-" entry, each value is the same string as its shown text, so the
        // selected label itself becomes the filter value.
        list.add(new SelectionEntity("-", "property_type", "", R.drawable.selector_condition_no_limit));
        list.add(new SelectionEntity("住宅", "property_type", "住宅", R.drawable.selector_condition_zhuzhai));
        list.add(new SelectionEntity("公寓", "property_type", "公寓", R.drawable.selector_condition_gongyu));
        list.add(new SelectionEntity("别墅", "property_type", "别墅", R.drawable.selector_condition_bieshu));
        return list;
    }

    /**
     * 价格列表
     *
     * @return 价格列表
     */
    public static List<Integer> getListPrice() {
        // Holds only drawable ids, eight price images in order, and unlike the other icon lists it
        // has no leading no-limit entry.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.price_1_selected);
        list.add(R.drawable.price_2_selected);
        list.add(R.drawable.price_3_selected);
        list.add(R.drawable.price_4_selected);
        list.add(R.drawable.price_5_selected);
        list.add(R.drawable.price_6_selected);
        list.add(R.drawable.price_7_selected);
        list.add(R.drawable.price_8_selected);
        return list;
    }

    /**
     * 根据分类菜单显示对应排序条件
     *
     * @param filterList 分类菜单类型
     * @return 排序集合
     */
    public static List<Integer> getListSortV3(EFilterList filterList) {
        // Only TYPE_HOUSE_RENT fills the list. Every other EFilterList value reaches default and
        // gets an empty list, and a null argument throws NullPointerException at the switch.
        List<Integer> list = new ArrayList<>();
        switch (filterList) {
            case TYPE_HOUSE_RENT://出租房
                // The no-limit drawable comes first here as in the other icon lists, so index 0
                // means "no sort".
                list.add(R.drawable.selector_condition_no_limit);//不限
                list.add(R.drawable.selector_condition_time_desc);//时间从近到远
                list.add(R.drawable.selector_condition_time_asc);//时间从远到近
                list.add(R.drawable.selector_condition_price_asc);//租金从低到高
                list.add(R.drawable.selector_condition_price_desc);//租金从高到低
                list.add(R.drawable.selector_condition_area_asc);//面积从小到大
                list.add(R.drawable.selector_condition_area_desc);//面积从大到小
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * 租住方式
     *
     * @return 租住方式集合
     */
    public static List<Integer> getListRentType() {
        // The three icons come in the same order as the entries of getListRentWay ("-", 合租, 整租),
        // so index i in one list names the same choice as index i in the other.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.selector_condition_no_limit);//全部
        list.add(R.drawable.hezu_selector);//合租
        list.add(R.drawable.zhengzu_selector);//整租
        return list;
    }


    /**
     * 供暖方式
     *
     * @return 供暖方式集合
     */
    public static List<Integer> getListHeatWayType() {
        // Four icons, with the no-limit drawable at index 0 followed by three heating types.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.selector_condition_no_limit);//全部
        list.add(R.drawable.jzgn_selector);//集中供暖
        list.add(R.drawable.dlgn_selector);//单炉供暖
        list.add(R.drawable.zykt_selector);//中央空调供暖
        return list;
    }

    /**
     * 面积集合
     *
     * @return 面积集合
     */
    public static List<Integer> getListAreaIcons() {
        // The first eight drawables are the same ones, in the same order, that getListArea
        // attaches to its eight entries; this list adds selector_condition_area_mi8 as a ninth.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.selector_condition_no_limit);
        list.add(R.drawable.selector_condition_area_mi1);
        list.add(R.drawable.selector_condition_area_mi2);
        list.add(R.drawable.selector_condition_area_mi3);
        list.add(R.drawable.selector_condition_area_mi4);
        list.add(R.drawable.selector_condition_area_mi5);
        list.add(R.drawable.selector_condition_area_mi6);
        list.add(R.drawable.selector_condition_area_mi7);
        list.add(R.drawable.selector_condition_area_mi8);
        return list;
    }

    /**
     * 业主端租房状态
     *
     * @return 租房状态
     */
    public static List<Integer> getListStatusIcons() {
        // The order matches the drawables in getListStatus (no-limit, decorating, renting,
        // rented), so a chosen index maps to the same state in both lists.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.selector_condition_no_limit);
        list.add(R.drawable.selector_condition_status_decorating);
        list.add(R.drawable.selector_condition_status_renting);
        list.add(R.drawable.selector_condition_status_rented);
        return list;
    }

    /**
     * 业主端租房排序
     *
     * @return 业主端租房排序
     */
    public static List<Integer> getListRentSortIcons() {
        // No-limit first, then three sort drawables numbered 1 to 3.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.selector_condition_no_limit);
        list.add(R.drawable.selector_condition_sort_1);
        list.add(R.drawable.selector_condition_sort_2);
        list.add(R.drawable.selector_condition_sort_3);
        return list;
    }

    /**
     * 租金
     *
     * @return 租金集合
     */
    public static List<SelectionEntity> getListRentPrice() {
        // Ten entries: the "-" entry with an empty value, eight price bands, and a last band sent
        // as "ge:7000" in the same operator form used by getListArea.
        List<SelectionEntity> list = new ArrayList<>();
        list.add(new SelectionEntity("-", "rent_price", ""));
        list.add(new SelectionEntity("1500元以下", "rent_price", "1"));
        list.add(new SelectionEntity("1500-2000元", "rent_price", "1"));
        list.add(new SelectionEntity("2000-2500元", "rent_price", "1"));
        list.add(new SelectionEntity("2500-3000元", "rent_price", "1"));
        list.add(new SelectionEntity("3000-4000元", "rent_price", "1"));
        list.add(new SelectionEntity("4000-5000元", "rent_price", "1"));
        list.add(new SelectionEntity("5000-6000元", "rent_price", "1"));
        list.add(new SelectionEntity("6000-7000元", "rent_price", "1"));
        list.add(new SelectionEntity("7000元以上", "rent_price", "ge:7000"));
        return list;
    }

    /**
     * 租住方式
     *
     * @return 租住方式集合
     */
    public static List<SelectionEntity> getListRentWay() {
        // The rent way is sent as the codes "1" and "2", not as the shown text.
        List<SelectionEntity> list = new ArrayList<>();
        list.add(new SelectionEntity("-", "rent_way", ""));
        list.add(new SelectionEntity("合租", "rent_way", "1"));
        list.add(new SelectionEntity("整租", "rent_way", "2"));
        return list;
    }

    /**
     * 供暖方式
     *
     * @return 供暖方式集合
     */
    public static List<SelectionEntity> getListGongnuanWay() {
        List<SelectionEntity> list = new ArrayList<>();
        // All entries share the key "gongnuan"; the "-" entry has an empty value, like the other
        // "-" entries.
        list.add(new SelectionEntity("-", "gongnuan", ""));
        list.add(new SelectionEntity("独立供暖", "gongnuan", "1"));
        list.add(new SelectionEntity("集中供暖", "gongnuan", "2"));
        list.add(new SelectionEntity("中央空调供暖", "gongnuan", "2"));
        return list;
    }

    /**
     * 租房排序
     *
     * @return 租房排序集合
     */
    public static List<SortEntity> getListRentSort() {
        // Unlike the selection lists, this one has no "-" entry. Its six SortEntity items come as
        // pairs of opposite orders for time, rent and area.
        List<SortEntity> list = new ArrayList<>();
        list.add(new SortEntity("时间从近到远", "gongnuan", "1"));
        list.add(new SortEntity("时间从远到近", "gongnuan", "1"));
        list.add(new SortEntity("租金从高到低", "gongnuan", "1"));
        list.add(new SortEntity("租金从低到高", "gongnuan", "1"));
        list.add(new SortEntity("面积从大到小", "gongnuan", "1"));
        list.add(new SortEntity("面积从小到大", "gongnuan", "1"));
        return list;
    }

    /**
     * 出租状态
     *
     * @return 出租状态集合
     */
    public static List<SelectionEntity> getListStatus() {
        List<SelectionEntity> list = new ArrayList<>();
        // Here the "-" entry's value is the text "不限" rather than an empty string, and each other
        // value equals its shown text.
        list.add(new SelectionEntity("-", "status", "不限", R.drawable.selector_condition_no_limit));
        list.add(new SelectionEntity("装修中", "status", "装修中", R.drawable.selector_condition_status_decorating));
        list.add(new SelectionEntity("出租中", "status", "出租中", R.drawable.selector_condition_status_renting));
        list.add(new SelectionEntity("已出租", "status", "已出租", R.drawable.selector_condition_status_rented));
        return list;
    }

    /**
     * 成交状态获取
     *
     * @return 成交状态集合
     */
    public static List<Integer> getListDealStatus() {
        // Four deal-state icons, with the no-limit drawable at index 0.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.selector_condition_no_limit);//不限
        list.add(R.drawable.deal_yjdj_selector);//意向登记
        list.add(R.drawable.deal_yqy_selector);//已签约
        list.add(R.drawable.deal_wcj_selector);//未成交
        return list;
    }

    /**
     * 带看状态获取
     *
     * @return 带看状态集合
     */
    public static List<Integer> getListVisitStatus() {
        // Three visit-state icons, with the no-limit drawable at index 0.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.selector_condition_no_limit);//全部
        list.add(R.drawable.visit_selector);//已带看
        list.add(R.drawable.unvisit_selector);//未带看
        return list;
    }

}
