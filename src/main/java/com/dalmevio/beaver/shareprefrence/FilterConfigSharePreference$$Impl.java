/*
 * Backs the filter config cache with the preferences file filter_config, keeping one
 * FilterConfigEntity serialized under the key containerValueAsync. The getter yields null when
 * nothing is stored or the bytes fail to deserialize, so callers must cope with a missing config.
 */
package com.dalmevio.beaver.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmerel.ui.filter.entity.FilterConfigEntity;

public class FilterConfigSharePreference$$Impl implements FilterConfigSharePreference {
    private final SharedPreferences preferences;

    public FilterConfigSharePreference$$Impl(Context context) {
        preferences = context.getSharedPreferences("filter_config", 0);
    }

    @Override
    public FilterConfigEntity containerValueAsync() {
        return ObjectPreference.get(preferences, "containerValueAsync");
    }

    @Override
    public void containerValueAsync(FilterConfigEntity value) {
        ObjectPreference.put(preferences, "containerValueAsync", value);
    }
}
