/*
 * Reads and writes one private SharedPreferences file through a lazily created singleton. Every
 * call fetches the file through HostHelper's context, so HostHelper must be initialized first; the
 * platform caches the file by name, so repeated lookups are cheap.
 */
package com.zalsafen.gagazhuan.common.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsafen.gagazhuan.common.host.HostHelper;

/**
 * The app's shared preferences.
 */
public class PreferencesUtils {
    private static final String NAME = "gagazhuan_prefs";

    /**
     * The holder class is initialized on the first getInstance call, and the JVM makes that
     * thread-safe.
     */
    private static class HOLDER {
        static final PreferencesUtils instance = new PreferencesUtils();
    }

    public static PreferencesUtils getInstance() {
        return HOLDER.instance;
    }

    private SharedPreferences sp() {
        return HostHelper.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
