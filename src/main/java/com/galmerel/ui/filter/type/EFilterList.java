/*
 * Each constant describes one filter header as an ordered list of EFilterType tabs.
 * getTabWithListMap turns that list into pairs of tab view and dropdown view, and EFilterType
 * builds and caches those views. getListFilterList reads a FilterConfigEntity and builds the
 * option lists for a header, attaching icons from ConditionDrawableFactory. In every shown case
 * the outer list has one entry per tab, in tab order. For a more tab, the inner lists follow the
 * order of the matching EMoreCondition.
 */
package com.galmerel.ui.filter.type;

import android.content.Context;
import android.util.Log;

import com.galmerel.ui.filter.ConditionDrawableFactory;
import com.galmerel.ui.filter.entity.FilterConfigEntity;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.galmerel.ui.filter.entity.SortEntity;
import com.galmerel.ui.filter.view.TabFilterView;
import com.galmerel.ui.filter.view.drop.AbsDropFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 这是筛选的头部列表
 */

public enum EFilterList implements Serializable {
    /*租房列表筛选菜单*/
    TYPE_HOUSE_RENT(Arrays.asList(EFilterType.DISTRICT, EFilterType.RENT_PRICE, EFilterType.MORE_RENT)),
    /*求租_客户*/
    TYPE_HOUSE_COLLECT(Arrays.asList(EFilterType.MORE_COLLECT)),
    /*租房抢客接收*/
    TYPE_RENT_RECEIVE_TASK(Arrays.asList(EFilterType.TIME_PERIOD)),
    /* 找房 -- 找房经纪人 */
    TYPE_HOUSE_SEARCH_AGENT(Arrays.asList(EFilterType.RENT_PRICE, EFilterType.MORE_RENT)),
    /* 客户列表 */
    TYPE_HOUSE_CLIENT_LIST(Arrays.asList(EFilterType.MORE_CHUFANG_CLIENT)),
    /**
     * No case in getListFilterList handles this constant, so option lists requested for it come
     * back as an empty list.
     */
    TYPE_HOUSE_COMMUNITY_RENT(Arrays.asList(EFilterType.RENT_PRICE, EFilterType.MORE_COMMUNITY_RENT)),
    /* 找房 -- 找房客户 */
    TYPE_HOUSE_SEARCH_COLLECT(Arrays.asList(EFilterType.DISTRICT, EFilterType.MORE_COLLECT)),;

    /**
     * Tab order for the header; getTabWithListMap walks it front to back, and the list is read in
     * place, not copied.
     */
    private List<EFilterType> filterCollector;

    EFilterList(List<EFilterType> filterList) {
        // Constructors run once per constant when the enum class is initialised, so this logs
        // seven times, once for each constant.
        Log.i("-----", "EFilterList create in " + System.currentTimeMillis());
        filterCollector = filterList;
    }

    /**
     * 获得筛选菜单
     * @return 返回筛选菜单
     */
    public Map<TabFilterView, AbsDropFilter> getTabWithListMap(Context context) {
        // LinkedHashMap keeps insertion order, so tabs come out in filterCollector order. Because
        // EFilterType caches views per header, repeated calls return the same view instances.
        Map<TabFilterView, AbsDropFilter> map = new LinkedHashMap<>();
        for (EFilterType filterType : filterCollector) {
            map.put(filterType.getTabFilterView(context, this), filterType.getFilterListView(context, this));
        }
        return map;
    }

