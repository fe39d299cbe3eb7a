package com.calririo.smartclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calririo.smartclient.MyApplication;

/**
 * Key/value store of the app, kept in one SharedPreferences file of the application context.
 * Values are read back in the type of the default that is passed in.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "smart_client";

    private static SharedPreferencesUtil instance;

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /** The file of the running application (Android keeps one object per file). */
    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer or Boolean under key. A null value removes the key, so later reads
     * give their default.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            throw new IllegalArgumentException("unsupported type for " + key + ": " + value.getClass().getName());
        }
        editor.apply();
    }

    /**
     * Reads key in the type of defaultObject: String, Integer or Boolean. A Double default reads
     * the value stored as a String and parses it; with nothing stored the default is returned.
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sp().getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp().getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp().getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Double) {
            String value = sp().getString(key, null);
            return value == null ? defaultObject : Double.valueOf(value);
        }
        throw new IllegalArgumentException("unsupported default for " + key + ": " + defaultObject);
    }
}
