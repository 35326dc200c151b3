/*
 * Base class that gives each subclass its own SharedPreferences file, named by getPrefsName and
 * opened lazily on first access. String writes use commit and return its success flag.
 */
package com.pelraria.business.common.prefs.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.AppGlobals;

public abstract class PrefsBase {

    private SharedPreferences prefs;

    /**
     * Read once per instance on first access, so the name must stay constant for the life of the
     * object.
     */
    protected abstract String getPrefsName();

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AppGlobals.getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public boolean putString2(String prefsKey, String value) {
        return getPrefs().edit().putString(prefsKey, value).commit();
    }

    public String getString2(String prefsKey, String defValue) {
        return getPrefs().getString(prefsKey, defValue);
    }
}
