package com.velsalin.kamino.utills;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string settings (e.g. "username"), kept in one SharedPreferences file.
 */
public class PreferenceMgr {

    private static final String PREFS_NAME = "kamino_preferences";

    private final SharedPreferences mPreferences;

    private PreferenceMgr(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper over the application's preferences file (Android caches the file itself),
     * so no instance outlives the application it was made for.
     */
    public static PreferenceMgr getInstance(Context context) {
        return new PreferenceMgr(context);
    }

    /**
     * Returns "" for a key never saved, since callers test the result with isEmpty().
     */
    public String getFromSharedPreference(String key) {
        return mPreferences.getString(key, "");
    }

    public void saveToSharedPreference(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
