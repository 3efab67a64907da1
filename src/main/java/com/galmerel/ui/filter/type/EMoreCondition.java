/*
 * Each constant lists, in display order, the filter types shown inside one more panel.
 * getListMoreViews turns that list into rows by asking each EFilterType for its row keyed by this
 * panel, so each type-and-panel row is made once and then reused.
 */
package com.galmerel.ui.filter.type;

import android.content.Context;

import com.galmerel.ui.filter.view.MoreConditionItemView;
import com.galmerel.ui.filter.view.drop.AbsMoreConditionView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum  EMoreCondition {
    MORE_RENT(EFilterType.RENT_TYPE, EFilterType.ROOM, EFilterType.RENT_AREA, EFilterType.HEAT_WAY, EFilterType.SORT,EFilterType.HOUSE_FEATURES),
    MORE_CHUFANG_CLIENT(Arrays.asList(EFilterType.DEAL_STATUS, EFilterType.VISIT_STATUS)),
    MORE_COLLECT(Arrays.asList(EFilterType.STATUS)),
    MORE_COMMUNITY_RENT(EFilterType.RENT_TYPE, EFilterType.ROOM, EFilterType.RENT_AREA, EFilterType.HEAT_WAY, EFilterType.SORT,EFilterType.HOUSE_FEATURES);

    private List<EFilterType> mFilterCollector;

    EMoreCondition(List<EFilterType> filterType) {
        mFilterCollector = filterType;
    }

    /**
     * The varargs form copies the types into a fresh ArrayList, while the list form stores the
     * Arrays.asList list as given.
     */
    EMoreCondition(EFilterType... filterTypes) {
        mFilterCollector = new ArrayList<>();
        for (EFilterType eFilterType : filterTypes) {
            mFilterCollector.add(eFilterType);
        }
    }

    public List<AbsMoreConditionView> getListMoreViews(Context context, MoreConditionItemView.OnCustomClickListener mOnClickListener) {
        List<AbsMoreConditionView> moreConditionViews = new ArrayList<>();
        for (EFilterType filterType : getFilterCollector()) {
            moreConditionViews.add(filterType.getMoreConditionItemView(context,this, mOnClickListener));
        }
        return moreConditionViews;
    }

    private List<EFilterType> getFilterCollector() {
        return mFilterCollector;
    }

}
