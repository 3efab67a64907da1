package com.dalmevio.beaver.adaper;

import android.content.Context;

import java.util.ArrayList;

/**
 * 客源搜索提示，同房源搜索提示
 */
public class ClientSearchAdapter extends HouseSearchAdapter {
    public ClientSearchAdapter(Context context, ArrayList<SearchItem> items) {
        super(context, items);
    }
}
