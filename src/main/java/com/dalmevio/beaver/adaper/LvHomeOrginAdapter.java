/*
 * A plain house list with no extra row widgets: both hooks are empty and the holder is a bare
 * HolderHouseEntity, so rows carry nothing beyond the base adapter's own binding.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;

import com.dalmevio.beaver.entity.HouseEntity;

public class LvHomeOrginAdapter extends
        BaseHouseAdapter<HouseEntity, HolderHouseEntity> {


    public LvHomeOrginAdapter(Context context) {
        super(context);

    }


    @Override
    void intOtherItemHolder(HolderHouseEntity hold,
                            View converView) {

    }

    @Override
    void intOtherItemDate(HolderHouseEntity hold, HouseEntity t,
                          int position) {
    }

    @Override
    HolderHouseEntity getNewHolder() {
        return new HolderHouseEntity();
    }

}
