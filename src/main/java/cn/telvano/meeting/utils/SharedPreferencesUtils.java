/*
 * Thin wrapper over one SharedPreferences file, either the app's default one or a named private
 * one. Every save writes with commit(), so the value is on disk when the call returns. Only the
 * boolean save reports whether the write succeeded.
 */
package cn.telvano.meeting.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 的读写工具：不给文件名时用默认文件。
 */
public class SharedPreferencesUtils {

    private SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferencesUtils(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        // commit() is synchronous, so this blocks the calling thread until the write finishes.
        sp.edit().putString(key, value).commit();
    }

    public boolean save(String key, boolean value) {
        // Returns commit()'s result, false when the write failed.
        return sp.edit().putBoolean(key, value).commit();
    }

    public void save(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public String loadString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean loadBoolean(String key) {
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }

    public int loadInt(String key) {
        // A missing key reads as 0, which the scan screens' counters rely on for their first
        // increment.
        return sp.getInt(key, 0);
    }
}
