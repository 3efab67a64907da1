/*
 * Declares the getter and setter for the cached filter config, and the shared method name doubles
 * as the stored key.
 */
package com.dalmevio.beaver.shareprefrence;

import com.galmerel.ui.filter.entity.FilterConfigEntity;

import de.devland.esperandro.annotations.SharedPreferences;

/**
 * 筛选配置缓存（不含 districts）
 */
@SharedPreferences(name = "filter_config")
public interface FilterConfigSharePreference {
    FilterConfigEntity containerValueAsync();

    void containerValueAsync(FilterConfigEntity value);
}