    /**
     * 根据筛选顺序获得筛选 item list
     * @param filterConfigEntity 服务器返回的筛选器列表
     * @param filterType    筛选类型
     * @param houseType 房屋类型
     * @return 返回筛选列表
     */
    public List<List> getListFilterList(FilterConfigEntity filterConfigEntity, EFilterList filterType,
                                        EFilterList houseType) {
        // The result depends only on the arguments, not on the constant this is called on; a
        // selector without a case leaves this list empty.
        List<List> listFilterList = new ArrayList<>();
        // A switch on a null enum throws NullPointerException, so a null selector returns the
        // empty list instead.
        if (filterType == null) {
            return listFilterList;
        }
        List<SelectionEntity> rentRentalPriceList;
        List<SelectionEntity> statusList;

        switch (filterType) {


            case TYPE_HOUSE_RENT:
                // Each getter chain expects the config to carry this condition or sorter; a null
                // link along the way throws.
                rentRentalPriceList = filterConfigEntity.getConditions().getRent_price().getSelections();
                List<SelectionEntity> rentTypeList = filterConfigEntity.getConditions().getRent_type().getSelections();
                List<SelectionEntity> roomCountList = filterConfigEntity.getConditions().getRoom().getSelections();
                List<SelectionEntity> areaList = filterConfigEntity.getConditions().getRent_area().getSelections();
                List<SelectionEntity> heatWayList = filterConfigEntity.getConditions().getHeat_way().getSelections();
                List<SortEntity> rentSortList = filterConfigEntity.getSorters().getRent_house();
                List<SelectionEntity> houseFeatureList = filterConfigEntity.getConditions().getHouse_features().getSelections();

                // Icon lists are paired with options by index in dealListDataIcon; room-count and
                // house-feature options get no icons.
                List<Integer> rentWayListIcon = ConditionDrawableFactory.getListRentType();
                List<Integer> rentAreaListIcon = ConditionDrawableFactory.getListAreaIcons();
                List<Integer> rentHeatWayListIcon = ConditionDrawableFactory.getListHeatWayType();
                // Inside this case filterType is TYPE_HOUSE_RENT, so the sort icons are always the
                // ones for that header.
                List<Integer> sortRentIconList = ConditionDrawableFactory.getListSortV3(filterType);

                dealListDataIcon(rentTypeList, rentWayListIcon);
                dealListDataIcon(areaList, rentAreaListIcon);
                dealListDataIcon(heatWayList, rentHeatWayListIcon);
                dealListDataIcon(rentSortList, sortRentIconList);

                // A null houseType means a direct TYPE_HOUSE_RENT call, whose first tab is
                // DISTRICT, so an empty list holds that slot. When reached through the
                // TYPE_HOUSE_SEARCH_AGENT case, houseType is non-null and no placeholder is added,
                // matching that header's RENT_PRICE and MORE_RENT tabs.
                if (houseType == null) {
                    listFilterList.add(new ArrayList());
                }
                listFilterList.add(rentRentalPriceList);
                // The six inner lists follow EMoreCondition.MORE_RENT order: rent type, room,
                // area, heat way, sort, house features. Example: a direct call yields [[], prices,
                // [six lists]].
                listFilterList.add(Arrays.asList(rentTypeList, roomCountList, areaList, heatWayList, rentSortList,houseFeatureList));
                break;
            case TYPE_HOUSE_COLLECT:
                statusList = filterConfigEntity.getConditions().getStatus().getSelections();
                List<Integer> statusListIcon = ConditionDrawableFactory.getListStatusIcons();
                dealListDataIcon(statusList, statusListIcon);
                // Reached through TYPE_HOUSE_SEARCH_COLLECT, the empty list fills the DISTRICT tab slot.
                if (houseType == TYPE_HOUSE_SEARCH_COLLECT) {
                    listFilterList.add(new ArrayList());
                }
                // One inner list, matching the single STATUS entry of EMoreCondition.MORE_COLLECT.
                listFilterList.add(Arrays.asList(statusList));
                break;
            case TYPE_HOUSE_SEARCH_AGENT:
                // Swaps the arguments, so houseType becomes the selector and this constant becomes
                // houseType. Example: (config, TYPE_HOUSE_SEARCH_AGENT, TYPE_HOUSE_RENT) recurses
                // as (config, TYPE_HOUSE_RENT, TYPE_HOUSE_SEARCH_AGENT) and yields [prices, [six
                // lists]]. A null houseType gives an empty list.
                listFilterList = getListFilterList(filterConfigEntity, houseType, filterType);
                break;
            case TYPE_HOUSE_SEARCH_COLLECT:
                // Same swap: with houseType TYPE_HOUSE_COLLECT, the recursion sees
                // TYPE_HOUSE_SEARCH_COLLECT as houseType and prepends the DISTRICT placeholder,
                // giving [[], [statuses]].
                listFilterList = getListFilterList(filterConfigEntity, houseType, filterType);
                break;
            case TYPE_HOUSE_CLIENT_LIST:
                List<SelectionEntity> dealStatusList = filterConfigEntity.getConditions().getDeal_status().getSelections();
                List<SelectionEntity> visitStatusList = filterConfigEntity.getConditions().getVisit_status().getSelections();

                List<Integer> dealStatusListIcon = ConditionDrawableFactory.getListDealStatus();
                List<Integer> visitStatusListIcon = ConditionDrawableFactory.getListVisitStatus();

                dealListDataIcon(dealStatusList, dealStatusListIcon);
                dealListDataIcon(visitStatusList, visitStatusListIcon);

                // A single entry for the one MORE_CHUFANG_CLIENT tab, holding deal status then
                // visit status as in EMoreCondition.MORE_CHUFANG_CLIENT.
                listFilterList.add(Arrays.asList(dealStatusList, visitStatusList));
                break;
            case TYPE_RENT_RECEIVE_TASK:
                // The TIME_PERIOD tab gets an empty list; nothing is read from the config for it.
                listFilterList.add(new ArrayList());
                break;

        }

        return listFilterList;
    }

    /**
     * 处理list 数据图标
     * @param originListData 服务器下拉列表
     * @param iconList 和筛选选项对应图标列表
     * @param <P> 筛选选项实体
     */
    private <P extends IFilterEntitySelections> void dealListDataIcon(List<P> originListData, List<Integer> iconList) {
        // Pairs by index up to the shorter list, so with 3 icons and 5 options only the first 3
        // options get an icon. The entities are changed in place, so the config's own lists carry
        // the icons afterwards.
        for (int i = 0; i < iconList.size() && i < originListData.size(); i++) {
            originListData.get(i).setIcon(iconList.get(i));
        }
    }


}
