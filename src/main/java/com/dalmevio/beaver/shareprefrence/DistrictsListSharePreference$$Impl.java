/*
 * Backs the district list cache with the preferences file districts_list. It keeps the whole list
 * as one serialized entry under the key containerValueAsync through ObjectPreference. Reading
 * gives null when nothing was stored or the stored value no longer deserializes.
 */
package com.dalmevio.beaver.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmerel.ui.filter.entity.District;

import java.util.ArrayList;

public class DistrictsListSharePreference$$Impl implements DistrictsListSharePreference {
    private final SharedPreferences preferences;

    public DistrictsListSharePreference$$Impl(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = context.getSharedPreferences("districts_list", 0);
    }

    @Override
    public ArrayList<District> containerValueAsync() {
        return ObjectPreference.get(preferences, "containerValueAsync");
    }

    @Override
    public void containerValueAsync(ArrayList<District> value) {
        ObjectPreference.put(preferences, "containerValueAsync", value);
    }
}
