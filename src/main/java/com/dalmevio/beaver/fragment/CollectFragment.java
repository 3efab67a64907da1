package com.dalmevio.beaver.fragment;

/**
 * 收藏的房源列表, HouseCollectPage 的出售 / 出租两页。
 */
public class CollectFragment extends HomeCollectedPage {

    public static CollectFragment getInstance(String type) {
        return new CollectFragment();
    }
}
