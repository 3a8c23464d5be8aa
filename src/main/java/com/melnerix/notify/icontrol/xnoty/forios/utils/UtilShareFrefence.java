package com.melnerix.notify.icontrol.xnoty.forios.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one preferences file: every get/put and every listener goes through the same
 * SharedPreferences, so a put fires the listeners added with addListenner.
 */
public class UtilShareFrefence {

    private static UtilShareFrefence instance;

    private final Context context;
    private final SharedPreferences pref;

    /**
     * One instance per Application; a new Application (a new process) gets a new one.
     */
    public static UtilShareFrefence getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new UtilShareFrefence(app);
        }
        return instance;
    }

    private UtilShareFrefence(Context context) {
        this.context = context;
        this.pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolen(String key, boolean def) {
        return pref.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return pref.getString(key, def);
    }

    public void putString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return pref.getInt(key, def);
    }

    public void putInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public void addListenner(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        pref.registerOnSharedPreferenceChangeListener(listener);
    }

    public void removeListenner(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        pref.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
