/*
 * Declares one getter and setter pair for the cached district list, and the shared method name is
 * also the key the implementation stores under.
 */
package com.dalmevio.beaver.shareprefrence;

import com.galmerel.ui.filter.entity.District;

import de.devland.esperandro.annotations.SharedPreferences;

import java.util.ArrayList;

/**
 * 区域列表缓存（agent/getSearchConfig 的 districts）
 */
@SharedPreferences(name = "districts_list")
public interface DistrictsListSharePreference {
    ArrayList<District> containerValueAsync();

    void containerValueAsync(ArrayList<District> value);
}
